// Backend stand-in (test/start tooling, NOT part of the app): the app's server can't be had here, so this
// small JDK HTTP server (com.sun.net.httpserver) on 127.0.0.1 answers the app's endpoints from the request
// and small data files. It is compiled with the tests and the start command, never into the app.
//
// Start: BackendServer.ensureStarted() (tests, start command; idempotent, one per JVM), or
// `java backend.BackendServer` (main). Port: system property backend.port, else env BACKEND_PORT, else 18080.
// The config assets (bwtconfig.json …) point every domain of the app at http://127.0.0.1:18080/…:
//   apiDomain / extendApiDomain / extendLocalApiDomain / lxApiDomain / busiApiDomain -> http://127.0.0.1:18080/
//   fileUploadDomain                                                                  -> http://127.0.0.1:18080/upload/
// A request path is matched as registered; if nothing matches, its leading segments are dropped one by one
// (so a module path or domain prefix before the registered path does not matter).
//
// HOW A PART ADDS ITS ENDPOINTS (no shared file is edited):
//   write stubs/backend/backend/<Part>Endpoints.java, a public class with a public no-arg constructor that
//   implements backend.Endpoints; every class of package `backend` whose simple name ends in "Endpoints"
//   is found on the class path and registered at start. Its data go in stubs/backend/data/<part>.json,
//   read with Data.of("<part>"). Example:
//     public class StartEndpoints implements Endpoints {
//         public void register(BackendServer.Routes r) {
//             r.post("bas/appmgt/v1/global-config", req -> Reply.ok(Data.of("start").get("globalConfig")));
//             r.post("app/gfs/v1/upload/{biz_type}", req -> Reply.ok(req.pathParams.get("biz_type")));
//         }
//     }
//   A handler returns a Reply (Reply.ok(result) / Reply.fail(code, msg) / Reply.raw(status, type, body) /
//   Reply.file(type, bytes)) or any other object, which is sent as Reply.ok(thatObject). Logged-in user:
//   req.phone() (token header), sessions in Sessions (login(phone) -> token, refresh, logout). A path
//   registered twice: the later wins, with a warning on stderr.
//
// RESPONSE ENVELOPE the app's code expects (sharedata.model.BaseResponse, DefaultResponseInterceptor,
// NetWorkWrapper): {"errcode":"0000","errmsg":"","result":<data>} — success is errcode "0000";
// "9999999" = token expired (app logs out), "0088" = version too old, "9999" = rejected by the interceptor.
// An unknown path answers HTTP 404 with errcode "404" (the app sees a RequestFailException).
//
// RESPONSE SIGNATURE (the app's network layer checks every reply): headers signature, appid, nonce,
// sequence, timestamp. When the request carried a "nonce" header (Gateway, Business, LX, 0200 strategies):
// signature = RSA-private-encrypt(md5hex("appid=..&message=<body>&nonce=..&sequence=..&timestamp=..")),
// with "&filemd5=<fileMd5 header>" appended under /upload/ (GatewayUpload); else (MSXLocal strategies):
// signature = RSA-private-encrypt(md5hex(<body>)). Base64, no line breaks. The key pair is a test key made
// for this stand-in: data/sign-private-key.txt here, its public key in bwtconfig.json (…PublicKey keys).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;

public final class BackendServer {
    public static final String SUCCESS = "0000";
    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Handles one request. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Path table the parts register on. Paths: no leading '/', "{name}" segments match any one segment. */
    public static final class Routes {
        private final Map<String, Map<String, Handler>> byMethod = new LinkedHashMap<>();

        public void post(String path, Handler h) {
            add("POST", path, h);
        }

        public void get(String path, Handler h) {
            add("GET", path, h);
        }

        /** Any method. */
        public void any(String path, Handler h) {
            add("*", path, h);
        }

        public synchronized void add(String method, String path, Handler h) {
            String p = trim(path);
            Map<String, Handler> m = byMethod.computeIfAbsent(method, k -> new LinkedHashMap<>());
            if (m.put(p, h) != null) {
                System.err.println("[backend] " + method + " " + p + " registered twice; the later wins");
            }
        }

