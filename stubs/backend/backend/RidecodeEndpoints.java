// Backend stand-in (test/start tooling, not part of the app): the ride-code part's endpoints.
// A user opens the ride code by registering (app/sdk/user/register and its gateway variants); until then
// pre-validation answers "1123" (no ride-code business). Opened users get pre/trip validation, an SDK
// authorisation derived from the request, their card info and the nearby stations of data/ridecode.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RidecodeEndpoints implements Endpoints {

    /** Phones that opened the ride code while the server runs (plus data/ridecode.json "openedUsers"). */
    static final Set<String> OPENED = ConcurrentHashMap.newKeySet();

    static boolean isOpened(String phone) {
        if (phone == null) return false;
        if (OPENED.contains(phone)) return true;
        JsonElement list = Data.of("ridecode").get("openedUsers");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (phone.equals(e.getAsString())) return true;
            }
        }
        return false;
    }

    @Override
    public void register(BackendServer.Routes r) {
        BackendServer.Handler register = req -> {
            String phone = req.phone();
            if (phone == null) return Reply.fail("9999999", "登录已过期，请重新登录");
            OPENED.add(phone);
            return Reply.ok(null);
        };
        for (String p : new String[]{"app/sdk/user/register", "bas/trip/v1/qrcode/member/register",
                "trip/user/v1/qrCode/register", "bas/trip/v1/qrcode/easytrip/member/register",
                "trip/user/v1/qrcode/easytrip/register"}) {
            r.post(p, register);
        }

        BackendServer.Handler preValidate = req -> {
            String phone = req.phone();
            if (phone == null) return Reply.fail("9999999", "登录已过期，请重新登录");
            if (!isOpened(phone)) return Reply.fail("1123", "您尚未开通乘车码");
            JsonObject o = new JsonObject();
            o.addProperty("userId", phone);
            o.addProperty("pass", true);
            o.addProperty("duration", 300);
            o.addProperty("refreshTime", "30");
            o.addProperty("needRefresh", true);
            return Reply.ok(o);
        };
        r.post("app/qrcode/preValidate", preValidate);
        r.post("bas/trip/v1/qrcode/pre-validate", preValidate);
        r.post("trip/order/v1/qrcode/pre-validate", preValidate);

        BackendServer.Handler tripValidate = req -> {
            String phone = req.phone();
            if (phone == null) return Reply.fail("9999999", "登录已过期，请重新登录");
            if (!isOpened(phone)) return Reply.fail("1123", "您尚未开通乘车码");
            JsonObject o = new JsonObject();
            o.addProperty("userId", phone);
            o.addProperty("tripValidateRes", true);
            o.addProperty("pass", true);
            o.addProperty("duration", 300);
            return Reply.ok(o);
        };
        r.post("app/qrcode/tripValidate", tripValidate);
        r.post("bas/trip/v1/qrcode/trip-validate", tripValidate);
        r.post("trip/order/v1/qrcode/trip-validate", tripValidate);

        // No warning for an opened user; the warning is that the ride code is not open yet.
        BackendServer.Handler warning = req -> Reply.ok(!isOpened(req.phone()));
        r.post("app/qrcode/preValidateWarning", warning);
        r.post("trip/order/v1/qrcode/pre-validate-warning", warning);

        // The authorisation the offline-code SDK asked for: the request's fields, signed (SHA-256).
        BackendServer.Handler sdkAuth = req -> {
            String phone = req.phone();
            if (phone == null) return Reply.fail("9999999", "登录已过期，请重新登录");
            if (!isOpened(phone)) return Reply.fail("1123", "您尚未开通乘车码");
            JsonObject in = req.json();
            String auth = String.join("|", field(in, "appid"), phone, field(in, "timestamp"),
                    field(in, "random"), field(in, "sequence"), field(in, "nonce"));
            String authStr = Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8));
            JsonObject o = new JsonObject();
            o.addProperty("auth_str", authStr);
            o.addProperty("response_sign", sha256(authStr));
            o.addProperty("sign_algorithms", "SHA256");
            return Reply.ok(o);
        };
        r.post("app/qrcode/sdkAuth", sdkAuth);
        r.post("bas/app/v1/qrcode/sdk-auth", sdkAuth);
        r.post("trip/order/v1/qrcode/sdk-auth", sdkAuth);

        // Card info of the logged-in user: the ride card once opened (card number from the phone).
        r.post("trip/user/v1/user-info-get", req -> {
            String phone = req.phone();
            if (phone == null) return Reply.fail("9999999", "登录已过期，请重新登录");
            JsonObject user = new JsonObject();
            JsonArray open = new JsonArray();
            if (isOpened(phone)) {
                JsonObject card = new JsonObject();
                card.addProperty("business_type", "01");
                card.addProperty("status", "1");
                card.addProperty("card_no", "8" + phone);
                open.add(card);
            }
            user.add("businessOpenList", open);
            JsonObject o = new JsonObject();
            o.add("user", user);
            return Reply.ok(o);
        });

        // Stations of data/ridecode.json within station_distance metres of the point, nearest first.
        r.post("bas/smartstation/v1/ipis/schedule/nearby/station", req -> {
            JsonObject in = req.json();
            double lat = Double.parseDouble(field(in, "lat").isEmpty() ? "0" : field(in, "lat"));
            double lon = Double.parseDouble(field(in, "lon").isEmpty() ? "0" : field(in, "lon"));
            int limit = in.has("station_distance") && !in.get("station_distance").isJsonNull()
                    ? in.get("station_distance").getAsInt() : 2000;
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : Data.of("ridecode").getAsJsonArray("stations")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                int d = (int) distance(lat, lon, s.get("lat").getAsDouble(), s.get("lon").getAsDouble());
                if (d <= limit) {
                    s.addProperty("station_distance", d);
                    found.add(s);
                }
            }
            found.sort(java.util.Comparator.comparingInt(s -> s.get("station_distance").getAsInt()));
            JsonArray datas = new JsonArray();
            found.forEach(datas::add);
            JsonObject o = new JsonObject();
            o.add("datas", datas);
            return Reply.ok(o);
        });

        // The other domains the app may fail over to (none besides the configured one here).
        r.get("domain/instances/get", req -> {
            JsonObject o = new JsonObject();
            o.add("domainList", new JsonArray());
            return Reply.ok(o);
        });

        // Term (season) tickets: none held; the polling config says so.
        r.post("api/card/v1/third/term-ticket/list", req -> Reply.ok(new JsonArray()));
        r.post("api/card/v1/third/term-ticket/query-interval-config", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("has_unactivated", false);
            o.addProperty("has_activated", false);
            return Reply.ok(o);
        });
    }

    private static String field(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
