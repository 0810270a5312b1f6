// Backend stand-in (test/start tooling, not part of the app): endpoints of the start chain
// (token refresh, global config, menus, route-table hot update). Data: data/start.json;
// menus: data/menus/<page_code>.json (a ModuleResultV3 object), which any part may add for its pages;
// data/menus/<cityId>/<page_code>.json, where there is one, is that city's.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StartEndpoints implements Endpoints {

    private static final String ROUTER_MODULE_PREFIX = "BWTRouter-";

    /** The bodies of hot-update-receipt requests, in order. */
    private static final List<JsonObject> ROUTE_RECEIPTS = new ArrayList<>();

    @Override
    public void register(BackendServer.Routes r) {
        // A fresh token for the same user; an unknown token has expired.
        r.post("trip/user/v1/token-update", req -> {
            String token = Sessions.refresh(req.token());
            if (token == null) {
                return Reply.fail("9999999", "登录已过期，请重新登录");
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_token", token);
            o.addProperty("userToken", token);
            o.addProperty("token", token);
            return Reply.ok(o);
        });

        // Scene configs whose type_code is the one asked for (all when none is asked for).
        BackendServer.Handler globalConfig = req -> {
            String type = req.param("type_code");
            JsonArray out = new JsonArray();
            for (JsonElement e : Data.of("start").getAsJsonArray("globalConfig")) {
                if (type == null || type.isEmpty() || type.equals(e.getAsJsonObject().get("type_code").getAsString())) {
                    out.add(e);
                }
            }
            return Reply.ok(out);
        };
        r.post("bas/appmgt/v1/global-config", globalConfig);
        r.post("bas-appmgt/bas/appmgt/v1/global-config", globalConfig);

        r.post("bas/appmgt/v3/app-menus", req -> Reply.ok(menus(req.header("cityId"), req.param("page_code"), req.param("last_publish_time"), req.phone())));
        r.post("bas/appmgt/v3/app-menus/batch", req -> {
            JsonArray out = new JsonArray();
            JsonElement list = req.json().get("appmgt_menu_query_list");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    JsonElement last = q.get("last_publish_time");
                    out.add(menus(req.header("cityId"), q.get("page_code").getAsString(), last == null || last.isJsonNull() ? null : last.getAsString(),
                            req.phone()));
                }
            }
            return Reply.ok(out);
        });

        // Static H5 pages the route table's H5 names open (user agreement, privacy policy, …).
        r.get("h5/{page}", req -> {
            String page = req.pathParams.get("page").replace(".html", "");
            String title = Data.of("start").getAsJsonObject("h5Titles").has(page)
                    ? Data.of("start").getAsJsonObject("h5Titles").get(page).getAsString() : page;
            return Reply.raw(200, "text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h1>" + title + "</h1></body></html>");
        });

        // Route-table hot update: a BWTRouter module older than the offered version (start.json
        // "routeUpdateVersion") is offered the shipped table under that version; others have no update.
        r.post("bas/appmgt/v1/hot-update-check", req -> {
            JsonObject body = req.json();
            String module = string(body, "module_name");
            String offered = Data.of("start").get("routeUpdateVersion").getAsString();
            if (module == null || !module.startsWith(ROUTER_MODULE_PREFIX)
                    || version(string(body, "module_version")) >= version(offered)) {
                return Reply.ok(null);
            }
            JsonObject o = new JsonObject();
            o.addProperty("module_name", module);
            o.addProperty("module_version", offered);
            o.addProperty("file_address", "http://127.0.0.1:" + BackendServer.ensureStarted()
                    + "/bas/appmgt/v1/hot-update-file/" + module);
            o.addProperty("file_md5", BackendServer.md5(routeFile(offered)));
            return Reply.ok(o);
        });
        r.get("bas/appmgt/v1/hot-update-file/{module}", req ->
                Reply.raw(200, "application/json", routeFile(Data.of("start").get("routeUpdateVersion").getAsString())));
        // Kept for the tests: module_name, module_version, state ("1" installed, "2" failed).
        r.post("bas/appmgt/v1/hot-update-receipt", req -> {
            synchronized (ROUTE_RECEIPTS) {
                ROUTE_RECEIPTS.add(req.json());
            }
            return Reply.ok(null);
        });
    }

    /** A copy of the route-update receipts received so far, in order. */
    public static List<JsonObject> routeReceipts() {
        synchronized (ROUTE_RECEIPTS) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject o : ROUTE_RECEIPTS) {
                copy.add(o.deepCopy());
            }
            return copy;
        }
    }

    public static void resetRouteUpdate() {
        synchronized (ROUTE_RECEIPTS) {
            ROUTE_RECEIPTS.clear();
        }
    }

    /** The shipped route table (src/main/assets/bwtrouter.json) under the given version. */
    static String routeFile(String version) throws IOException {
        File project = Data.dir().getAbsoluteFile().getParentFile().getParentFile().getParentFile();
        File asset = new File(project, "src/main/assets/bwtrouter.json");
        JsonObject table = JsonParser.parseString(
                new String(Files.readAllBytes(asset.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        table.addProperty("version", version);
        return table.toString();
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A module version as a number: empty or unreadable counts as 0. */
    private static int version(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The page's menus in the city, in the caller's own menu order where it saved one; need_update 0 when the
     * caller already has this publish time.
     */
    static JsonObject menus(String cityId, String pageCode, String lastPublishTime, String phone) {
        String code = pageCode == null ? "" : pageCode;
        JsonElement file = code.matches("[A-Za-z0-9_.-]+") && cityId != null && cityId.matches("[0-9]+")
                ? Data.jsonOrNull("menus/" + cityId + "/" + code + ".json") : null;
        if (file == null && code.matches("[A-Za-z0-9_.-]+")) {
            file = Data.jsonOrNull("menus/" + code + ".json");
        }
        JsonObject page;
        if (file != null && file.isJsonObject()) {
            page = file.getAsJsonObject();
        } else {
            page = new JsonObject();
            page.add("menu_groups", new JsonArray());
            page.addProperty("last_publish_time", Data.of("start").get("menusPublishTime").getAsString());
        }
        page.addProperty("page_code", code);
        HomeEndpoints.applyUserOrder(phone, page);
        JsonElement published = page.get("last_publish_time");
        boolean same = lastPublishTime != null && published != null && lastPublishTime.equals(published.getAsString());
        page.addProperty("need_update", same ? 0 : 1);
        return page;
    }
}