        synchronized Object[] find(String method, String path, Map<String, String> params) {
            for (String m : new String[]{method, "*"}) {
                Map<String, Handler> table = byMethod.get(m);
                if (table == null) {
                    continue;
                }
                Handler exact = table.get(path);
                if (exact != null) {
                    return new Object[]{exact, path};
                }
                for (Map.Entry<String, Handler> e : table.entrySet()) {
                    if (e.getKey().contains("{") && matches(e.getKey(), path, params)) {
                        return new Object[]{e.getValue(), e.getKey()};
                    }
                }
            }
            return null;
        }

        private static boolean matches(String pattern, String path, Map<String, String> params) {
            String[] a = pattern.split("/");
            String[] b = path.split("/");
            if (a.length != b.length) {
                return false;
            }
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < a.length; i++) {
                if (a[i].startsWith("{") && a[i].endsWith("}")) {
                    found.put(a[i].substring(1, a[i].length() - 1), b[i]);
                } else if (!a[i].equals(b[i])) {
                    return false;
                }
            }
            params.putAll(found);
            return true;
        }
    }

    private static BackendServer instance;

    private final HttpServer server;
    private final Routes routes = new Routes();
    private final PrivateKey signKey;
    private final int port;

    private BackendServer(int port) throws IOException {
        this.signKey = loadKey();
        registerAll(routes);
        // A long accept queue: the app opens many connections at once, and a full queue holds them back for seconds.
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 1024);
        this.server.createContext("/", this::serve);
        this.server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        this.server.start();
        this.port = server.getAddress().getPort();
        System.err.println("[backend] stand-in listening on http://127.0.0.1:" + this.port + "/");
    }

    public static int configuredPort() {
        String p = System.getProperty("backend.port");
        if (p == null || p.isEmpty()) {
            p = System.getenv("BACKEND_PORT");
        }
        return p == null || p.isEmpty() ? DEFAULT_PORT : Integer.parseInt(p.trim());
    }

    /** Starts the stand-in once per JVM on the configured port; a port already held by another stand-in is used as is. */
    public static synchronized int ensureStarted() {
        if (instance == null) {
            int port = configuredPort();
            try {
                instance = new BackendServer(port);
            } catch (BindException e) {
                System.err.println("[backend] port " + port + " already in use; assuming a stand-in serves it");
                return port;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance.port;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    /** The other ports of 127.0.0.1 the stand-in answers on (another domain of the app's server). */
    private final Map<Integer, HttpServer> others = new LinkedHashMap<>();

    /** Answers on this port of 127.0.0.1 as well, with the same endpoints (starts the stand-in; once per port). */
    public static synchronized void serveAlso(int port) {
        ensureStarted();
        if (instance == null || port == instance.port || instance.others.containsKey(port)) {
            return;
        }
        try {
            HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 1024);
            other.createContext("/", instance::serve);
            other.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in-" + port);
                t.setDaemon(true);
                return t;
            }));
            other.start();
            instance.others.put(port, other);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops answering on a port serveAlso opened: that domain is down. */
    public static synchronized void stopServing(int port) {
        HttpServer other = instance == null ? null : instance.others.remove(port);
        if (other != null) {
            other.stop(0);
        }
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        Thread.currentThread().join();
    }

    // ---- discovery of the parts' endpoint classes ------------------------------------------------

    private static void registerAll(Routes routes) {
        for (String name : endpointClassNames()) {
            try {
                Class<?> c = Class.forName(name);
                if (Endpoints.class.isAssignableFrom(c) && !c.isInterface()) {
                    ((Endpoints) c.getDeclaredConstructor().newInstance()).register(routes);
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                System.err.println("[backend] could not register " + name + ": " + e);
            }
        }
    }

    private static TreeSet<String> endpointClassNames() {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> urls = BackendServer.class.getClassLoader().getResources("backend");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    if (files != null) {
                        for (String f : files) {
                            addIfEndpoints(names, f);
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        if (n.startsWith("backend/") && n.indexOf('/', 8) < 0) {
                            addIfEndpoints(names, n.substring(8));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    private static void addIfEndpoints(TreeSet<String> names, String fileName) {
        if (fileName.endsWith("Endpoints.class") && !fileName.contains("$") && !fileName.equals("Endpoints.class")) {
            names.add("backend." + fileName.substring(0, fileName.length() - ".class".length()));
        }
    }

    // ---- one exchange ------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String body = read(ex.getRequestBody());
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                }
            }
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String fullPath = trim(ex.getRequestURI().getPath());
            String method = ex.getRequestMethod().toUpperCase();

            Reply reply = null;
            String path = fullPath;
            while (true) {
                Map<String, String> params = new LinkedHashMap<>();
                Object[] hit = routes.find(method, path, params);
                if (hit != null) {
                    Req req = new Req(method, path, query, headers, params, body);
                    Object out = ((Handler) hit[0]).handle(req);
                    reply = out instanceof Reply ? (Reply) out : Reply.ok(out);
                    break;
                }
                int slash = path.indexOf('/');
                if (slash < 0) {
                    break;
                }
                path = path.substring(slash + 1);
            }
            if (reply == null) {
                System.err.println("[backend] no stand-in endpoint: " + method + " /" + fullPath);
                JsonObject env = new JsonObject();
                env.addProperty("errcode", "404");
                env.addProperty("errmsg", "no stand-in endpoint: /" + fullPath);
                env.add("result", JsonNull.INSTANCE);
                send(ex, 404, "application/json;charset=utf-8", env.toString(), headers, fullPath);
                return;
            }
            if (reply.file != null) {
                ex.getResponseHeaders().set("Content-Type", reply.contentType);
                ex.sendResponseHeaders(reply.status, reply.file.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(reply.file);
                }
                return;
            }
            String text;
            if (reply.raw != null) {
                text = reply.raw;
            } else {
                JsonObject env = new JsonObject();
                env.addProperty("errcode", reply.errcode);
                env.addProperty("errmsg", reply.errmsg);
                JsonElement result = reply.result instanceof JsonElement ? (JsonElement) reply.result : GSON.toJsonTree(reply.result);
                env.add("result", result);
                text = GSON.toJson(env);
            }
            send(ex, reply.status, reply.contentType, text, headers, fullPath);
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(t), new LinkedHashMap<>(), "");
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String type, String text, Map<String, String> reqHeaders,
                      String fullPath) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        sign(ex, text, reqHeaders, fullPath.startsWith("upload/"));
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private void sign(HttpExchange ex, String body, Map<String, String> reqHeaders, boolean upload) {
        try {
            String nonce = reqHeaders.get("nonce");
            String message;
            if (nonce != null) {
                String appId = reqHeaders.getOrDefault("appid", "backend");
                if (appId.isEmpty()) {
                    appId = "backend";
                }
                String sequence = reqHeaders.getOrDefault("sequence", "0000000000");
                String timestamp = String.valueOf(System.currentTimeMillis());
                message = "appid=" + appId + "&message=" + body + "&nonce=" + nonce + "&sequence=" + sequence
                        + "&timestamp=" + timestamp;
                if (upload) {
                    String fileMd5 = reqHeaders.getOrDefault("file-md5", md5(body));
                    message += "&filemd5=" + fileMd5;
                    ex.getResponseHeaders().set("fileMd5", fileMd5);
                }
                ex.getResponseHeaders().set("appid", appId);
                ex.getResponseHeaders().set("nonce", nonce);
                ex.getResponseHeaders().set("sequence", sequence);
                ex.getResponseHeaders().set("timestamp", timestamp);
            } else {
                message = body;
            }
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, signKey);
            byte[] sig = c.doFinal(md5(message).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("signature", Base64.getEncoder().encodeToString(sig));
        } catch (Exception e) {
            throw new IllegalStateException("signing failed", e);
        }
    }

    // ---- helpers ---------------------------------------------------------------------------------

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static PrivateKey loadKey() {
        try {
            byte[] der = Base64.getDecoder().decode(Data.text("sign-private-key.txt"));
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (Exception e) {
            throw new IllegalStateException("backend signing key missing in " + Data.dir(), e);
        }
    }

    private static String trim(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.replaceAll("/+", "/");
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            q.put(k, v);
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** All registered paths (for a README or a test's overview). */
    static List<String> describe() {
        List<String> out = new ArrayList<>();
        if (instance != null) {
            for (Map.Entry<String, Map<String, Handler>> e : instance.routes.byMethod.entrySet()) {
                for (String p : e.getValue().keySet()) {
                    out.add(e.getKey() + " " + p);
                }
            }
        }
        return out;
    }
}
