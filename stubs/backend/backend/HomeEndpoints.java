// Backend stand-in (test/start tooling, not part of the app): endpoints of the home & tabs part
// (tab bar, ads, their pictures and event log, share commands, trips count, menu sort, Wi-Fi portal).
// Data: data/home.json; the ads' pictures: data/static/<name>.png.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeEndpoints implements Endpoints {

    /** Ad events (show/click/close) the app uploaded, newest last; tests read them. */
    public static final List<JsonObject> AD_EVENTS = new CopyOnWriteArrayList<>();
    /** Menu orders the app saved, newest last; "user" is the phone of the user who saved it. */
    public static final List<JsonObject> MENU_SORTS = new CopyOnWriteArrayList<>();

    @Override
    public void register(BackendServer.Routes r) {
        // Tab bar of the caller's city (its own entry, else the default): need_update 0 when the caller already has
        // this publish time.
        r.post("bas/appmgt/v1/query-tabbars", req -> {
            String city = req.header("cityId");
            JsonObject byCity = Data.of("home").getAsJsonObject("tabbarsByCity");
            JsonObject tabbars = (city != null && byCity.has(city) ? byCity.getAsJsonObject(city)
                    : Data.of("home").getAsJsonObject("tabbars")).deepCopy();
            String last = req.param("last_publish_time");
            if (last != null && last.equals(tabbars.get("last_publish_time").getAsString())) {
                tabbars.addProperty("need_update", 0);
            }
            return Reply.ok(tabbars);
        });

        // Ads of the asked ad spaces (spaceIds / adspaceCodes), one entry per known space.
        BackendServer.Handler getAds = req -> {
            JsonObject body = req.json();
            JsonArray codes = new JsonArray();
            for (String key : new String[]{"adspaceCodes", "spaceIds", "adspaceCode", "adspace_codes"}) {
                JsonElement e = body.get(key);
                if (e != null && e.isJsonArray()) {
                    codes.addAll(e.getAsJsonArray());
                } else if (e != null && e.isJsonPrimitive()) {
                    for (String s : e.getAsString().split(",")) {
                        codes.add(s.trim());
                    }
                }
            }
            JsonObject spaces = Data.of("home").getAsJsonObject("adspaces");
            String cityId = req.param("cityId") != null ? req.param("cityId") : req.header("cityId");
            JsonArray out = new JsonArray();
            for (JsonElement c : codes) {
                String code = c.getAsString();
                if (!spaces.has(code)) {
                    continue;
                }
                JsonObject space = spaces.getAsJsonObject(code).deepCopy();
                space.addProperty("adspaceCode", code);
                space.addProperty("cityId", cityId == null ? "" : cityId);
                for (JsonElement ad : space.getAsJsonArray("advertisements")) {
                    ad.getAsJsonObject().addProperty("adspaceCode", code);
                }
                out.add(space);
            }
            return Reply.ok(out);
        };
        r.post("ad/advertisement/getAds", getAds);
        r.post("bas/ad/v1/advertisement/getAds", getAds);
        // The ads' pictures (resourceUploadPatch http://…/static/<name>.png).
        r.get("static/{name}", req -> {
            File png = new File(Data.dir(), "static/" + req.pathParams.get("name"));
            if (!req.pathParams.get("name").matches("[A-Za-z0-9_-]+\\.png") || !png.isFile()) {
                return Reply.raw(404, "text/plain;charset=utf-8", "no such picture");
            }
            return Reply.file("image/png", Files.readAllBytes(png.toPath()));
        });

        // Ad event log upload.
        BackendServer.Handler notice = req -> {
            JsonObject body = req.json();
            JsonElement list = body.has("advertisements") ? body.get("advertisements") : body.get("list");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    if (e.isJsonObject()) {
                        AD_EVENTS.add(e.getAsJsonObject());
                    }
                }
            } else {
                AD_EVENTS.add(body);
            }
            return Reply.ok(null);
        };
        r.post("ad/advertisement/adEventNotice", notice);
        r.post("bas/ad/v1/advertisement/adEventNotice", notice);

        // A share command ("€…€") found on the clipboard.
        r.post("bas/activity/v1/activity/msx/command/analysis", req -> {
            String command = req.param("command");
            JsonObject commands = Data.of("home").getAsJsonObject("commands");
            if (command == null || !commands.has(command.trim())) {
                return Reply.fail("1001", "口令无效");
            }
            return Reply.ok(commands.get(command.trim()));
        });

        // One-sided (entered, not exited) trips of the user.
        r.post("trip/order/v1/trip/unilateral/count", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("count", req.phone() == null ? 0 : Data.of("home").get("unilateralCount").getAsInt());
            return Reply.ok(o);
        });

        // The user's new menu order.
        r.post("bas/appmgt/v1/menu/user/sort", req -> {
            if (req.phone() == null) {
                return Reply.fail("9999999", "登录已过期，请重新登录");
            }
            JsonObject body = req.json();
            if (!body.has("groups") || !body.get("groups").isJsonArray() || body.getAsJsonArray("groups").size() == 0) {
                return Reply.fail("1002", "菜单不能为空");
            }
            body.addProperty("user", req.phone());
            MENU_SORTS.add(body);
            return Reply.ok(null);
        });

        // News feed and tags of the home page: none here.
        // News posts of data/home.json "news", those of the asked tag when one is asked.
        r.post("bas/tweets/v1/posts/home_list", req -> {
            String tag = req.json().has("tagId") ? req.json().get("tagId").getAsString() : null;
            JsonArray out = new JsonArray();
            for (JsonElement post : Data.of("home").getAsJsonArray("news")) {
                if (tag == null || tag.equals(post.getAsJsonObject().get("tag_id").getAsString())) {
                    out.add(post);
                }
            }
            return Reply.ok(out);
        });
        r.post("bas/tweets/v1/posts/tag_home_list", req -> Reply.ok(new JsonArray()));
        r.post("bas/tweets/v1/posts/tagList", req -> Reply.ok(new JsonArray()));
        // Scene map: stations, bus stops, bike stations and car parks near the asked point (one city's data here).
        r.post("scene/v1/site/list", req -> Reply.ok(Data.of("home").getAsJsonObject("scene").get("sites")));
        r.post("scene/v1/bus/nearby", req -> Reply.ok(Data.of("home").getAsJsonObject("scene").get("bus")));
        r.post("scene/v1/bicycle/nearby", req -> Reply.ok(Data.of("home").getAsJsonObject("scene").get("bicycle")));
        r.post("scene/v1/park/nearby", req -> Reply.ok(Data.of("home").getAsJsonObject("scene").get("park")));
    }

    /** Puts the items of the page's groups in the order the user last saved for them (matched by group and item id). */
    static void applyUserOrder(String phone, JsonObject page) {
        if (phone == null || !page.has("menu_groups")) {
            return;
        }
        for (JsonObject sort : MENU_SORTS) { // newest last: a later order wins
            if (!phone.equals(sort.get("user").getAsString())) {
                continue;
            }
            for (JsonElement saved : sort.getAsJsonArray("groups")) {
                List<JsonElement> ids = new ArrayList<>();
                for (JsonElement item : saved.getAsJsonObject().getAsJsonArray("menu_items")) {
                    ids.add(item.getAsJsonObject().get("id"));
                }
                for (JsonElement group : page.getAsJsonArray("menu_groups")) {
                    JsonObject g = group.getAsJsonObject();
                    if (!g.get("group_id").equals(saved.getAsJsonObject().get("group_id"))) {
                        continue;
                    }
                    List<JsonElement> items = new ArrayList<>();
                    g.getAsJsonArray("menu_items").forEach(items::add);
                    // items the user's order doesn't name (added since) stay after it
                    items.sort(java.util.Comparator.comparingInt(item -> {
                        int at = ids.indexOf(item.getAsJsonObject().get("id"));
                        return at < 0 ? Integer.MAX_VALUE : at;
                    }));
                    JsonArray ordered = new JsonArray();
                    items.forEach(ordered::add);
                    g.add("menu_items", ordered);
                }
            }
        }
    }
}
