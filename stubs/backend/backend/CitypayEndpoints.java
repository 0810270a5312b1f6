// Backend stand-in (test/start tooling, not part of the app): endpoints of the city ride-code SDK part
// (ride code, Yi SDK server, bus code, smart stations) and the payment & wallet part
// (QR pay, cashier, confirm/parking pay, wallet). Data: data/citypay.json. State (opened ride codes, issued
// pay codes and their payment, pay passwords and password-free, orders and trades, wallet balance and rides,
// bound and unbound cards, SMS pay flows, saved deduction order) is kept in memory per user (the phone of the
// token). A pay code is paid once a terminal scans it: POST test/qrpay/terminal-scan {order_batch, amount} (no batch: all unpaid codes;
// "check":"password"/"sms" asks for the pay password / an SMS code first, paid by passivity/addition). A merchant's
// collection code is made by POST test/qrpay/merchant-code {qr_data, merchant_name, amount, order_desc}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CitypayEndpoints implements Endpoints {
    static final Map<String, String> PAY_CODES = new ConcurrentHashMap<>();   // order_batch -> "0"/"1"
    static final Map<String, Set<String>> UNBOUND = new ConcurrentHashMap<>();
    static final Map<String, JsonArray> PAY_ORDERS = new ConcurrentHashMap<>();
    static final AtomicInteger SEQ = new AtomicInteger();
    static final Map<String, String> GZ_STATUS = new ConcurrentHashMap<>();   // Guangzhou user -> card status
    static final Map<String, String> PAY_AMOUNTS = new ConcurrentHashMap<>();   // order_batch -> amount a terminal charged
    static final Map<String, JsonObject> MERCHANT_CODES = new ConcurrentHashMap<>();   // qr_data -> merchant's order
    static final Map<String, JsonObject> INITIATIVE_ORDERS = new ConcurrentHashMap<>();   // trans id -> order (unpaid)
    static final Map<String, String> PAY_PASSWORDS = new ConcurrentHashMap<>();
    static final Map<String, Boolean> EXEMPT = new ConcurrentHashMap<>();   // user -> password-free on
    static final Map<String, String> AUTH_IDS = new ConcurrentHashMap<>();   // auth id of an SMS check -> user
    static final Map<String, String> SMS_FLOWS = new ConcurrentHashMap<>();   // smsFlowNo -> user|card|amount
    static final Map<String, String> TRADES = new ConcurrentHashMap<>();   // tradeNo -> user|tradeStatus
    static final Map<String, JsonObject> PARK_ORDERS = new ConcurrentHashMap<>();   // order_id -> order (unpaid)
    static final Map<String, AtomicLong> BALANCES = new ConcurrentHashMap<>();
    static final Map<String, AtomicInteger> RIDES = new ConcurrentHashMap<>();
    static final Map<String, JsonArray> RIDE_CARDS = new ConcurrentHashMap<>();   // user -> frequency cards bought
    static final Map<String, Boolean> INTELLIGENT_FEE = new ConcurrentHashMap<>();
    static final Map<String, JsonArray> BOUND_CARDS = new ConcurrentHashMap<>();   // user -> cards bound (bankcard/bind)
    static final Map<String, String> PAY_FLOWS = new ConcurrentHashMap<>();   // payFlowNo -> user|channel id (pay/v3/sms/send)
    /** The SMS type under which the pay services' codes are kept. */
    static final String SMS_TYPE = "qrpay";
    /** WeChat's pay request, the pay data of an SDK channel (no SDK is installed on this host). */
    static final String WECHAT_PAY_DATA = "{\"appid\":\"wx-test\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\","
            + "\"noncestr\":\"n\",\"timestamp\":\"0\",\"sign\":\"s\"}";

    private static JsonObject data() {
        return Data.of("citypay");
    }

    private static Reply needLogin(Req req) {
        return req.phone() == null ? Reply.fail("9999999", "登录已失效，请重新登录") : null;
    }

    @Override
    public void register(BackendServer.Routes r) {
        // ---------------- ride code (RideCodeService, BusCodeService) ----------------
        // sdk-auth, pre-validate, trip-validate and the two register paths: RidecodeEndpoints answers them
        r.post("app/qrcode/get", req -> {
            Reply login = needLogin(req);
            if (login != null) {
                return login;
            }
            JsonObject o = new JsonObject();
            o.addProperty("qrcode_data", "RC" + req.phone() + System.currentTimeMillis());
            o.addProperty("refresh_time", 30);
            o.addProperty("icon_url", "");
            return Reply.ok(o);
        });
        r.post("bas/smartstation/v1/ipis/nearby/station/list",
                req -> Reply.ok(data().getAsJsonObject("rideCode").get("nearbyStations")));

        // ---------------- Yi SDK server (BwtYiiSdk) ----------------
        // Only an authorisation sdk-auth issued is taken; budeng makes up the user's trip on the Shanghai side
        // (RidecodeEndpoints.makeUp: "01" records its entry, "02" ends the one-sided trip on record).
        r.post("yx/sdk/v1/city/list", req -> {
            if (RidecodeEndpoints.authorisedPhone(req.param("auth_str")) == null) {
                return Reply.fail("10006", "未授权");
            }
            return Reply.ok(data().get("yiCities"));
        });
        r.post("yx/sdk/v1/trip/budeng", req -> {
            String phone = RidecodeEndpoints.authorisedPhone(req.param("auth_str"));
            if (phone == null) {
                return Reply.fail("10006", "未授权");
            }
            if (RidecodeEndpoints.makeUp(phone, "sh", req.param("in_or_out"), req.param("out_time_limit")) == null) {
                return Reply.fail("80001", "未查询到单边行程");
            }
            return Reply.ok(null);
        });
        r.get("yx/h5/qrcode", req -> Reply.raw(200, "text/html;charset=utf-8",
                "<html><body><h3>易行乘车码</h3><p>" + req.query.get("city_name") + "</p></body></html>"));

        // ---------------- smart stations ----------------
        r.post("bas/others/v1/smartStation/queryStationsLines", req -> Reply.ok(data().get("stations")));
        r.get("sdk_csv/{file}", req -> Reply.raw(200, "text/csv", data().get("buildingCsv").getAsString()));

        // ---------------- Guangzhou library (gzmetrolite HttpClient: {code, msg, data}, success code "") ----------------
        BackendServer.Handler gzTrip = req -> {
            String user = req.param("userid");
            String reason = req.param("reason");
            if (user == null || user.isEmpty() || reason == null || reason.isEmpty()) {
                return Reply.raw(200, "application/json;charset=utf-8",
                        "{\"code\":\"PARAM_ERROR\",\"msg\":\"缺少用户或原因\",\"data\":null}");
            }
            GZ_STATUS.put(user, "00");
            return Reply.raw(200, "application/json;charset=utf-8", "{\"code\":\"\",\"msg\":\"\",\"data\":null}");
        };
        // The user's code data (NPSCodeData): a 12-character head (valid until now + 5 min) and the industry
        // data (entry station 0101) for a user whose ride code is opened; others have no opened card.
        r.post("gzmetro/v1/code/get", req -> {
            String user = req.param("userid");
            if (!RidecodeEndpoints.isOpened(user)) {
                return Reply.raw(200, "application/json;charset=utf-8",
                        "{\"code\":\"USER_CARD_NOT_OPENED\",\"msg\":\"未开通乘车码\",\"data\":null}");
            }
            JsonObject o = new JsonObject();
            o.addProperty("cardData", String.format("01%08X00", System.currentTimeMillis() / 1000 + 300) + "0101" + user);
            o.addProperty("cardStatus", GZ_STATUS.getOrDefault(user, "01"));
            o.addProperty("ticketupdatetime", "2026-12-01 08:00:00");
            o.addProperty("currchannel", "01");
            o.addProperty("userperkey", "key-" + user);
            o.addProperty("buffer", "00");
            o.addProperty("interval", 30);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "");
            reply.addProperty("msg", "");
            reply.add("data", o);
            return Reply.raw(200, "application/json;charset=utf-8", reply.toString());
        });
        // The card's trip status: 01 (entered, as issued) until a trip is finished or made up (00).
        r.post("gzmetro/v1/ticket/status", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("cardStatus", GZ_STATUS.getOrDefault(String.valueOf(req.param("userid")), "01"));
            o.addProperty("stationName", "");
            o.addProperty("ticketupdatetime", "2026-12-01 08:00:00");
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "");
            reply.addProperty("msg", "");
            reply.add("data", o);
            return Reply.raw(200, "application/json;charset=utf-8", reply.toString());
        });
        r.post("gzmetro/v1/trip/finish", gzTrip);
        r.post("gzmetro/v1/trip/makeup", gzTrip);

        // ---------------- QR pay (QrPayService wt / bas) ----------------
        // The pay password is the one the caller set, compared as the app sends it (PassGuard's ciphertext: the
        // refused licence gives none, and an empty one is never set). SMS codes: AccountsEndpoints' store.
        r.post("app/qrpay/v1/consume/ready-status", CitypayEndpoints::readyStatus);
        r.post("app/qrpay/v1/paystyle/list", req -> Reply.ok(data().getAsJsonObject("qrpay").get("payStyles")));
        r.post("app/qrpay/v1/passivity/qrcode", req -> {
            String batch = req.param("order_batch");
            if (batch == null || batch.isEmpty()) {
                batch = "B" + SEQ.incrementAndGet();
            }
            PAY_CODES.putIfAbsent(batch, "0");
            JsonObject o = new JsonObject();
            o.addProperty("qr_no", "62" + String.format("%016d", System.currentTimeMillis() % 10000000000000000L));
            o.addProperty("order_batch", batch);
            o.addProperty("qr_valid_time", "60");
            return Reply.ok(o);
        });
        r.post("app/qrpay/v1/passivity/result", req -> {
            String batch = req.param("order_batch");
            JsonObject o = new JsonObject();
            o.addProperty("order_batch", batch);
            String state = PAY_CODES.getOrDefault(batch, "0");
            boolean check = "P".equals(state) || "S".equals(state);
            o.addProperty("pay_status", check ? "0" : state);
            o.addProperty("need_password", check ? "1" : "0");
            if ("S".equals(state)) {
                o.addProperty("pay_check_type", "1");
                o.addProperty("merchant_id", "M-" + batch);
            }
            o.addProperty("amount", PAY_AMOUNTS.getOrDefault(batch, "0.00"));
            return Reply.ok(o);
        });
        r.post("test/qrpay/terminal-scan", req -> {
            // "amount": what the terminal charges; "check":"password" / "sms": the terminal asks for the pay
            // password (state P) or an SMS code (state S) first instead of paying
            String amount = req.param("amount");
            if (amount == null) {
                return Reply.fail("0001", "参数错误");
            }
            String check = req.param("check");
            String state = "password".equals(check) ? "P" : "sms".equals(check) ? "S" : "1";
            String batch = req.param("order_batch");
            for (String scanned : batch == null || batch.isEmpty() ? PAY_CODES.keySet() : Set.of(batch)) {
                if (scanned.equals(batch) || "0".equals(PAY_CODES.get(scanned))) {   // no batch named: every unpaid code
                    PAY_CODES.put(scanned, state);
                    PAY_AMOUNTS.put(scanned, amount);
                }
            }
            return Reply.ok(null);
        });
        r.post("app/qrpay/v1/passivity/addition", req -> {
            String batch = req.param("order_batch");
            if (batch == null || !("P".equals(PAY_CODES.get(batch)) || "S".equals(PAY_CODES.get(batch)))) {
                return Reply.fail("0707", "付款码已失效");
            }
            Reply refused = checkPayPassword(req, "pw");
            if (refused != null) {
                return refused;
            }
            PAY_CODES.put(batch, "1");
            return Reply.ok(null);
        });
        // A merchant's collection code for one order (qr_data, merchant_name, amount, order_desc).
        r.post("test/qrpay/merchant-code", req -> {
            if (req.param("qr_data") == null || req.param("amount") == null) {
                return Reply.fail("0001", "参数错误");
            }
            MERCHANT_CODES.put(req.param("qr_data"), req.json());
            return Reply.ok(null);
        });
        r.post("app/qrpay/v1/initiative/order", req -> {
            JsonObject code = MERCHANT_CODES.get(String.valueOf(req.param("qr_data")));
            if (code == null) {
                return Reply.fail("0004", "无效的收款码");
            }
            JsonObject o = code.deepCopy();
            o.remove("qr_data");
            o.addProperty("initiative_trans_id", "IT" + SEQ.incrementAndGet());
            JsonObject order = o.deepCopy();
            order.addProperty("user", user(req));
            INITIATIVE_ORDERS.put(o.get("initiative_trans_id").getAsString(), order);
            return Reply.ok(o);
        });
        r.post("app/qrpay/v1/initiative/consume", req -> {
            JsonObject order = INITIATIVE_ORDERS.get(String.valueOf(req.param("initiative_trans_id")));
            if (order == null || !order.get("user").getAsString().equals(user(req))
                    || !INITIATIVE_ORDERS.remove(req.param("initiative_trans_id"), order)) {
                return Reply.fail("0004", "订单不存在或已支付");   // an order is charged to the card once
            }
            JsonObject o = order.deepCopy();
            o.remove("user");
            o.addProperty("pay_status", "1");
            return Reply.ok(o);
        });
        r.post("app/qrpay/v1/sms/send", req -> sendCode(req.param("phone"), req.param("length")));
        r.post("app/qrpay/v1/sms/verify", req -> {
            if (!checkCode(req.param("phone"), req.param("code"))) {
                return Reply.fail("0105", "验证码错误");
            }
            JsonObject o = new JsonObject();
            o.addProperty("authId", issueAuthId(req));
            return Reply.ok(o);
        });
        r.post("app/qrpay/v1/identity/verify", req -> {
            if (!checkCode(req.param("phone"), req.param("code"))) {
                return Reply.fail("0105", "验证码错误");
            }
            JsonObject o = new JsonObject();
            o.addProperty("auth_id", issueAuthId(req));
            o.addProperty("reserved", "");
            return Reply.ok(o);
        });
        r.post("app/qrpay/v1/password/set", req -> setPayPassword(req, "pay_pwd"));
        r.post("app/qrpay/v1/consume/open", req -> setPayPassword(req, "password"));
        r.post("app/qrpay/v1/password/verify", req -> {
            Reply refused = checkPayPassword(req, "pay_pwd");
            return refused != null ? refused : Reply.ok(null);
        });
        r.post("app/qrpay/v1/password/modify", req -> {
            Reply refused = checkPayPassword(req, "old_pay_pwd");
            return refused != null ? refused : setPayPassword(req, "new_pay_pwd");
        });
        // A forgotten password: the auth id an SMS check gave this caller, or the code itself.
        r.post("app/qrpay/v1/password/reset", req -> {
            String authId = req.param("auth_id");
            if (!(authId != null && AUTH_IDS.remove(authId, user(req))) && !checkCode(req.phone(), req.param("code"))) {
                return Reply.fail("0105", "验证码错误");
            }
            return setPayPassword(req, "pay_pwd");
        });
        r.post("app/qrpay/v1/exempt/setting", req -> {
            Reply refused = checkPayPassword(req, "pay_pwd");
            if (refused != null) {
                return refused;
            }
            EXEMPT.put(user(req), "1".equals(req.param("no_pwd_pay")));
            return Reply.ok(null);
        });

        // ---------------- cashier (metro/cashier PayService) ----------------
        // The wallet's balance (fen) and its cards (each a bank card channel, 3, paid with an SMS code).
        r.post("app/cashier/v1/pay-channel/query", req -> {
            JsonObject o = data().getAsJsonObject("cashier").getAsJsonObject("channels");
            o.getAsJsonArray("channelList").get(0).getAsJsonObject().addProperty("balance", String.valueOf(balance(user(req)).get()));
            JsonArray cards = new JsonArray();
            for (JsonElement e : bankCards(user(req))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject card = new JsonObject();
                card.addProperty("payChannel", 3);
                card.addProperty("bindCardId", c.get("externalId").getAsString());
                card.addProperty("cardNo", c.get("accountNo").getAsString());
                card.addProperty("cardType", "01");
                card.addProperty("canPay", c.get("ableToUse").getAsBoolean());
                card.addProperty("smsAuth", true);
                card.addProperty("name", c.get("accountName").getAsString() + c.get("accountTypeName").getAsString());
                cards.add(card);
            }
            o.add("bindCardList", cards);
            return Reply.ok(o);
        });
        // The bank texts a code for this card and amount; the flow number ties the code to them.
        r.post("app/cashier/v1/sms-code/send", req -> textFlow(req, "smsFlowNo", "SMS", SMS_FLOWS,
                req.phone() + "|" + req.param("bind_card_id") + "|" + req.param("total_amount")));
        // A bound card pays with the code sent for it and the pay password; the balance (channel 7) with the
        // pay password, charged here; another channel's trade waits (101) for that channel's SDK.
        r.post("app/cashier/v1/order/create-or-pay", req -> {
            Reply login = needLogin(req);
            if (login != null) {
                return login;
            }
            String card = req.param("bind_card_id");
            boolean byCard = card != null && !card.isEmpty();
            int status = 101;
            if (byCard || "7".equals(req.param("pay_channel"))) {
                if (byCard) {
                    String flow = req.param("sms_flow_no") == null ? null : SMS_FLOWS.remove(req.param("sms_flow_no"));
                    if (!(req.phone() + "|" + card + "|" + req.param("total_amount")).equals(flow)
                            || !checkCode(req.phone(), req.param("sms_code"))) {
                        return Reply.fail("0105", "验证码错误");
                    }
                }
                Reply refused = checkPayPassword(req, "pay_password");
                if (refused != null) {
                    return refused;
                }
                if (!byCard && !charge(req.phone(), Long.parseLong(req.param("total_amount")))) {
                    return Reply.fail("1304", "余额不足");
                }
                status = 103;
            }
            JsonObject o = new JsonObject();
            String tradeNo = req.param("trade_no");
            o.addProperty("tradeNo", tradeNo == null || tradeNo.isEmpty() ? "T" + SEQ.incrementAndGet() : tradeNo);
            o.addProperty("payData", "");
            TRADES.put(o.get("tradeNo").getAsString(), req.phone() + "|" + status);
            return Reply.ok(o);
        });
        r.post("app/cashier/v1/order/result", req -> {
            String trade = TRADES.get(String.valueOf(req.param("trade_no")));
            if (trade == null || !trade.startsWith(user(req) + "|")) {
                return Reply.fail("0004", "订单不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("tradeNo", req.param("trade_no"));
            o.addProperty("tradeStatus", Integer.parseInt(trade.substring(trade.indexOf('|') + 1)));
            return Reply.ok(o);
        });
        r.post("app/cashier/v1/consume/ready-status", CitypayEndpoints::readyStatus);

        // ---------------- confirm pay / parking (bwtonpay PayService) ----------------
        BackendServer.Handler ok = req -> Reply.ok(null);
        // A balance top-up (business type 2) is not paid from the balance.
        r.post("app/pay/v3/channel/list", req -> {
            JsonObject o = data().getAsJsonObject("bwtonpay").getAsJsonObject("channels");
            if ("2".equals(req.param("business_type"))) {
                for (java.util.Iterator<JsonElement> i = o.getAsJsonArray("externalChannel").iterator(); i.hasNext(); ) {
                    if (i.next().getAsJsonObject().get("payChannelType").getAsInt() == 101) {
                        i.remove();
                    }
                }
            }
            return Reply.ok(o);
        });
        // The price and rides are the meal's (business type 1: a frequency card; 2: a balance top-up, whose
        // "other amount" meal takes the amount asked within its limits). The balance (101) and a bank card (107,
        // once its SMS check passes) pay here: a top-up is added to the balance, a frequency card's rides to the
        // rides; another channel gets its own SDK's pay request and stays unpaid until that SDK pays.
        r.post("app/pay/v3/order/create", req -> {
            Reply login = needLogin(req);
            if (login != null) {
                return login;
            }
            long[] meal = meal(req.param("business_type"), req.param("meal_id"), req.param("pay_amount"));
            if (meal == null) {
                return Reply.fail("0001", "套餐不存在");
            }
            String channel = String.valueOf(req.param("pay_channel_type"));
            // a bank card (107) pays with the code texted for it
            boolean byCard = "107".equals(channel);
            if (byCard && !checkCode(req.phone(), req.param("verify_code"))) {
                return Reply.fail("0105", "验证码错误");
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderId", "O" + SEQ.incrementAndGet());
            o.addProperty("payChannel", Integer.parseInt(channel));
            if ("101".equals(channel) || byCard) {
                if (!byCard && ("2".equals(req.param("business_type")) || !charge(req.phone(), meal[0]))) {
                    return Reply.fail("1304", "余额不足");
                }
                if ("2".equals(req.param("business_type"))) {
                    balance(req.phone()).addAndGet(meal[0]);   // a top-up adds to the balance
                }
                int frequency = (int) meal[1];
                if (frequency > 0) {
                    rides(req.phone()).addAndGet(frequency);
                    JsonObject card = new JsonObject();
                    card.addProperty("createDate", LocalDate.now().toString());
                    card.addProperty("expireDate", LocalDate.now().plusDays(30).toString());   // as the seed's card
                    card.addProperty("frequence", String.valueOf(frequency));
                    card.addProperty("isUse", "0");
                    card.addProperty("source", "购买");
                    RIDE_CARDS.computeIfAbsent(req.phone(), k -> new JsonArray()).add(card);
                }
                o.addProperty("payData", "");
                o.addProperty("msg", "支付成功");
            } else {
                o.addProperty("payData", payData(Integer.parseInt(channel), o.get("orderId").getAsString(), meal[0]));
                o.addProperty("msg", "");
            }
            return Reply.ok(o);
        });
        // The bank texts the user a code for this channel; the flow number ties the code to the user and channel.
        r.post("app/pay/v3/sms/send", req -> textFlow(req, "payFlowNo", "PF", PAY_FLOWS,
                req.phone() + "|" + req.param("channel_id")));
        // Only a channel the list offers, under its own type, is authorised.
        r.post("app/pay/v3/channel/auth", req -> {
            Reply login = needLogin(req);
            if (login != null) {
                return login;
            }
            for (JsonElement c : data().getAsJsonObject("bwtonpay").getAsJsonObject("channels").getAsJsonArray("externalChannel")) {
                JsonObject channel = c.getAsJsonObject();
                if (channel.get("id").getAsString().equals(req.param("channel_id"))
                        && channel.get("payChannelType").getAsString().equals(req.param("pay_type"))) {
                    return Reply.ok(null);
                }
            }
            return Reply.fail("0004", "支付通道不存在");
        });
        r.post("app/park/v1/pay/list", req -> Reply.ok(data().getAsJsonObject("bwtonpay").get("parkPayList")));
        // A parking order of a park in the seed, at its fee; paid once: from the balance (101) here, else by
        // the channel's SDK.
        r.post("app/park/v1/pay/create", req -> {
            JsonObject order = PARK_ORDERS.get(String.valueOf(req.param("order_id")));
            if (order == null || !order.get("user").getAsString().equals(user(req))
                    || !order.get("order_fee").getAsString().equals(req.param("order_fee"))) {
                return Reply.fail("0004", "订单不存在");
            }
            boolean balance = "101".equals(req.param("pay_channel_id"));
            if (balance) {
                if (!charge(req.phone(), new BigDecimal(req.param("order_fee")).movePointRight(2).longValue())) {
                    return Reply.fail("1304", "余额不足");
                }
                PARK_ORDERS.remove(req.param("order_id"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("pay_flow_no", "PK" + SEQ.incrementAndGet());
            o.addProperty("payData", balance ? "" : payData(Integer.parseInt(req.param("pay_channel_id")), order.get("order_id").getAsString(),
                    new BigDecimal(req.param("order_fee")).movePointRight(2).longValue()));
            JsonObject body = new JsonObject();
            body.addProperty("errcode", BackendServer.SUCCESS);
            body.addProperty("errmsg", balance ? "支付成功" : "");
            body.add("result", o);
            return Reply.raw(200, "application/json;charset=utf-8", body.toString());
        });
        r.post("app/park/v1/order/create", req -> {
            for (JsonElement e : data().getAsJsonObject("bwtonpay").getAsJsonArray("parks")) {
                if (e.getAsJsonObject().get("park_id").getAsString().equals(req.param("park_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("order_id", "PO" + SEQ.incrementAndGet());
                    o.add("order_fee", e.getAsJsonObject().get("order_fee"));
                    JsonObject order = o.deepCopy();
                    order.addProperty("user", user(req));
                    PARK_ORDERS.put(o.get("order_id").getAsString(), order);
                    return Reply.ok(o);
                }
            }
            return Reply.fail("0004", "停车场不存在");
        });
        r.post("app/park/v1/list", req -> {
            JsonObject o = new JsonObject();
            o.add("parks", data().getAsJsonObject("bwtonpay").get("parks"));
            return Reply.ok(o);
        });

        // ---------------- wallet (WalletService) ----------------
        JsonObject wallet = data().getAsJsonObject("wallet");
        r.post("app/account/getAccountInfo", req -> {
            JsonObject o = wallet.getAsJsonObject("account").deepCopy();
            o.addProperty("balance", balance(user(req)).get());
            o.addProperty("frequency", rides(user(req)).get());
            // the same figures as the mine header's accounts: type 2 the balance (fen), type 1 the rides
            JsonArray accounts = new JsonArray();
            for (long[] account : new long[][]{{2, balance(user(req)).get()}, {1, rides(user(req)).get()}}) {
                JsonObject a = new JsonObject();
                a.addProperty("accountId", user(req) + "-" + account[0]);
                a.addProperty("accountType", account[0]);
                a.addProperty("balance", account[1]);
                a.addProperty("defaultAccount", account[0] == 2);
                accounts.add(a);
            }
            o.add("accounts", accounts);
            return Reply.ok(o);
        });
        // The user's coupons not used yet (a new user holds the seed's).
        r.post("app/coupon/queryCouponNum", req -> {
            int count = 0;
            for (JsonElement e : wallet.getAsJsonArray("coupons")) {
                count += e.getAsJsonObject().get("used").getAsBoolean() ? 0 : 1;
            }
            return Reply.ok(count);
        });
        r.post("app/pay/getRechargeInfo", req -> {
            JsonObject o = wallet.getAsJsonObject("rechargeInfo").deepCopy();
            o.addProperty("balance", balance(user(req)).get());
            return Reply.ok(o);
        });
        r.post("app/pay/getFreCardInfo", req -> {
            JsonObject o = wallet.getAsJsonObject("freCardInfo").deepCopy();
            o.addProperty("balance", rides(user(req)).get());
            return Reply.ok(o);
        });
        r.post("app/pay/getUserFreCardUseDetail", req -> {
            JsonObject o = wallet.getAsJsonObject("cardUseDetail").deepCopy();
            o.getAsJsonArray("rows").addAll(RIDE_CARDS.getOrDefault(user(req), new JsonArray()));
            o.addProperty("total_count", String.valueOf(o.getAsJsonArray("rows").size()));
            return Reply.ok(o);
        });
        r.post("app/account/queryAccountExternalList", req -> Reply.ok(bankCards(user(req))));
        r.post("app/account/unbindAccountExternal", req -> {
            String id = req.param("external_id") != null ? req.param("external_id") : req.param("externalId");
            if (id == null || id.isEmpty()) {
                return Reply.fail("0001", "参数错误");
            }
            UNBOUND.computeIfAbsent(user(req), k -> ConcurrentHashMap.newKeySet()).add(id);
            return Reply.ok(null);
        });
        r.post("app/account/queryChargeSequenceList", req -> Reply.ok(PAY_ORDERS.getOrDefault(user(req), wallet.getAsJsonArray("payOrder"))));
        r.post("app/account/saveChargeSequence", req -> {
            JsonElement seq = req.json().get("charge_sequences");
            if (seq == null || !seq.isJsonArray()) {
                return Reply.fail("0001", "参数错误");
            }
            JsonArray saved = new JsonArray();
            for (JsonElement e : seq.getAsJsonArray()) {
                String id = e.getAsJsonObject().get("accountId").getAsString();
                for (JsonElement p : wallet.getAsJsonArray("payOrder")) {
                    if (p.getAsJsonObject().get("accountId").getAsString().equals(id)) {
                        saved.add(p);
                    }
                }
            }
            PAY_ORDERS.put(user(req), saved);
            return Reply.ok(null);
        });
        r.post("app/user/updateIntelligentFee", req -> {
            Reply login = needLogin(req);
            if (login != null) {
                return login;
            }
            INTELLIGENT_FEE.put(req.phone(), Boolean.parseBoolean(req.param("has_open")));
            return Reply.ok(null);
        });
    }

    /** The user's bank cards: the seed's and those bound since, less those unbound. */
    private static JsonArray bankCards(String user) {
        JsonArray all = data().getAsJsonObject("wallet").getAsJsonArray("bankCards");
        all.addAll(BOUND_CARDS.getOrDefault(user, new JsonArray()));
        Set<String> unbound = UNBOUND.getOrDefault(user, Set.of());
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            if (!unbound.contains(e.getAsJsonObject().get("externalId").getAsString())) {
                list.add(e);
            }
        }
        return list;
    }

    /** A card the bank bound for this user (AccountsEndpoints' bankcard/bind-page and bankcard/bind). */
    static void bindCard(String user, String cardNo, String typeName) {
        JsonObject card = new JsonObject();
        card.addProperty("externalId", "ext-" + SEQ.incrementAndGet());
        card.addProperty("accountName", "银行卡");
        card.addProperty("accountNo", cardNo.substring(0, 4) + " **** " + cardNo.substring(cardNo.length() - 4));
        card.addProperty("accountTypeName", typeName);
        card.addProperty("logoUrl", "");
        card.addProperty("hasQuickPay", 1);
        card.addProperty("ableToUse", true);
        BOUND_CARDS.computeIfAbsent(user, k -> new JsonArray()).add(card);
    }

    /**
     * {price in fen, rides} of the meal: business type 1 a frequency card of freCardInfo, 2 a top-up of
     * rechargeInfo (its "other amount" meal: the amount asked, within min and max yuan); null for none.
     */
    private static long[] meal(String businessType, String mealId, String askedFen) {
        JsonObject wallet = data().getAsJsonObject("wallet");
        boolean card = "1".equals(businessType);
        JsonObject info = wallet.getAsJsonObject(card ? "freCardInfo" : "rechargeInfo");
        for (JsonElement e : info.getAsJsonArray(card ? "card_info" : "recharge_info")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("meal_id").getAsString().equals(mealId)) {
                continue;
            }
            if (!m.get("other_balance").getAsBoolean()) {
                return new long[]{new BigDecimal(m.get("amount").getAsString()).movePointRight(2).longValue(),
                        card ? m.get("frequency").getAsLong() : 0};
            }
            long fen = askedFen == null ? 0 : Long.parseLong(askedFen);
            return fen >= info.get("min_amount").getAsLong() * 100 && fen <= info.get("max_amount").getAsLong() * 100
                    ? new long[]{fen, 0} : null;
        }
        return null;
    }

    /** The pay request a channel's SDK takes (BwtPayManager.startPay's channel numbers): WeChat's JSON, Alipay's order string, UnionPay's tn, CMB's request data. */
    private static String payData(int channel, String orderId, long fen) {
        switch (channel) {
            case 2:
                return "app_id=alipay-test&method=alipay.trade.app.pay&out_trade_no=" + orderId + "&total_amount="
                        + BigDecimal.valueOf(fen, 2).toPlainString();
            case 3:
                return "tn-" + orderId;
            case 5:
                return "{\"reqData\":{\"orderNo\":\"" + orderId + "\",\"amount\":\"" + BigDecimal.valueOf(fen, 2).toPlainString() + "\"}}";
            default:
                return WECHAT_PAY_DATA.replace("\"prepayid\":\"pp\"", "\"prepayid\":\"pp-" + orderId + "\"");
        }
    }

    /** Whether this user turned intelligent pay on (app/user/updateIntelligentFee), for the user's pay_type. */
    static boolean intelligentFee(String phone) {
        return INTELLIGENT_FEE.getOrDefault(phone, false);
    }

    private static Reply readyStatus(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("payPwdStatus", PAY_PASSWORDS.containsKey(user(req)) ? 1 : 2);
        o.addProperty("exemptPayPasswordStatus", EXEMPT.getOrDefault(user(req), false) ? 1 : 0);
        return Reply.ok(o);
    }

    /** Null when field holds the caller's pay password, else the refusal. */
    private static Reply checkPayPassword(Req req, String field) {
        String set = PAY_PASSWORDS.get(user(req));
        if (set == null) {
            return Reply.fail("0238", "请先设置支付密码");
        }
        return set.equals(req.param(field)) ? null : Reply.fail("0716", "支付密码错误");
    }

    private static Reply setPayPassword(Req req, String field) {
        Reply login = needLogin(req);
        if (login != null) {
            return login;
        }
        String password = req.param(field);
        if (password == null || password.isEmpty()) {
            return Reply.fail("0001", "支付密码不能为空");
        }
        PAY_PASSWORDS.put(req.phone(), password);
        return Reply.ok(null);
    }

    /** Texts the logged-in user a code and answers a new flow number (under field) that ties it to what. */
    private static Object textFlow(Req req, String field, String prefix, Map<String, String> flows, String what) {
        Reply login = needLogin(req);
        if (login != null) {
            return login;
        }
        Object sent = sendCode(req.phone(), "6");
        if (!(sent instanceof Reply) || !BackendServer.SUCCESS.equals(((Reply) sent).errcode)) {
            return sent;
        }
        JsonObject o = new JsonObject();
        o.addProperty(field, prefix + SEQ.incrementAndGet());
        flows.put(o.get(field).getAsString(), what);
        return Reply.ok(o);
    }

    /** A code of this length texted to phone, kept by AccountsEndpoints (read with AccountsEndpoints.lastCode(phone, "qrpay")). */
    private static Object sendCode(String phone, String length) {
        JsonObject o = new JsonObject();
        o.addProperty("mobile_phone", phone);
        o.addProperty("sms_type", SMS_TYPE);
        o.addProperty("sms_code_len", length);
        return AccountsEndpoints.sendSmsCode(new Req("POST", "bas/mc/v1/send-sms-code", Map.of(), Map.of(), Map.of(), o.toString()));
    }

    /** True (once) when code is the one last texted to phone by sendCode. */
    private static boolean checkCode(String phone, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("mobile_phone", phone);
        o.addProperty("sms_type", SMS_TYPE);
        o.addProperty("sms_code", code);
        Object checked = AccountsEndpoints.checkSmsCode(new Req("POST", "bas/mc/v1/check-sms-code", Map.of(), Map.of(), Map.of(), o.toString()));
        return checked instanceof Reply && BackendServer.SUCCESS.equals(((Reply) checked).errcode);
    }

    private static String issueAuthId(Req req) {
        String authId = "auth-" + SEQ.incrementAndGet();
        AUTH_IDS.put(authId, user(req));
        return authId;
    }

    /** The user's wallet balance in fen, from the seed until a payment. */
    private static AtomicLong balance(String user) {
        return BALANCES.computeIfAbsent(user, k -> new AtomicLong(data().getAsJsonObject("wallet").getAsJsonObject("account").get("balance").getAsLong()));
    }

    /** The user's frequency-card rides, from the seed until a purchase. */
    private static AtomicInteger rides(String user) {
        return RIDES.computeIfAbsent(user, k -> new AtomicInteger(data().getAsJsonObject("wallet").getAsJsonObject("account").get("frequency").getAsInt()));
    }

    /** Takes fen from the user's balance; false (nothing taken) when it is short. */
    private static boolean charge(String user, long fen) {
        AtomicLong balance = balance(user);
        synchronized (balance) {
            if (balance.get() < fen) {
                return false;
            }
            balance.addAndGet(-fen);
            return true;
        }
    }

    private static String user(Req req) {
        return req.phone() == null ? "guest" : req.phone();
    }
}
