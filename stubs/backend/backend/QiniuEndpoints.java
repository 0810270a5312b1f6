// Backend stand-in (test/start tooling, not part of the app): Qiniu's form upload, which the app's
// pictures (feedback, avatar) go to through the Qiniu SDK stand-in (stubs/sdk/com/qiniu). An up-token is
// issued by the app's server (app/suggestion/getUpToken, issueToken()); an upload (qiniu/upload:
// multipart fields token, key, file) with a token issued here is stored under its key, or under the
// file's hash when no key is given, and answered {"hash", "key"} as Qiniu does; an unknown token is
// refused with 401.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QiniuEndpoints implements Endpoints {

    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    /** key -> the uploaded file's content */
    private static final Map<String, String> FILES = new ConcurrentHashMap<>();

    /** A new up-token the upload accepts. */
    public static String issueToken() {
        String token = "up" + UUID.randomUUID().toString().replace("-", "");
        TOKENS.add(token);
        return token;
    }

    /** The content stored under key, or null (tests). */
    public static String file(String key) {
        return FILES.get(key);
    }

    @Override
    public void register(BackendServer.Routes r) {
        r.post("qiniu/upload", req -> {
            String body = req.body == null ? "" : req.body;
            String token = part(body, "token");
            String file = part(body, "file");
            if (token == null || !TOKENS.contains(token)) {
                return Reply.raw(401, "application/json", "{\"error\":\"bad token\"}");
            }
            if (file == null) {
                return Reply.raw(400, "application/json", "{\"error\":\"file is empty\"}");
            }
            String hash = hash(file);
            String key = part(body, "key") == null ? hash : part(body, "key");
            FILES.put(key, file);
            JsonObject o = new JsonObject();
            o.addProperty("hash", hash);
            o.addProperty("key", key);
            return Reply.raw(200, "application/json", o.toString());
        });
    }

    /** The value of the multipart field name, or null. */
    private static String part(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL)
                .matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static String hash(String content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(content.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
