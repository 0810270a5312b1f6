// Backend stand-in (test/start tooling, not part of the app): endpoints of the "web" part (H5 & RN
// bridges: JS-API auth table, OAuth consent) and of the "business" part (goods feed, search, Weibo
// hot list, exposure reports, the app's own weather). Data: data/web.json and data/business.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebEndpoints implements Endpoints {

    /** Auth codes handed out, code -> merchant id (a page exchanges them with its own server). */
    public static final Map<String, String> AUTH_CODES = new ConcurrentHashMap<>();
    /** Exposure reports received (the JSON bodies of report/v1/see), oldest first. */
    public static final List<JsonObject> SEEN_REPORTS = new CopyOnWriteArrayList<>();

    @Override
    public void register(BackendServer.Routes r) {
        // JS-API auth table: sent again only when the caller's last_publish_time differs.
        r.post("bas/appmgt/v3/auth/get", req -> {
            JsonObject table = Data.of("web").getAsJsonObject("jsapiAuth").deepCopy();
            String last = req.param("last_publish_time");
            if (last != null && last.equals(table.get("last_publish_time").getAsString())) {
                JsonObject same = new JsonObject();
                same.addProperty("need_update", 0);
                same.add("last_publish_time", table.get("last_publish_time"));
                return Reply.ok(same);
            }
            return Reply.ok(table);
        });

        // OAuth consent (Gateway and MSX paths): the protocol for a merchant, then a one-time code
        // for the signed-in user.
        for (String path : new String[]{"trip/user/v1/oauth/protocol", "app/user/oauth/protocol"}) {
            r.post(path, req -> {
                String merchant = req.param("oauth_merchant_id");
                if (merchant == null || merchant.isEmpty()) {
                    return Reply.fail("0001", "oauth_merchant_id is empty");
                }
                JsonObject protocol = Data.of("web").getAsJsonObject("oauthProtocol").deepCopy();
                protocol.addProperty("oauth_merchant_id", merchant);
                return Reply.ok(protocol);
            });
        }
        for (String path : new String[]{"trip/user/v1/oauth/code", "app/user/oauth/getAuthCode"}) {
            r.post(path, req -> {
                if (req.phone() == null) {
                    return Reply.fail("9999999", "token expired");
                }
                String merchant = req.param("oauth_merchant_id");
                if (merchant == null || merchant.isEmpty()) {
                    return Reply.fail("0001", "oauth_merchant_id is empty");
                }
                String code = UUID.randomUUID().toString().replace("-", "");
                AUTH_CODES.put(code, merchant);
                JsonObject o = new JsonObject();
                o.addProperty("auth_code", code);
                return Reply.ok(o);
            });
        }

        // Goods feed and recommend list: pages of pageSize items; hasMoreGoods while items remain.
        r.post("bff/app/index/goods", req -> page(req, matching("goods", "goods", "title", null)));
        r.post("bff/app/index/recommend", req -> page(req, matching("goods", "goods", "title", null)));
        // Search: goods whose title holds the query; merchants whose name holds it.
        r.post("bff/app/gateways/app/index/itemSearch",
                req -> page(req, matching("goods", "goods", "title", req.param("title"))));
        r.post("bff/app/gateways/app/index/merchantSearch",
                req -> page(req, matching("merchants", "nearbyShop", "merchantName", req.param("title"))));
        r.post("bff/app/gateways/app/index/hotSearch", req -> {
            JsonObject o = new JsonObject();
            o.add("hotSearch", Data.of("business").getAsJsonArray("hotSearch"));
            return Reply.ok(o);
        });
        // Weibo hot list: the first "rows" topics.
        r.post("bff/app/gateways/app/index/weibo/hotList", req -> {
            JsonObject weibo = Data.of("business").getAsJsonObject("weibo").deepCopy();
            String rows = req.param("rows");
            if (rows != null) {
                int n = Integer.parseInt(rows.replace(".0", ""));
                JsonArray news = new JsonArray();
                for (JsonElement e : weibo.getAsJsonArray("news")) {
                    if (news.size() < n) {
                        news.add(e);
                    }
                }
                weibo.add("news", news);
            }
            return Reply.ok(weibo);
        });
        // Exposure report: kept for inspection; a report without seeInfos is refused.
        r.post("bff/app/gateways/app/report/v1/see", req -> {
            JsonObject body = req.json();
            if (!body.has("seeInfos") || !body.get("seeInfos").isJsonArray()) {
                return Reply.fail("0001", "seeInfos is empty");
            }
            SEEN_REPORTS.add(body);
            return Reply.ok(true);
        });

        // The app's own weather, by 6-digit district id (the city id padded with "00").
        r.post("bas/others/v1/weather/get-weather", req -> {
            String district = req.param("district_id");
            JsonObject weather = Data.of("business").getAsJsonObject("weather");
            String city = district != null && district.length() >= 4 ? district.substring(0, 4) : "";
            JsonElement w = weather.has(city) ? weather.get(city) : weather.get("default");
            return Reply.ok(w);
        });
    }

    /** The data's list rows whose entry holds the query in the field; all of them for no query. */
    private static JsonArray matching(String list, String entry, String field, String query) {
        JsonArray all = Data.of("business").getAsJsonArray(list);
        if (query == null || query.isEmpty()) {
            return all;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject row = e.getAsJsonObject().getAsJsonObject(entry);
            if (row != null && row.get(field).getAsString().contains(query)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Page "page" (from 1) of the list, as a RecommendGoodsResponse. */
    private static JsonObject page(Req req, JsonArray items) {
        int size = Data.of("business").get("pageSize").getAsInt();
        String p = req.param("page");
        int page = 1;
        if (p != null && !p.isEmpty()) {
            page = Math.max(1, (int) Double.parseDouble(p));
        }
        JsonArray list = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            list.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("dataList", list);
        o.addProperty("hasMoreGoods", from + size < items.size());
        o.addProperty("page", page);
        return o;
    }
}
