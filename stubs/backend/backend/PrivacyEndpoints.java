// Backend stand-in (test/start tooling, not part of the app): endpoints of the privacy part
// (privacy-policy version, push settings). Data: data/privacy.json. Push settings are kept per user
// (phone of the token; "guest" without one) in memory, starting from the data file's categories.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrivacyEndpoints implements Endpoints {
    /** Push category states by user, category id -> "0"/"1". */
    static final Map<String, Map<Integer, String>> PUSH_STATES = new ConcurrentHashMap<>();

    @Override
    public void register(BackendServer.Routes r) {
        // The user's read version against the latest one; state true when a newer one is out.
        r.post("bas/appmgt/v1/privacy/version", req -> {
            JsonObject data = Data.of("privacy").getAsJsonObject("privacy");
            String latest = data.get("latestVersion").getAsString();
            JsonObject read = data.getAsJsonObject("readVersionByPhone");
            String phone = req.phone();
            String readVersion = phone != null && read.has(phone) ? read.get(phone).getAsString() : latest;
            JsonObject o = new JsonObject();
            o.addProperty("state", !latest.equals(readVersion));
            o.addProperty("readVersion", readVersion);
            o.addProperty("appId", req.header("appid"));
            o.addProperty("latestVersion", latest);
            return Reply.ok(o);
        });

        r.post("app/message/push/config/list", req -> {
            String user = user(req);
            Map<Integer, String> states = states(user);
            JsonObject data = Data.of("privacy").getAsJsonObject("push");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("state", states.get(c.get("msg_category").getAsInt()));
                list.add(c);
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_id", user);
            o.addProperty("city_id", req.header("cityid"));
            o.addProperty("service_id", data.get("serviceId").getAsString());
            o.add("msg_auth_list", list);
            o.addProperty("top_tips", data.get("topTips").getAsString());
            o.addProperty("bottom_tips", data.get("bottomTips").getAsString());
            return Reply.ok(o);
        });

        // Body {config:[{msg_category, state}]}: the states are stored for the user.
        r.post("app/message/push/config", req -> {
            JsonElement config = req.json().get("config");
            if (config == null || !config.isJsonArray()) {
                return Reply.fail("0001", "config 不能为空");
            }
            Map<Integer, String> states = states(user(req));
            for (JsonElement e : config.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                int id = c.get("msg_category").getAsInt();
                if (!states.containsKey(id)) {
                    return Reply.fail("0002", "未知的消息类别 " + id);
                }
                states.put(id, c.get("state").getAsInt() == 1 ? "1" : "0");
            }
            return Reply.ok(new JsonObject());
        });
    }

    private static String user(Req req) {
        String phone = req.phone();
        return phone == null ? "guest" : phone;
    }

    private static Map<Integer, String> states(String user) {
        return PUSH_STATES.computeIfAbsent(user, u -> {
            Map<Integer, String> m = new ConcurrentHashMap<>();
            for (JsonElement e : Data.of("privacy").getAsJsonObject("push").getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                m.put(c.get("msg_category").getAsInt(), c.get("state").getAsString());
            }
            return m;
        });
    }
}
