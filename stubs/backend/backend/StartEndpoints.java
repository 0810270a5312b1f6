// Backend stand-in (test/start tooling, not part of the app): endpoints of the start chain
// (token refresh, global config, menus, route-table hot update). Data: data/start.json;
// menus: data/menus/<page_code>.json (a ModuleResultV3 object), which any part may add for its pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StartEndpoints implements Endpoints {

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

        r.post("bas/appmgt/v3/app-menus", req -> Reply.ok(menus(req.param("page_code"), req.param("last_publish_time"))));
        r.post("bas/appmgt/v3/app-menus/batch", req -> {
            JsonArray out = new JsonArray();
            JsonElement list = req.json().get("appmgt_menu_query_list");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject q = e.getAsJsonObject();
                    JsonElement last = q.get("last_publish_time");
                    out.add(menus(q.get("page_code").getAsString(), last == null || last.isJsonNull() ? null : last.getAsString()));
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

        // The shipped route table is current: no hot update.
        r.post("bas/appmgt/v1/hot-update-check", req -> Reply.ok(null));
        r.post("bas/appmgt/v1/hot-update-receipt", req -> Reply.ok(null));
    }

    /** The page's menus; need_update 0 when the caller already has this publish time. */
    static JsonObject menus(String pageCode, String lastPublishTime) {
        String code = pageCode == null ? "" : pageCode;
        JsonElement file = code.matches("[A-Za-z0-9_.-]+") ? Data.jsonOrNull("menus/" + code + ".json") : null;
        JsonObject page;
        if (file != null && file.isJsonObject()) {
            page = file.getAsJsonObject();
        } else {
            page = new JsonObject();
            page.add("menu_groups", new JsonArray());
            page.addProperty("last_publish_time", Data.of("start").get("menusPublishTime").getAsString());
        }
        page.addProperty("page_code", code);
        JsonElement published = page.get("last_publish_time");
        boolean same = lastPublishTime != null && published != null && lastPublishTime.equals(published.getAsString());
        page.addProperty("need_update", same ? 0 : 1);
        return page;
    }
}
