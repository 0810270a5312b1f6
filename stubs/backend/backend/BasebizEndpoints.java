// Backend stand-in (test/start tooling, not part of the app): endpoints of the common-business part —
// app version check and the APK it offers, home-page and urgency notices with per-reader read status,
// file upload, log upload, logout, the legacy (MSX) token refresh / route configuration / dynamic
// parameters, and fingerprint login/bind. Data: data/basebiz.json. It also starts the long-connection
// stand-in (LongConnectServer) with the HTTP stand-in.
//
// Paths named by the app: bas/appmgt/v1/version-check, bas/mc/v1/msg/home-page-notice,
// …/home-page-urgency-notice, …/update-read-status-single, app/gfs/(noauth/)v1/upload/{biz_type},
// web/log/upload(log), trip/user/v1/logout. Paths of the legacy CommonBizService, written for this
// part without a known server path: app/user/refreshToken, app/user/logout, app/user/loginByFingerPrint,
// app/user/bindFingerPrint, app/route/getRouteConfiguration, app/config/getDynamicParams.
//
// Test settings (system properties): backend.basebiz.latestVersion overrides the offered version;
// backend.basebiz.versionCheckDelayMs holds the version check's answer that long (a phone's network).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BasebizEndpoints implements Endpoints {

    /** reader -> ids of the notices it has read */
    private static final Map<String, Set<String>> READ = new ConcurrentHashMap<>();
    /** phone -> device id its fingerprint login is bound to */
    private static final Map<String, String> FINGERPRINTS = new ConcurrentHashMap<>();
    /** ids of the files uploaded, with their size in characters of the request body */
    private static final Map<String, Integer> UPLOADS = new ConcurrentHashMap<>();

    /** Forgets read notices, fingerprint binds and uploads (tests). */
    public static void reset() {
        READ.clear();
        FINGERPRINTS.clear();
        UPLOADS.clear();
    }

    /** Whether this phone has a fingerprint login bound (tests). */
    public static boolean fingerprintBound(String phone) {
        return FINGERPRINTS.containsKey(phone);
    }

    /** Whether this reader has read this notice (tests). */
    public static boolean isRead(String reader, String noticeId) {
        Set<String> ids = READ.get(reader);
        return ids != null && ids.contains(noticeId);
    }

    @Override
    public void register(BackendServer.Routes r) {
        LongConnectServer.ensureStarted();

        // An upgrade is offered while the caller's app-version is lower than the latest version.
        r.post("bas/appmgt/v1/version-check", req -> {
            Thread.sleep(Long.getLong("backend.basebiz.versionCheckDelayMs", 0));
            JsonObject v = Data.of("basebiz").getAsJsonObject("version");
            String latest = System.getProperty("backend.basebiz.latestVersion", v.get("latestVersion").getAsString());
            String current = req.header("app-version");
            JsonObject out = new JsonObject();
            if (compareVersions(current, latest) < 0) {
                JsonObject info = new JsonObject();
                info.addProperty("download_url", "http://" + host(req) + "/download/app-" + latest + ".apk");
                info.addProperty("expired_time", 0);
                info.addProperty("frequency", v.get("frequency").getAsString());
                info.addProperty("forced", v.get("forced").getAsString());
                info.addProperty("tips", v.get("tips").getAsString());
                info.addProperty("version", latest);
                out.add("upgrade_info", info);
            }
            return Reply.ok(out);
        });
        // The offered APK: filler bytes of the configured size (there is no real build to hand out).
        r.get("download/{file}", req -> {
            int size = Data.of("basebiz").getAsJsonObject("version").get("apkBytes").getAsInt();
            StringBuilder sb = new StringBuilder(size);
            for (int i = 0; i < size; i++) {
                sb.append((char) ('A' + i % 26));
            }
            return Reply.raw(200, "application/vnd.android.package-archive", sb.toString());
        });

        r.post("bas/mc/v1/msg/home-page-notice", req -> Reply.ok(notices(req, "notices")));
        r.post("bas/mc/v1/msg/home-page-urgency-notice", req -> Reply.ok(notices(req, "urgencyNotices")));
        r.post("bas/mc/v1/msg/update-read-status-single", req -> {
            String id = req.param("id");
            if (id == null || id.isEmpty()) {
                return Reply.fail("1001", "消息id不能为空");
            }
            if (!noticeExists(id)) {
                return Reply.fail("1002", "消息不存在");
            }
            READ.computeIfAbsent(reader(req), k -> ConcurrentHashMap.newKeySet()).add(id);
            return Reply.ok(null);
        });

        BackendServer.Handler upload = req -> {
            if (req.body == null || !req.body.contains("filename=")) {
                return Reply.fail("1001", "没有上传文件");
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            UPLOADS.put(id, req.body.length());
            String md5 = req.header("file-md5");
            JsonObject o = new JsonObject();
            o.addProperty("file_id", id);
            o.addProperty("file_url", "http://" + host(req) + "/files/" + req.pathParams.get("biz_type") + "/" + id);
            o.addProperty("file_md5", md5 == null ? "" : md5);
            o.addProperty("biz_type", req.pathParams.get("biz_type"));
            return Reply.ok(o);
        };
        r.post("app/gfs/v1/upload/{biz_type}", req -> req.phone() == null
                ? Reply.fail("9999999", "登录已过期，请重新登录") : upload.handle(req));
        r.post("app/gfs/noauth/v1/upload/{biz_type}", upload);
        r.post("web/log/upload", req -> Reply.ok(null));
        r.post("web/log/uploadlog", req -> Reply.ok(null));

        BackendServer.Handler logout = req -> {
            Sessions.logout(req.token());
            return Reply.ok(null);
        };
        r.post("trip/user/v1/logout", logout);
        r.post("app/user/logout", logout);

        r.post("app/user/refreshToken", req -> {
            String token = Sessions.refresh(req.token());
            if (token == null) {
                return Reply.fail("9999999", "登录已过期，请重新登录");
            }
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            return Reply.ok(o);
        });
        // The shipped route table is current.
        r.post("app/route/getRouteConfiguration", req -> Reply.ok(null));
        r.post("app/config/getDynamicParams", req -> Reply.ok(Data.of("basebiz").getAsJsonObject("dynamicParams")));

        // Binding needs the logged-in user; the device id becomes the one fingerprint logins must come from.
        r.post("app/user/bindFingerPrint", req -> {
            String phone = req.phone();
            if (phone == null) {
                return Reply.fail("9999999", "登录已过期，请重新登录");
            }
            String deviceId = req.param("deviceId");
            if (deviceId == null || deviceId.isEmpty()) {
                return Reply.fail("1001", "设备标识不能为空");
            }
            FINGERPRINTS.put(phone, deviceId);
            return Reply.ok(null);
        });
        r.post("app/user/loginByFingerPrint", req -> {
            String phone = req.param("mobilePhone");
            String deviceId = req.param("deviceId");
            String bound = phone == null ? null : FINGERPRINTS.get(phone);
            if (bound == null) {
                return Reply.fail("3001", "未开启指纹登录");
            }
            if (!bound.equals(deviceId)) {
                return Reply.fail("3002", "指纹登录已在其他设备开启");
            }
            JsonObject user = legacyUserOf(phone);
            if (user == null) {
                return Reply.fail("1006", "用户不存在");
            }
            JsonObject o = user.deepCopy();
            o.addProperty("token", Sessions.login(phone));
            o.add("user", user);
            return Reply.ok(o);
        });
    }

    private static JsonArray notices(Req req, String key) {
        String type = req.param("msg_biz_type");
        String readStatus = req.param("read_status");
        String reader = reader(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.of("basebiz").getAsJsonArray(key)) {
            JsonObject n = e.getAsJsonObject();
            if (type != null && !type.isEmpty() && !type.equals(n.get("msg_biz_type").getAsString())) {
                continue;
            }
            boolean read = isRead(reader, n.get("id").getAsString());
            if ("0".equals(readStatus) && read || "1".equals(readStatus) && !read) {
                continue;
            }
            n.addProperty("read_status", read ? "1" : "0");
            out.add(n);
        }
        return out;
    }

    private static boolean noticeExists(String id) {
        JsonObject data = Data.of("basebiz");
        for (String key : new String[]{"notices", "urgencyNotices"}) {
            for (JsonElement e : data.getAsJsonArray(key)) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The logged-in phone, else the device id header. */
    private static String reader(Req req) {
        String phone = req.phone();
        if (phone != null) {
            return phone;
        }
        String device = req.header("deviceId");
        return device == null ? "" : device;
    }

    private static String host(Req req) {
        String h = req.header("host");
        return h == null || h.isEmpty() ? "localhost:" + BackendServer.configuredPort() : h;
    }

    /** Dotted numeric versions; a missing or non-numeric part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The accounts stand-in's legacy user object for this phone, or null. Its user table is private to
     * AccountsEndpoints, so it is read by reflection until that class offers an accessor.
     */
    @SuppressWarnings("unchecked")
    private static JsonObject legacyUserOf(String phone) throws Exception {
        AccountsEndpoints.seed();
        Field f = AccountsEndpoints.class.getDeclaredField("USERS");
        f.setAccessible(true);
        AccountsEndpoints.User u = ((Map<String, AccountsEndpoints.User>) f.get(null)).get(phone);
        return u == null ? null : AccountsEndpoints.legacyUser(u);
    }
}
