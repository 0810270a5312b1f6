// Backend stand-in (test/start tooling, not part of the app): the ride-code part's endpoints.
// A user opens the ride code by registering (app/sdk/user/register and its gateway variants); until then
// pre-validation answers "1123" (no ride-code business). Opened users get pre/trip validation (the pay
// account first in the order saved with app/account/saveChargeSequence, and the wallet balance), an SDK
// authorisation derived from the request (kept: the Yi server takes only an issued one), their card info and
// the nearby stations of data/ridecode.json. A gate's entry (POST test/ridecode/gate-in {mobile_phone,
// city "sz"/"sh", station_no, station_name}) stays on record as a one-sided trip until its exit is made up
// ("02"); a trip that entered in the other city has its entry here made up ("01").
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RidecodeEndpoints implements Endpoints {

    /** Phones that opened the ride code while the server runs (plus data/ridecode.json "openedUsers"). */
    public static final Set<String> OPENED = ConcurrentHashMap.newKeySet();

    public static boolean isOpened(String phone) {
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

        // Pre-validation in the snake_case shape both readers take (ridecode PreValidateResult, biz
        // ValidateResult): the template of data/ridecode.json "preValidate", refused for a phone of "rejectPhones".
        BackendServer.Handler preValidate = req -> {
            String phone = req.phone();
            if (phone == null) return Reply.fail("9999999", "登录已过期，请重新登录");
            if (!isOpened(phone)) return Reply.fail("1123", "您尚未开通乘车码");
            JsonObject o = dataObject("preValidate").deepCopy();
            o.addProperty("user_id", phone);
            JsonObject wallet = Data.of("citypay").getAsJsonObject("wallet");
            JsonArray order = CitypayEndpoints.PAY_ORDERS.getOrDefault(phone, wallet.getAsJsonArray("payOrder"));
            if (order.size() > 0) {
                JsonObject first = order.get(0).getAsJsonObject();
                JsonObject charge = new JsonObject();
                charge.addProperty("account_id", field(first, "accountId"));
                charge.addProperty("charge_name", field(first, "chargeName"));
                charge.addProperty("charge_type", field(first, "chargeType"));
                o.add("charge_sequences", charge);
            }
            o.addProperty("balance", field(wallet.getAsJsonObject("account"), "balance"));
            JsonObject reject = dataObject("rejectPhones");
            if (reject.has(phone)) {
                o.addProperty("pass", false);
                o.add("reject_code", reject.getAsJsonObject(phone).get("reject_code"));
                o.add("reject_msg", reject.getAsJsonObject(phone).get("reject_msg"));
            }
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
            o.addProperty("user_id", phone);
            RIDES.merge(phone, 1, Integer::sum);
            o.addProperty("trip_validate_res", true);
            o.addProperty("pass", true);
            o.addProperty("duration", 300);
            return Reply.ok(o);
        };
        r.post("app/qrcode/tripValidate", tripValidate);
        r.post("bas/trip/v1/qrcode/trip-validate", tripValidate);
        r.post("trip/order/v1/qrcode/trip-validate", tripValidate);

        // The risk warning check (RiskVerifyHandlerImpl): true lets the code through, false blocks it; an
        // opened user passes, one who never opened the ride code doesn't.
        BackendServer.Handler warning = req -> Reply.ok(isOpened(req.phone()));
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
            ISSUED_AUTH.put(authStr, phone);
            JsonObject o = new JsonObject();
            o.addProperty("auth_str", authStr);
            o.addProperty("response_sign", sha256(authStr));
            o.addProperty("sign_algorithms", "SHA256");
            return Reply.ok(o);
        };
        r.post("app/qrcode/sdkAuth", sdkAuth);
        r.post("bas/app/v1/qrcode/sdk-auth", sdkAuth);
        r.post("trip/order/v1/qrcode/sdk-auth", sdkAuth);

        // The logged-in user's info: the accounts part's user object when its store knows the phone (user_info,
        // which the app stores as its user), with the ride card in business_open_list once opened (card number
        // from the phone) and obtain_code_status 1 (ride code open); `user` as well for the card page.
        r.post("trip/user/v1/user-info-get", req -> {
            String phone = req.phone();
            if (phone == null) return Reply.fail("9999999", "登录已过期，请重新登录");
            JsonArray open = new JsonArray();
            if (isOpened(phone)) {
                JsonObject card = new JsonObject();
                card.addProperty("business_type", "01");
                card.addProperty("status", "1");
                card.addProperty("card_no", "8" + phone);
                open.add(card);
            }
            JsonObject known = accountsUser(phone);
            JsonObject user = known == null ? new JsonObject() : known.deepCopy();
            if (known == null) {
                user.addProperty("user_id", phone);
                user.addProperty("mobile_phone", phone);
            }
            user.addProperty("obtain_code_status", isOpened(phone) ? 1 : 0);
            user.add("business_open_list", open);
            JsonObject o = new JsonObject();
            if (known != null) o.add("user_info", user.deepCopy());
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

        // The domains of the ride code's server, in the app's order of use (data/ridecode.json "domains"); those
        // on another port of this machine are served by this stand-in too (BackendServer.serveAlso).
        r.get("domain/instances/get", req -> {
            JsonArray domains = dataArray("domains");
            for (JsonElement e : domains) {
                java.net.URI uri = java.net.URI.create(e.getAsString());
                if ("127.0.0.1".equals(uri.getHost()) && uri.getPort() > 0) BackendServer.serveAlso(uri.getPort());
            }
            JsonObject o = new JsonObject();
            o.add("domain_list", domains);
            return Reply.ok(o);
        });
        // The offline-code SDK's server (its address: the app's domain + "sdk/"): the time it stamps each code with.
        r.get("qrcode/server-time", req -> Reply.ok(System.currentTimeMillis() / 1000));

        // Term (season) tickets: data "termTickets" {phone: [ticket…]}; the polling config follows them.
        r.post("api/card/v1/third/term-ticket/list", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            return Reply.ok(termTickets(phone));
        });
        r.post("api/card/v1/third/term-ticket/query-interval-config", req -> {
            boolean has = termTickets(req.phone()).size() > 0;
            JsonObject o = new JsonObject();
            o.addProperty("has_unactivated", false);
            o.addProperty("has_activated", has);
            return Reply.ok(o);
        });

        registerCityCards(r);
        registerBusCode(r);
    }

    /** SDK authorisations issued (auth_str → phone). */
    private static final Map<String, String> ISSUED_AUTH = new ConcurrentHashMap<>();
    /** One-sided trips (entered, exit not made up) per phone: "sz" / "sh" → the entry. */
    public static final Map<String, Map<String, JsonObject>> ENTRIES = new ConcurrentHashMap<>();

    /** The phone an SDK authorisation was issued to, or null for one sdk-auth never issued. */
    static String authorisedPhone(String authStr) {
        return authStr == null ? null : ISSUED_AUTH.get(authStr);
    }

    /** Records the phone's entry in this city: trip number, station, time and exit limit (else 2 hours later). */
    private static JsonObject recordEntry(String phone, String city, String stationNo, String stationName, String outTimeLimit) {
        java.time.LocalDateTime now = java.time.LocalDateTime.now().withNano(0);
        JsonObject entry = new JsonObject();
        entry.addProperty("trip_no", city.toUpperCase() + SEQ.getAndIncrement());
        entry.addProperty("station_no", stationNo);
        entry.addProperty("station_name", stationName);
        entry.addProperty("in_time", now.toString().replace('T', ' '));
        entry.addProperty("out_time_limit", outTimeLimit == null || outTimeLimit.isEmpty()
                ? now.plusHours(2).toString().replace('T', ' ') : outTimeLimit);
        ENTRIES.computeIfAbsent(phone, k -> new ConcurrentHashMap<>()).put(city, entry);
        return entry;
    }

    /**
     * A make-up of a trip between the two cities, on this city's side: "01" records the entry the trip lacks
     * here, "02" ends the one-sided trip on record (the entry made up or null when there is none).
     */
    static JsonObject makeUp(String phone, String city, String inOrOut, String outTimeLimit) {
        if ("01".equals(inOrOut)) return recordEntry(phone, city, "", "", outTimeLimit);
        Map<String, JsonObject> entries = ENTRIES.get(phone);
        return entries == null ? null : entries.remove(city);
    }

    /** Rides (trip validations) per phone while the server runs: the stage discount counts them. */
    public static final Map<String, Integer> RIDES = new ConcurrentHashMap<>();
    /** The pay channel each phone chose (bind_card_id); the first of data/ridecode.json "payChannels" until set. */
    public static final Map<String, String> CHOSEN_CHANNEL = new ConcurrentHashMap<>();
    /** Special-people face recognition switched on per phone. */
    public static final Set<String> FACE_OPEN = ConcurrentHashMap.newKeySet();
    /** Trips applied for (Suzhou senseless transfer) per phone: trip_no → direction. */
    public static final Map<String, Map<String, String>> TRIP_APPLIES = new ConcurrentHashMap<>();
    /** The bus-code pay account each phone put first (pay_account_no). */
    public static final Map<String, String> BUS_DEFAULT = new ConcurrentHashMap<>();
    /** Bus orders waiting for the SMS check: order_no → phone. */
    public static final Map<String, String> BUS_ORDERS = new ConcurrentHashMap<>();
    /** Charge (times) cards and term tickets given to a phone while the server runs (besides the data file's). */
    public static final Map<String, JsonObject> TIME_CARDS = new ConcurrentHashMap<>();
    public static final Map<String, JsonArray> TERM_TICKETS = new ConcurrentHashMap<>();

    private static JsonArray termTickets(String phone) {
        if (phone == null) return new JsonArray();
        JsonArray given = TERM_TICKETS.get(phone);
        if (given != null) return given;
        JsonElement list = dataObject("termTickets").get(phone);
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }
    private static final java.util.concurrent.atomic.AtomicLong SEQ = new java.util.concurrent.atomic.AtomicLong(1);

    private static Reply loginExpired() {
        return Reply.fail("9999999", "登录已过期，请重新登录");
    }

    private static JsonArray dataArray(String name) {
        JsonElement e = Data.of("ridecode").get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject dataObject(String name) {
        JsonElement e = Data.of("ridecode").get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The cards a phone has bound (data "payChannels"), has_set "1" on the chosen one. */
    private static JsonArray boundCards(String phone) {
        JsonArray cards = dataArray("payChannels");
        String chosen = CHOSEN_CHANNEL.get(phone);
        if (chosen == null && cards.size() > 0) chosen = field(cards.get(0).getAsJsonObject(), "bind_card_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : cards) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("has_set", field(c, "bind_card_id").equals(chosen) ? "1" : "0");
            out.add(c);
        }
        return out;
    }

    private void registerCityCards(BackendServer.Routes r) {
        // Suzhou: the pay channels of the user, the chosen one as channel_sign_bind_info once the user opened the
        // ride code (the app counts the ride code open exactly when this answer carries it).
        BackendServer.Handler channels = req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonArray cards = boundCards(phone);
            JsonObject o = new JsonObject();
            o.add("bind_card_info_list", cards);
            o.add("agreenment_info_list", new JsonArray());
            for (JsonElement e : cards) {
                JsonObject c = e.getAsJsonObject();
                if ("1".equals(field(c, "has_set")) && isOpened(phone)) {
                    JsonObject bind = new JsonObject();
                    bind.addProperty("bank_name", field(c, "bank_name"));
                    bind.addProperty("logo_url", field(c, "logo_url"));
                    bind.addProperty("pay_channel_name_show", field(c, "bank_name"));
                    bind.addProperty("pay_type", field(c, "pay_type"));
                    bind.addProperty("card_bin", field(c, "card_bin"));
                    bind.addProperty("pay_channel", field(c, "pay_channel"));
                    if (c.has("activity_info_list")) bind.add("activity_info_list", c.get("activity_info_list"));
                    o.add("channel_sign_bind_info", bind);
                }
            }
            o.add("recommend_pay_type_list", new JsonArray());
            return Reply.ok(o);
        };
        r.post("app/order/payChannelSequence/v2/list", channels);
        r.post("app/order/payChannelSequence/v2/switch/list", channels);
        // Suzhou: put one bound card first.
        r.post("app/order/payChannelSequence/set", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            String id = field(req.json(), "bind_card_id");
            for (JsonElement e : dataArray("payChannels")) {
                if (!id.isEmpty() && id.equals(field(e.getAsJsonObject(), "bind_card_id"))) {
                    CHOSEN_CHANNEL.put(phone, id);
                    return Reply.ok(null);
                }
            }
            return Reply.fail("A0014", "支付方式不存在");
        });
        // Suzhou senseless transfer: open (status 1) once the user applied for a trip.
        r.post("app/user/getUserTransfer", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonObject o = new JsonObject();
            o.addProperty("status", TRIP_APPLIES.containsKey(phone) ? 1 : 0);
            o.addProperty("user_id", phone);
            o.addProperty("context_link", "");
            o.addProperty("protocol_link", "");
            return Reply.ok(o);
        });
        r.post("app/trip/userTripApply", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonObject in = req.json();
            String tripNo = field(in, "trip_no");
            String direction = field(in, "direction");
            // "02" ends the Suzhou entry this trip number names
            if ("02".equals(direction)) {
                if (tripNo.isEmpty()) return Reply.fail("9000001", "行程编号不能为空");
                JsonObject entry = ENTRIES.getOrDefault(phone, Map.of()).get("sz");
                if (entry == null || !tripNo.equals(field(entry, "trip_no"))) return Reply.fail("9000002", "未查询到单边行程");
            }
            JsonObject madeUp = makeUp(phone, "sz", direction, field(in, "out_time_limit"));
            TRIP_APPLIES.computeIfAbsent(phone, k -> new ConcurrentHashMap<>()).put(field(madeUp, "trip_no"), direction);
            return Reply.ok(true);
        });
        // A gate records the entry of the user whose code it scanned in Suzhou ("sz") or Shanghai ("sh").
        r.post("test/ridecode/gate-in", req -> {
            JsonObject in = req.json();
            String phone = field(in, "mobile_phone");
            if (!isOpened(phone)) return Reply.fail("1123", "您尚未开通乘车码");
            String city = field(in, "city");
            if (!"sz".equals(city) && !"sh".equals(city)) return Reply.fail("9000001", "城市不正确");
            return Reply.ok(recordEntry(phone, city, field(in, "station_no"), field(in, "station_name"), ""));
        });
        // Single-trip (entered, not yet left) checks: the caller's entry on record in the city, if any.
        for (String[] city : new String[][]{{"app/trip/getSZUserUnilaternalLastIn", "sz"}, {"app/trip/querySHUnilateralLastIn", "sh"}}) {
            r.post(city[0], req -> {
                String phone = req.phone();
                if (phone == null) return loginExpired();
                JsonObject entry = ENTRIES.getOrDefault(phone, Map.of()).get(city[1]);
                JsonObject o = entry == null ? new JsonObject() : entry.deepCopy();
                o.addProperty("has_in", entry != null);
                o.addProperty("user_id", phone);
                return Reply.ok(o);
            });
        }

        // Special people (loving code): data "specialUsers" {phone: user_type}; others are "00" (ordinary).
        r.post("app/user/special/getUserInfo", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            String type = field(dataObject("specialUsers"), phone);
            JsonObject o = new JsonObject();
            o.addProperty("user_id", phone);
            o.addProperty("user_type", type.isEmpty() ? "00" : type);
            o.addProperty("user_status", type.isEmpty() ? "0" : "1");
            o.addProperty("has_verify", FACE_OPEN.contains(phone));
            o.addProperty("face_open_status", FACE_OPEN.contains(phone));
            return Reply.ok(o);
        });
        // operate_type 1 opens face recognition, 0 closes it.
        r.post("app/user/special/operateUserInfo", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonObject in = req.json();
            if (field(dataObject("specialUsers"), phone).isEmpty()) return Reply.fail("A0020", "非特殊人群用户");
            if ("1".equals(field(in, "operate_type"))) FACE_OPEN.add(phone); else FACE_OPEN.remove(phone);
            return Reply.ok(true);
        });
        // The picture must be the face on file for this special user (data "specialFaces" {phone: picture},
        // no face engine here), sent with the user's own type.
        r.post("app/user/special/faceVerify", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonObject in = req.json();
            String face = field(dataObject("specialFaces"), phone);
            String type = field(dataObject("specialUsers"), phone);
            return Reply.ok(!face.isEmpty() && face.equals(field(in, "face_value"))
                    && !type.isEmpty() && type.equals(field(in, "user_type")));
        });

        // Stage discount: the month's rides against data "discountTiers" [{count, discount, desc}] (ascending).
        r.post("app/account/discounts/getDiscountsDetail", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            int rides = RIDES.getOrDefault(phone, 0);
            JsonArray tiers = dataArray("discountTiers");
            JsonObject current = null, next = null;
            for (JsonElement e : tiers) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("count").getAsInt() <= rides) current = t;
                else if (next == null) next = t;
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalCount", rides);
            // promotionCount: the rides the next tier needs (the top tier's own count once reached).
            o.addProperty("promotionCount", next != null ? next.get("count").getAsInt()
                    : current != null ? current.get("count").getAsInt() : 0);
            o.addProperty("discountMonth", java.time.YearMonth.now().toString());
            o.addProperty("currentDiscount", current == null ? 0 : current.get("discount").getAsInt());
            o.addProperty("currentDiscountDesc", current == null ? "" : field(current, "desc"));
            if (next != null) {
                o.addProperty("nextDiscount", next.get("discount").getAsInt());
                o.addProperty("nextDiscountDesc", field(next, "desc"));
                o.addProperty("nextDiscountNeedCount", next.get("count").getAsInt() - rides);
            }
            o.addProperty("highDiscount", next == null && current != null);
            return Reply.ok(o);
        });

        // Charge (times) card: data "timeCards" {phone: {balance, defaultTimeCardsPay}}; no card → null result.
        r.post("app/account/queryFirstCKAccount", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonElement card = TIME_CARDS.containsKey(phone) ? TIME_CARDS.get(phone) : dataObject("timeCards").get(phone);
            if (card == null || !card.isJsonObject()) return Reply.ok(null);
            JsonObject o = card.getAsJsonObject().deepCopy();
            o.addProperty("userId", phone);
            o.addProperty("accountId", "CK" + phone);
            return Reply.ok(o);
        });
        // The ride-code business of the user: the card the ride code was opened with (none before opening).
        r.post("trip/user/v1/get-user-business", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonArray list = new JsonArray();
            if (isOpened(phone)) {
                JsonObject b = new JsonObject();
                b.addProperty("business_type", 1);
                b.addProperty("card_id", "8" + phone);
                b.addProperty("service_id", "01");
                b.addProperty("status", "1");
                // the pay channel the user put first (Hefei's payment card shows it)
                for (JsonElement e : boundCards(phone)) {
                    if ("1".equals(field(e.getAsJsonObject(), "has_set"))) {
                        b.addProperty("channel_product_name", field(e.getAsJsonObject(), "bank_name"));
                        b.addProperty("channel_product_logo", field(e.getAsJsonObject(), "logo_url"));
                    }
                }
                list.add(b);
            }
            return Reply.ok(list);
        });
        r.post("bas/user/v1/get-user-business-list", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonArray list = new JsonArray();
            if (isOpened(phone)) {
                JsonObject b = new JsonObject();
                b.addProperty("business_type", "01");
                b.addProperty("service_id", "01");
                b.addProperty("status", "1");
                list.add(b);
            }
            JsonObject o = new JsonObject();
            o.add("data", list);
            o.addProperty("user_id", phone);
            return Reply.ok(o);
        });
        // Special-people services of the city (data "specialBusiness", a list).
        r.post("trip/user/v1/special-business-config", req -> Reply.ok(dataArray("specialBusiness")));
        // Employee card: data "employees" {phone: EmployeeInfo}; not an employee → 1124.
        r.post("bas/trip/v1/qrcode/member/query/userMessage", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonElement e = dataObject("employees").get(phone);
            if (e == null || !e.isJsonObject()) return Reply.fail("1124", "未查询到员工信息");
            return Reply.ok(e);
        });
        // Health code (Suzhou): a page of this server that shows the user's code status (data "healthCodes").
        r.post("app/qrcode/healthUrl", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            String host = req.header("host");
            if (host == null || host.isEmpty()) host = "localhost:" + BackendServer.configuredPort();
            JsonObject o = new JsonObject();
            o.addProperty("is_open_health_qrcode", "1");
            o.addProperty("url", "http://" + host + "/ridecode/health?token=" + req.token());
            return Reply.ok(o);
        });
        r.get("ridecode/health", req -> {
            String phone = Sessions.phoneOf(req.param("token"));
            if (phone == null) return Reply.raw(401, "text/html;charset=utf-8", "<html><body>请先登录</body></html>");
            String status = field(dataObject("healthCodes"), phone);
            return Reply.raw(200, "text/html;charset=utf-8", "<html><body><h3>健康码</h3><p>"
                    + phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) + "</p><p>"
                    + (status.isEmpty() ? "未申领" : status) + "</p></body></html>");
        });
    }

    private void registerBusCode(BackendServer.Routes r) {
        // The user's pay ways for the bus code (data "busPayWays"); the one put first is default_pay_way 1.
        r.post("trip/user/v1/get-payment-list", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonArray list = new JsonArray();
            String chosen = BUS_DEFAULT.get(phone);
            JsonArray ways = dataArray("busPayWays");
            for (int i = 0; i < ways.size(); i++) {
                JsonObject w = ways.get(i).getAsJsonObject().deepCopy();
                boolean first = chosen == null ? i == 0 : chosen.equals(field(w, "pay_account_no"));
                w.addProperty("default_pay_way", first ? 1 : 0);
                list.add(w);
            }
            JsonObject o = new JsonObject();
            o.add("customer_pay_way_list", list);
            return Reply.ok(o);
        });
        r.post("trip/user/v1/set-deduct-pay-way", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            String no = field(req.json(), "pay_account_no");
            for (JsonElement e : dataArray("busPayWays")) {
                if (!no.isEmpty() && no.equals(field(e.getAsJsonObject(), "pay_account_no"))) {
                    BUS_DEFAULT.put(phone, no);
                    return Reply.ok(null);
                }
            }
            return Reply.fail("A0014", "消费方式未设置");
        });
        // A bus QR code for a user with a pay way; without one, A0014 (no consumption way set).
        r.post("payment-acquiring/trade-order/apply-pay-qrcode", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            if (dataArray("busPayWays").size() == 0) return Reply.fail("A0014", "消费方式未设置");
            JsonObject in = req.json();
            String user = field(in, "customer_user_id").isEmpty() ? phone : field(in, "customer_user_id");
            long seq = SEQ.getAndIncrement();
            String orderNo = "BO" + System.currentTimeMillis() + seq;
            BUS_ORDERS.put(orderNo, phone);
            JsonObject o = new JsonObject();
            o.addProperty("customer_app_id", "bus");
            o.addProperty("customer_user_id", user);
            o.addProperty("order_no", orderNo);
            o.addProperty("order_status", "01");
            o.addProperty("qr_no", sha256(user + "|" + orderNo + "|" + field(in, "service_id")).substring(0, 32));
            o.addProperty("qr_valid_time", "60");
            return Reply.ok(o);
        });
        // The SMS check a push asked for: the code accounts' bas/mc/v1/send-sms-code last sent to the phone
        // (sms_type "16", the bus-code check) must match.
        r.post("payment-acquiring/trade-order/push-qrcode-additional-info", req -> {
            String phone = req.phone();
            if (phone == null) return loginExpired();
            JsonObject in = req.json();
            String orderNo = field(in, "order_no");
            if (!phone.equals(BUS_ORDERS.get(orderNo))) return Reply.fail("A0019", "订单不存在");
            String sent = AccountsEndpoints.lastCode(phone, "16");
            if (sent == null || !sent.equals(field(in, "sms_code"))) return Reply.fail("B0023", "短信验证码错误");
            JsonObject o = new JsonObject();
            o.addProperty("customer_app_id", "bus");
            o.addProperty("customer_user_id", field(in, "customer_user_id"));
            o.addProperty("order_no", orderNo);
            o.addProperty("order_status", "02");
            o.addProperty("qr_no", "");
            o.addProperty("qr_valid_time", "60");
            return Reply.ok(o);
        });
    }

    /** The accounts part's bas user object of this phone; null when its store doesn't know the phone. */
    private static JsonObject accountsUser(String phone) {
        return AccountsEndpoints.basUserOf(phone);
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
