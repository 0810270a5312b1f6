// Backend stand-in (test/start tooling, not part of the app): endpoints of the city ride-code SDK part
// (issue 8: ride code, Yi SDK server, bus code, smart stations) and the payment & wallet part (issue 9:
// QR pay, cashier, confirm/parking pay, wallet). Data: data/citypay.json. State (opened ride codes, issued
// pay codes and their payment, unbound cards, saved deduction order) is kept in memory per user (the phone
// of the token). A pay code is paid once a terminal scans it: POST test/qrpay/terminal-scan {order_batch} (none: all unpaid codes;
// "check":"password"/"sms" asks for the pay password / an SMS code first, paid by passivity/addition).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CitypayEndpoints implements Endpoints {
    static final Map<String, String> PAY_CODES = new ConcurrentHashMap<>();   // order_batch -> "0"/"1"
    static final Map<String, Set<String>> UNBOUND = new ConcurrentHashMap<>();
    static final Map<String, JsonArray> PAY_ORDERS = new ConcurrentHashMap<>();
    static final AtomicInteger SEQ = new AtomicInteger();
    static final Map<String, String> GZ_STATUS = new ConcurrentHashMap<>();   // Guangzhou user -> card status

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
        r.post("bas/mc/v1/send-sms-code", AccountsEndpoints::sendSmsCode);
        r.post("bas/mc/v1/check-sms-code", req -> "123456".equals(req.param("code"))
                ? Reply.ok(null) : AccountsEndpoints.checkSmsCode(req));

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
        r.post("app/qrpay/v1/consume/ready-status", req -> Reply.ok(data().getAsJsonObject("qrpay").get("readyStatus")));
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
            o.addProperty("amount", "2.00");
            return Reply.ok(o);
        });
        r.post("test/qrpay/terminal-scan", req -> {
            // "check":"password" / "sms": the terminal asks for the pay password (state P) or an SMS code
            // (state S) first instead of paying
            String check = req.param("check");
            String state = "password".equals(check) ? "P" : "sms".equals(check) ? "S" : "1";
            String batch = req.param("order_batch");
            if (batch == null || batch.isEmpty()) {
                PAY_CODES.replaceAll((k, v) -> "0".equals(v) ? state : v);   // no batch named: every unpaid code
            } else {
                PAY_CODES.put(batch, state);
            }
            return Reply.ok(null);
        });
        r.post("app/qrpay/v1/passivity/addition", req -> {
            String batch = req.param("order_batch");
            if (batch != null && ("P".equals(PAY_CODES.get(batch)) || "S".equals(PAY_CODES.get(batch)))) {
                PAY_CODES.put(batch, "1");
            }
            return Reply.ok(null);
        });
        r.post("app/qrpay/v1/initiative/order", req -> {
            JsonObject o = data().getAsJsonObject("qrpay").getAsJsonObject("initiativeOrder").deepCopy();
            o.addProperty("initiative_trans_id", "IT" + SEQ.incrementAndGet());
            return Reply.ok(o);
        });
        r.post("app/qrpay/v1/initiative/consume", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("pay_status", "1");
            o.addProperty("amount", data().getAsJsonObject("qrpay").getAsJsonObject("initiativeOrder").get("amount").getAsString());
            return Reply.ok(o);
        });
        BackendServer.Handler ok = req -> Reply.ok(null);
        for (String p : new String[]{"app/qrpay/v1/exempt/setting", "app/qrpay/v1/sms/send", "app/qrpay/v1/password/verify",
                "app/qrpay/v1/password/modify", "app/qrpay/v1/password/reset", "app/qrpay/v1/password/set", "app/qrpay/v1/consume/open"}) {
            r.post(p, ok);
        }
        r.post("app/qrpay/v1/identity/verify", req -> {
            if (!"123456".equals(req.param("code"))) {
                return Reply.fail("0105", "验证码错误");
            }
            JsonObject o = new JsonObject();
            o.addProperty("auth_id", "auth-" + SEQ.incrementAndGet());
            o.addProperty("reserved", "");
            return Reply.ok(o);
        });
        r.post("app/qrpay/v1/sms/verify", req -> {
            if (!"123456".equals(req.param("code"))) {
                return Reply.fail("0105", "验证码错误");
            }
            JsonObject o = new JsonObject();
            o.addProperty("authId", "auth-" + SEQ.incrementAndGet());
            return Reply.ok(o);
        });

        // ---------------- cashier (metro/cashier PayService) ----------------
        r.post("app/cashier/v1/pay-channel/query", req -> Reply.ok(data().getAsJsonObject("cashier").get("channels")));
        r.post("app/cashier/v1/sms-code/send", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("smsFlowNo", "SMS" + SEQ.incrementAndGet());
            return Reply.ok(o);
        });
        r.post("app/cashier/v1/order/create-or-pay", req -> {
            JsonObject o = new JsonObject();
            String tradeNo = req.param("trade_no");
            o.addProperty("tradeNo", tradeNo == null || tradeNo.isEmpty() ? "T" + SEQ.incrementAndGet() : tradeNo);
            o.addProperty("payData", "");
            return Reply.ok(o);
        });
        r.post("app/cashier/v1/order/result", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("tradeNo", req.param("trade_no"));
            o.addProperty("tradeStatus", 103);
            return Reply.ok(o);
        });
        r.post("app/cashier/v1/consume/ready-status", req -> Reply.ok(data().getAsJsonObject("qrpay").get("readyStatus")));

        // ---------------- confirm pay / parking (bwtonpay PayService) ----------------
        r.post("app/pay/v3/channel/list", req -> Reply.ok(data().getAsJsonObject("bwtonpay").get("channels")));
        r.post("app/pay/v3/order/create", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("orderId", "O" + SEQ.incrementAndGet());
            o.addProperty("payChannel", 1);
            o.addProperty("payData", "{\"appid\":\"wx-test\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"0\",\"sign\":\"s\"}");
            o.addProperty("msg", "");
            return Reply.ok(o);
        });
        r.post("app/pay/v3/sms/send", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("payFlowNo", "PF" + SEQ.incrementAndGet());
            return Reply.ok(o);
        });
        r.post("app/pay/v3/channel/auth", ok);
        r.post("app/park/v1/pay/list", req -> Reply.ok(data().getAsJsonObject("bwtonpay").get("parkPayList")));
        r.post("app/park/v1/pay/create", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("pay_flow_no", "PK" + SEQ.incrementAndGet());
            o.addProperty("payData", "");   // the balance channel is charged here: no SDK step
            JsonObject body = new JsonObject();
            body.addProperty("errcode", BackendServer.SUCCESS);
            body.addProperty("errmsg", "支付成功");
            body.add("result", o);
            return Reply.raw(200, "application/json;charset=utf-8", body.toString());
        });
        r.post("app/park/v1/order/create", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("order_id", "PO" + SEQ.incrementAndGet());
            o.addProperty("order_fee", "5.00");
            return Reply.ok(o);
        });
        r.post("app/park/v1/list", req -> Reply.ok(new JsonObject()));

        // ---------------- wallet (WalletService) ----------------
        JsonObject wallet = data().getAsJsonObject("wallet");
        r.post("app/account/getAccountInfo", req -> Reply.ok(wallet.get("account")));
        r.post("app/coupon/queryCouponNum", req -> Reply.ok(0));
        r.post("app/pay/getRechargeInfo", req -> Reply.ok(wallet.get("rechargeInfo")));
        r.post("app/pay/getFreCardInfo", req -> Reply.ok(wallet.get("freCardInfo")));
        r.post("app/pay/getUserFreCardUseDetail", req -> Reply.ok(wallet.get("cardUseDetail")));
        r.post("app/account/queryAccountExternalList", req -> {
            Set<String> unbound = UNBOUND.getOrDefault(user(req), Set.of());
            JsonArray list = new JsonArray();
            for (JsonElement e : wallet.getAsJsonArray("bankCards")) {
                if (!unbound.contains(e.getAsJsonObject().get("externalId").getAsString())) {
                    list.add(e);
                }
            }
            return Reply.ok(list);
        });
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
        r.post("app/user/updateIntelligentFee", ok);
    }

    private static String user(Req req) {
        return req.phone() == null ? "guest" : req.phone();
    }
}
