// Backend stand-in (test/start tooling, not part of the app): one request as an endpoint sees it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public final class Req {
    public final String method;
    /** Path as registered (no leading '/', no domain prefix). */
    public final String path;
    public final Map<String, String> query;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    /** Values of the {name} segments of the pattern that matched. */
    public final Map<String, String> pathParams;
    public final String body;

    Req(String method, String path, Map<String, String> query, Map<String, String> headers,
        Map<String, String> pathParams, String body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.pathParams = pathParams;
        this.body = body;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The caller's token header ("token"), or null. */
    public String token() {
        String t = header("token");
        return t == null || t.isEmpty() ? null : t;
    }

    /** The phone number of the logged-in caller (from its token), or null. */
    public String phone() {
        return Sessions.phoneOf(token());
    }

    /** The JSON body (object), or an empty object when the body is empty or not an object. */
    public JsonObject json() {
        try {
            JsonElement e = body == null || body.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** A body field (or query parameter) as a string, or null. */
    public String param(String name) {
        JsonObject o = json();
        if (o.has(name) && !o.get(name).isJsonNull()) {
            JsonElement e = o.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return query.get(name);
    }
}
