// Backend stand-in (test/start tooling, not part of the app): endpoints of the accounts part — user
// check, SMS codes, login by code / password / one-tap carrier token, registration, passwords, phone
// change, third-party bind, identity check, the caller's own user info and its edits, real name and
// bank cards, feedback, coupon statistics, and skins (themes list, applied theme per user).
// Users live in memory, seeded from data/accounts.json. A phone number logs in and gets its own token
// (Sessions); user info is always the token's user. SMS codes are random digits of the sms_code_len asked (else 4, the
// login pages' length) kept per phone and SMS type (no SMS is sent: tests read them with AccountsEndpoints.lastCode).
// Paths: trip/user/v1/…, bas/mc/v1|v2/…, bas/carbon/… are named by the app's UserService /
// CommonBizService; the legacy app/user/… paths are those of the legacy services.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountsEndpoints implements Endpoints {

    /** One account. */
    static final class User {
        String userId;
        String unionId;
        String phone;
        String password;
        String nickname = "";
        String userName = "";
        String idNo = "";
        int gender;
        String birthday = "";
        String profession = "";
        int authStatus;
        /** The payment account is open (app/account/open); its pay password is kept with the payments' (CitypayEndpoints). */
        boolean accountOpen;
        /** The server asks this user to confirm their identity after a login (check_status false). */
        boolean identityCheck;
        String regDate;
        /** The key of the user's avatar on the image host (QiniuEndpoints). */
        String imagePath = "";
        /** The user's valid coupons, and how many of them the user has been told of (api/card/coupon/statistics). */
        int coupons;
        int couponsSeen;
    }

    private static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** phone + "|" + sms type -> code */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** sms token -> phone */
    private static final Map<String, String> SMS_TOKENS = new ConcurrentHashMap<>();
    /** open_type + "|" + open_id -> phone */
    private static final Map<String, String> THIRD_BINDS = new ConcurrentHashMap<>();
    /** Alipay real-name biz_no -> phone of the caller who started it (app/user/autonym/verify) */
    private static final Map<String, String> AUTONYM_BIZ = new ConcurrentHashMap<>();
    /** bind id of an issued bank bind page -> phone|card number */
    private static final Map<String, String> BIND_PAGES = new ConcurrentHashMap<>();
    /** phone -> theme_release_code the user applied */
    private static final Map<String, String> USED_THEME = new ConcurrentHashMap<>();
    /** Feedback bodies received (app/suggestion/newSuggestion), in order. */
    private static final java.util.List<JsonObject> FEEDBACKS = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile boolean seeded;

    /** The last SMS code sent to this phone for this SMS type, or null. */
    public static String lastCode(String phone, String smsType) {
        return CODES.get(phone + "|" + smsType);
    }

    /** The legacy user object (app/user/…) of this phone, or null (for other parts' endpoints). */
    public static JsonObject legacyUserOf(String phone) {
        seed();
        User u = phone == null ? null : USERS.get(phone);
        return u == null ? null : legacyUser(u);
    }

    /** The bas user object (user_info) of this phone, or null (for other parts' endpoints). */
    public static JsonObject basUserOf(String phone) {
        seed();
        User u = phone == null ? null : USERS.get(phone);
        return u == null ? null : basUser(u);
    }

    /**
     * bas/mc/v1/send-sms-code: a fresh code of sms_code_len digits for mobile_phone and sms_type (also for other
     * parts' handlers of this path); with no length asked, 4, but 6 for type 16 (the pay code's check, whose
     * dialog takes six).
     */
    public static Object sendSmsCode(Req req) {
        String length = req.param("sms_code_len");
        String type = req.param("sms_type");
        return sendCode(req.param("mobile_phone"), type, length != null ? Integer.parseInt(length) : "16".equals(type) ? 6 : 4);
    }

    /** bas/mc/v1|v2/check-sms-code: the code last sent for this phone and type (sms_code or code) gives an SMS token. */
    public static Object checkSmsCode(Req req) {
        seed();
        String phone = req.param("mobile_phone");
        String code = req.param("sms_code") != null ? req.param("sms_code") : req.param("code");
        if (!takeCode(phone, req.param("sms_type"), code)) {
            return Reply.fail("1002", "验证码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("sms_token", issueSmsToken(phone));
        return Reply.ok(o);
    }

    /** The feedback bodies received since the last reset. */
    public static java.util.List<JsonObject> feedbacks() {
        return new java.util.ArrayList<>(FEEDBACKS);
    }

    /** Back to the seeded users; codes, SMS tokens, binds and feedback forgotten (tests). */
    public static synchronized void reset() {
        USERS.clear();
        CODES.clear();
        SMS_TOKENS.clear();
        THIRD_BINDS.clear();
        AUTONYM_BIZ.clear();
        BIND_PAGES.clear();
        USED_THEME.clear();
        FEEDBACKS.clear();
        seeded = false;
        seed();
    }

    static synchronized void seed() {
        if (seeded) {
            return;
        }
        seeded = true;
        for (JsonElement e : Data.of("accounts").getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("mobile_phone").getAsString(), o.get("password").getAsString());
            u.nickname = o.get("nickname").getAsString();
            u.userName = o.get("user_name").getAsString();
            u.idNo = o.get("id_no").getAsString();
            u.gender = o.get("gender").getAsInt();
            u.birthday = o.get("birthday").getAsString();
            u.profession = o.get("profession").getAsString();
            u.authStatus = o.get("auth_status").getAsInt();
            u.identityCheck = o.has("identity_check") && o.get("identity_check").getAsBoolean();
            u.coupons = o.has("coupons") ? o.get("coupons").getAsInt() : 0;
        }
    }

    private static User newUser(String phone, String password) {
        User u = new User();
        u.userId = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        u.unionId = "n" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        u.phone = phone;
        u.password = password;
        u.regDate = String.valueOf(System.currentTimeMillis());
        USERS.put(phone, u);
        return u;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Accepts a code once: true when it is the one last sent to this phone for this type. */
    private static boolean takeCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        String sent = CODES.get(key);
        if (sent == null || code == null || !sent.equals(code)) {
            return false;
        }
        CODES.remove(key);
        return true;
    }

    /** Accepts a code of any SMS type sent to this phone (the login-by-code call names no type). */
    private static boolean takeAnyCode(String phone, String code) {
        for (Map.Entry<String, String> e : CODES.entrySet()) {
            if (e.getKey().startsWith(phone + "|") && e.getValue().equals(code)) {
                CODES.remove(e.getKey());
                return true;
            }
        }
        return false;
    }

    private static String issueSmsToken(String phone) {
        String t = "st" + UUID.randomUUID().toString().replace("-", "");
        SMS_TOKENS.put(t, phone);
        return t;
    }

    /** The phone an SMS token was issued for (used once), or null. */
    private static String takeSmsToken(String token, String phone) {
        if (token == null) {
            return null;
        }
        String p = SMS_TOKENS.get(token);
        if (p == null || (phone != null && !p.equals(phone))) {
            return null;
        }
        SMS_TOKENS.remove(token);
        return p;
    }

    /** The fields both user objects (bas and legacy) carry under the same names. */
    private static JsonObject commonUser(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.userId);
        o.addProperty("union_id", u.unionId);
        o.addProperty("user_name", u.userName);
        o.addProperty("mobile_phone", u.phone);
        o.addProperty("id_no", u.idNo);
        o.addProperty("profession", u.profession);
        o.addProperty("birthday", u.birthday);
        o.addProperty("user_image_path", u.imagePath);
        o.addProperty("nickname", u.nickname);
        o.add("business_open_list", new com.google.gson.JsonArray());
        o.addProperty("obtain_code_status", RidecodeEndpoints.isOpened(u.phone) ? 1 : 0);
        return o;
    }

    /** bas user object (trip/user/v1/…). */
    static JsonObject basUser(User u) {
        JsonObject o = commonUser(u);
        o.addProperty("gender", u.gender);
        o.addProperty("auth_status", u.authStatus);
        o.addProperty("login_pwd_status", u.password == null ? 0 : 1);
        return o;
    }

    /** Legacy user object (app/user/…). */
    static JsonObject legacyUser(User u) {
        JsonObject o = commonUser(u);
        o.addProperty("reg_date", u.regDate);
        o.addProperty("share_id", u.userId); // names the inviter in the invite link
        o.addProperty("id_type", 1);
        o.addProperty("sex", u.gender);
        o.addProperty("real_name_auth", u.authStatus);
        o.addProperty("real_name_open", u.accountOpen ? 1 : 0);
        return o;
    }

    /** LoginEntity / RegisteEntity / ThirdBindAndLoginEntity: a new session for this user. */
    private static JsonObject basLogin(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_token", Sessions.login(u.phone));
        o.add("user", basUser(u));
        o.addProperty("mobile_phone", u.phone);
        o.addProperty("check_status", !u.identityCheck);
        o.addProperty("identity_check_status", false);
        return o;
    }

    /** LoginResultInfo (legacy): token, user, and the user's fields at top level. */
    private static JsonObject legacyLogin(User u) {
        JsonObject o = legacyUser(u);
        o.addProperty("token", Sessions.login(u.phone));
        o.add("user", legacyUser(u));
        o.addProperty("check_status", !u.identityCheck);
        return o;
    }

    private static Object notLoggedIn() {
        return Reply.fail("9999999", "登录已过期，请重新登录");
    }

    /** A handler of a logged-in caller's request. */
    private interface CallerHandler {
        Object handle(Req req, User u) throws Exception;
    }

    /** The handler, answering "not logged in" for a caller with no session. */
    private static BackendServer.Handler loggedIn(BackendServer.Handler handler) {
        return req -> caller(req) == null ? notLoggedIn() : handler.handle(req);
    }

    /** The handler, given the caller's user; "not logged in" for a caller with no session. */
    private static BackendServer.Handler forCaller(CallerHandler handler) {
        return req -> {
            User u = caller(req);
            return u == null ? notLoggedIn() : handler.handle(req, u);
        };
    }

    /** {listKey: [{fields[0]: row[0], …}, …]}: a list the server keeps fixed. */
    private static JsonObject fixedList(String listKey, String[] fields, String[][] rows) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String[] row : rows) {
            JsonObject item = new JsonObject();
            for (int i = 0; i < fields.length; i++) {
                item.addProperty(fields[i], row[i]);
            }
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add(listKey, list);
        return o;
    }

    /** A name that is not blank and an 18-character ID number (the last may be X). */
    private static boolean validNameAndId(String name, String idNo) {
        return name != null && !name.trim().isEmpty() && idNo != null && idNo.matches("\\d{17}[\\dXx]");
    }

    private static User caller(Req req) {
        String phone = req.phone();
        return phone == null ? null : USERS.get(phone);
    }

    private static Object sendCode(String phone, String type, int length) {
        if (!isPhone(phone)) {
            return Reply.fail("1001", "请输入正确的手机号");
        }
        CODES.put(phone + "|" + (type == null ? "" : type), newCode(length));
        return Reply.ok(null);
    }

    /** A random code of this many digits. */
    private static String newCode(int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    private static Object loginByPwd(String phone, String password, boolean legacy) {
        User u = phone == null ? null : USERS.get(phone);
        if (u == null || u.password == null || !u.password.equals(password)) {
            return Reply.fail("2001", "手机号或密码错误");
        }
        return Reply.ok(legacy ? legacyLogin(u) : basLogin(u));
    }

    private static Object loginByCode(String phone, String code, boolean legacy) {
        if (!isPhone(phone)) {
            return Reply.fail("1001", "请输入正确的手机号");
        }
        if (!takeAnyCode(phone, code)) {
            return Reply.fail("1002", "验证码错误");
        }
        User u = USERS.get(phone);
        if (u == null) {
            u = newUser(phone, null);
        }
        return Reply.ok(legacy ? legacyLogin(u) : basLogin(u));
    }

    private static boolean validPassword(String pwd) {
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 16;
    }

    @Override
    public void register(BackendServer.Routes r) {
        seed();

        r.post("trip/user/v1/user-check", req -> {
            String phone = req.param("mobile_phone");
            if (!isPhone(phone)) {
                return Reply.fail("1001", "请输入正确的手机号");
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_status", USERS.containsKey(phone) ? 1 : 0);
            return Reply.ok(o);
        });

        r.post("bas/mc/v1/send-sms-code", AccountsEndpoints::sendSmsCode);
        r.post("bas/mc/v1/check-sms-code", AccountsEndpoints::checkSmsCode);
        r.post("bas/mc/v2/check-sms-code", AccountsEndpoints::checkSmsCode);

        r.post("trip/user/v1/login-by-sms-code", req -> loginByCode(req.param("mobile_phone"), req.param("sms_code"), false));
        r.post("trip/user/v1/login-by-password", req -> loginByPwd(req.param("mobile_phone"), req.param("password"), false));

        r.post("trip/user/v1/user-register", req -> {
            String phone = req.param("mobile_phone");
            if (takeSmsToken(req.param("sms_token"), phone) == null) {
                return Reply.fail("1003", "验证信息已失效，请重新获取验证码");
            }
            if (!validPassword(req.param("password"))) {
                return Reply.fail("1004", "密码格式不正确");
            }
            User u = USERS.get(phone);
            if (u != null && u.password != null) {
                return Reply.fail("1005", "该手机号已注册");
            }
            if (u == null) {
                u = newUser(phone, req.param("password"));
            } else {
                u.password = req.param("password");
            }
            return Reply.ok(basLogin(u));
        });

        // find-password (forgot) and modify-password (change): an SMS token for the phone, then the
        // new password.
        BackendServer.Handler setPassword = req -> {
            String phone = req.param("mobile_phone");
            User u = phone == null ? null : USERS.get(phone);
            if (u == null) {
                return Reply.fail("1006", "用户不存在");
            }
            if (takeSmsToken(req.param("sms_token"), phone) == null) {
                return Reply.fail("1003", "验证信息已失效，请重新获取验证码");
            }
            if (!validPassword(req.param("password"))) {
                return Reply.fail("1004", "密码格式不正确");
            }
            u.password = req.param("password");
            return Reply.ok(null);
        };
        r.post("trip/user/v1/find-password", setPassword);
        r.post("trip/user/v1/modify-password", setPassword);

        // The caller's phone changes to the new number (SMS code sent to the new number).
        r.post("trip/user/v1/modify-phone", forCaller((req, u) -> {
            String phone = req.param("mobile_phone");
            if (!isPhone(phone)) {
                return Reply.fail("1001", "请输入正确的手机号");
            }
            if (USERS.containsKey(phone)) {
                return Reply.fail("1007", "该手机号已被使用");
            }
            if (!takeAnyCode(phone, req.param("sms_code"))) {
                return Reply.fail("1002", "验证码错误");
            }
            USERS.remove(u.phone);
            u.phone = phone;
            USERS.put(phone, u);
            Sessions.moveTo(req.token(), phone);
            return Reply.ok(null);
        }));

        // One-tap login: the carrier (the one-tap SDK's stand-in) tells the number its token was issued for.
        r.post("trip/user/v1/easy/login", req -> {
            String phone = com.mobile.auth.gatewayauth.PhoneNumberAuthHelper.numberOf(req.param("access_token"));
            if (!isPhone(phone)) {
                return Reply.fail("1008", "一键登录失败，请使用其他方式登录");
            }
            User u = USERS.get(phone);
            if (u == null) {
                u = newUser(phone, null);
            }
            return Reply.ok(basLogin(u));
        });

        // Identity check after login: the code sent to the user's own phone.
        r.post("trip/user/v1/user-identity-check", req -> {
            String unionId = req.param("union_id");
            for (User u : USERS.values()) {
                if (u.unionId.equals(unionId)) {
                    // As app/user/checkRealName: the last six characters of the user's ID number.
                    String code = req.param("check_code");
                    if (u.idNo.length() < 6 || code == null
                            || !u.idNo.substring(u.idNo.length() - 6).equalsIgnoreCase(code)) {
                        return Reply.fail("1007", "身份信息校验失败");
                    }
                    JsonObject o = basLogin(u);
                    o.addProperty("check_status", true);
                    return Reply.ok(o);
                }
            }
            return Reply.fail("1006", "用户不存在");
        });

        r.post("trip/user/v1/third/check", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("is_bind", THIRD_BINDS.containsValue(req.param("mobile_phone") == null ? "" : req.param("mobile_phone")));
            return Reply.ok(o);
        });

        // Binds the third-party account to the phone (SMS token) and logs that phone in.
        r.post("trip/user/v1/third-bind-phone", req -> {
            String phone = req.param("mobile_phone");
            // An SMS token from check-sms-code, or (the app's "gest mode") the code itself.
            if (takeSmsToken(req.param("sms_token"), phone) == null
                    && !takeAnyCode(phone == null ? "" : phone, req.param("sms_token"))) {
                return Reply.fail("1003", "验证信息已失效，请重新获取验证码");
            }
            THIRD_BINDS.put(req.param("open_type") + "|" + req.param("open_id"), phone);
            User u = USERS.get(phone);
            if (u == null) {
                u = newUser(phone, null);
            }
            JsonObject o = basLogin(u);
            o.addProperty("open_id", req.param("open_id"));
            return Reply.ok(o);
        });

        // Alipay's signed auth string for the SDK (open_type 2); built from the type and a fresh nonce.
        r.post("trip/user/v1/third/auth-url", req -> {
            String type = req.param("open_type");
            if (type == null || type.isEmpty()) {
                return Reply.fail("1009", "授权类型为空");
            }
            JsonObject o = new JsonObject();
            o.addProperty("auth_request_url", "apiname=com.alipay.account.auth&auth_type=AUTHACCOUNT&open_type="
                    + type + "&target_id=" + UUID.randomUUID());
            return Reply.ok(o);
        });

        // Third-party login. With an sms_token (thirdBindAndLogin): binds the account to the phone
        // and logs it in. Otherwise (thirdLogin): the account named by open_id (or, when the app has
        // none yet, by the auth code the SDK returned) logs its bound phone in; an unbound account
        // logs in as its guest user, with no phone (the app's guest mode, which then binds one).
        r.post("trip/user/v1/third/login", req -> {
            String type = req.param("open_type");
            String openId = req.param("open_id");
            if (openId == null || openId.isEmpty()) {
                openId = req.param("auth_code");
            }
            if (openId == null || openId.isEmpty()) {
                return Reply.fail("1010", "授权失败，请重试");
            }
            String phone;
            if (req.param("sms_token") != null) {
                phone = req.param("mobile_phone");
                if (takeSmsToken(req.param("sms_token"), phone) == null) {
                    return Reply.fail("1003", "验证信息已失效，请重新获取验证码");
                }
                THIRD_BINDS.put(type + "|" + openId, phone);
            } else {
                phone = THIRD_BINDS.get(type + "|" + openId);
            }
            JsonObject o;
            if (phone == null) {
                String guest = "guest|" + type + "|" + openId;
                User u = USERS.get(guest);
                if (u == null) {
                    u = newUser(guest, null);
                    u.phone = "";
                }
                o = new JsonObject();
                o.addProperty("user_token", Sessions.login(guest));
                o.add("user", basUser(u));
                o.addProperty("is_bind", false);
                o.addProperty("check_status", true);
            } else {
                User u = USERS.get(phone);
                if (u == null) {
                    u = newUser(phone, null);
                }
                o = basLogin(u);
                o.addProperty("is_bind", true);
            }
            o.addProperty("open_id", openId);
            return Reply.ok(o);
        });

        // authid (paths of the legacy AuthidService): payment password, real name, bank verify; all
        // for the logged-in caller.
        // The account opens once, with the pay password given ("" sets none); opening it again answers 0412.
        r.post("app/account/open", forCaller((req, u) -> {
            String pwd = req.param("pay_password");
            if (pwd == null) {
                return Reply.fail("2001", "请设置支付密码");
            }
            if (u.accountOpen) {
                return Reply.fail("0412", "账户已开通");
            }
            u.accountOpen = true;
            if (!pwd.isEmpty()) {
                CitypayEndpoints.PAY_PASSWORDS.put(u.phone, pwd);
            }
            return Reply.ok(null);
        }));
        BackendServer.Handler realName = forCaller((req, u) -> {
            String name = req.param("name");
            String idNo = req.param("id_no");
            if (!validNameAndId(name, idNo)) {
                return Reply.fail("2002", "姓名或身份证号不正确");
            }
            // bank verify: the bank texts a 6-digit code to the card's reserved phone and answers "2011"
            // until that code comes back (set-realname and the ID channel carry no code: name and ID only)
            if ("app/bankcard/verify".equals(req.path)) {
                String phone = req.param("mobile_phone");
                String code = req.param("sms_code");
                if (!isPhone(phone)) {
                    return Reply.fail("1001", "请输入正确的手机号");
                }
                if (code == null || code.isEmpty()) {
                    CODES.put(phone + "|bankverify", newCode(6));
                    return Reply.fail("2011", "验证码已发送");
                }
                if (!takeCode(phone, "bankverify", code)) {
                    return Reply.fail("1002", "验证码错误");
                }
            }
            u.userName = name.trim();
            u.idNo = idNo;
            u.authStatus = 1;
            return Reply.ok(null);
        });
        r.post("app/user/set-realname", realName);
        r.post("app/bankcard/verify", realName);
        // Add a card (AddBankActivity): the bank's bind page for a real-named caller. The page's
        // confirm link (bankcard/bind-confirm) binds the card and leads on to the outcome the app reads,
        // bind_result=success (PayActivity).
        r.post("app/bankcard/bind-page", forCaller((req, u) -> {
            if (u.authStatus != 1) {
                return Reply.fail("0710", "请先完成实名认证");
            }
            String card = req.param("bank_card_no");
            if (card == null || !card.matches("\\d{16,19}")) {
                return Reply.fail("0711", "银行卡号不正确");
            }
            String tail = card.substring(card.length() - 4);
            String bindId = "bp" + UUID.randomUUID().toString().replace("-", "");
            BIND_PAGES.put(bindId, u.phone + "|" + card);
            JsonObject o = new JsonObject();
            o.addProperty("bind_html", "<html><body><h3>银行卡绑定</h3><p>尾号" + tail + "</p>"
                    + "<a id=\"confirm\" href=\"http://" + req.header("host") + "/bankcard/bind-confirm?bind_id=" + bindId
                    + "\">确认绑定</a> <a href=\"https://bank.example/bind-done?bind_result=fail&msg=%E7%94%A8%E6%88%B7%E5%8F%96%E6%B6%88\">取消</a>"
                    + "</body></html>");
            return Reply.ok(o);
        }));
        // The bank page's confirmation binds the card once, then leads the page to its outcome link.
        r.get("bankcard/bind-confirm", req -> {
            String bound = BIND_PAGES.remove(String.valueOf(req.param("bind_id")));
            if (bound == null) {
                return Reply.raw(404, "text/html;charset=utf-8", "<html><body>绑定已失效</body></html>");
            }
            String card = bound.substring(bound.indexOf('|') + 1);
            CitypayEndpoints.bindCard(bound.substring(0, bound.indexOf('|')), card, "储蓄卡");
            String done = "https://bank.example/bind-done?bind_result=success&card=" + card.substring(card.length() - 4);
            return Reply.raw(200, "text/html;charset=utf-8", "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + done
                    + "\"></head><body><a id=\"done\" href=\"" + done + "\">绑定成功</a></body></html>");
        });
        // Real name by bank card (RealNameAuthVerifyActivity) and bind card (BindCardActivity): the ID
        // types, the card type (a card starting with 5 is a credit card, 102, which needs its expiry
        // and CVN; others debit, 101), and the bind: the bank texts a 6-digit code (the code dialog's
        // length) to the card's phone and answers "2011" until that code comes back.
        r.post("app/user/cert/support-list", req -> Reply.ok(fixedList("certificates_infos", new String[]{"id_type", "id_type_name", "id_regularity"},
                new String[][]{{"01", "身份证", ""}, {"03", "护照", "%5BA-Za-z0-9%5D%7B5%2C17%7D"}})));
        r.post("app/bankcard/check-type", req -> {
            String card = req.param("bank_card_no");
            if (card == null || !card.matches("\\d{16,19}")) {
                return Reply.fail("0711", "银行卡号不正确");
            }
            JsonObject o = new JsonObject();
            o.addProperty("account_type", card.startsWith("5") ? 102 : 101);
            return Reply.ok(o);
        });
        r.post("app/bankcard/bind", forCaller((req, u) -> {
            String name = req.param("name");
            String idNo = req.param("id_no");
            if (!validNameAndId(name, idNo)) {
                return Reply.fail("2002", "姓名或身份证号不正确");
            }
            String card = req.param("bank_card_no");
            String phone = req.param("mobile_phone");
            if (card == null || !card.matches("\\d{16,19}") || !isPhone(phone)) {
                return Reply.fail("0711", "银行卡号或手机号不正确");
            }
            if (card.startsWith("5") && (req.param("validity_month") == null || req.param("validity_month").isEmpty()
                    || req.param("validity_code") == null || req.param("validity_code").isEmpty())) {
                return Reply.fail("2015", "信用卡请填写有效期和CVN");
            }
            String code = req.param("verify_code");
            if (code == null || code.isEmpty()) {
                CODES.put(phone + "|bindcard", newCode(6));
                return Reply.fail("2011", "验证码已发送");
            }
            if (!takeCode(phone, "bindcard", code)) {
                return Reply.fail("1002", "验证码错误");
            }
            u.userName = name.trim();
            u.idNo = idNo;
            u.authStatus = 1;
            CitypayEndpoints.bindCard(u.phone, card, card.startsWith("5") ? "信用卡" : "储蓄卡");
            return Reply.ok(null);
        }));
        // Real name by channel (AutonymVerifyActivity): the ID channel checks at once; the Alipay
        // channel hands over a page of Alipay's app, which no one completes here.
        r.post("app/user/autonym/channels", req -> Reply.ok(fixedList("channels", new String[]{"channel_code", "channel_name"},
                new String[][]{{"IDCARD", "身份证认证"}, {"alipay", "支付宝认证"}})));
        r.post("app/user/autonym/verify", req -> {
            if (!"alipay".equals(req.param("channel_code"))) {
                Object checked = realName.handle(req);
                if (checked instanceof Reply && !BackendServer.SUCCESS.equals(((Reply) checked).errcode)) {
                    return checked;
                }
            } else if (caller(req) == null) {
                return notLoggedIn();
            }
            JsonObject o = new JsonObject();
            boolean alipay = "alipay".equals(req.param("channel_code"));
            o.addProperty("verified", !alipay);
            if (alipay) {
                String bizNo = "zm" + UUID.randomUUID().toString().replace("-", "");
                AUTONYM_BIZ.put(bizNo, req.phone());
                o.addProperty("biz_no", bizNo);
                o.addProperty("verify_url", "alipays://platformapi/startapp?appId=20000067");
            }
            return Reply.ok(o);
        });
        // The outcome of the caller's own Alipay verification: verified once the caller is real-named.
        r.post("app/user/autonym/result", req -> {
            User u = caller(req);
            if (u == null) {
                return notLoggedIn();
            }
            if (!u.phone.equals(AUTONYM_BIZ.get(String.valueOf(req.param("biz_no"))))) {
                return Reply.fail("2003", "认证记录不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("verified", u.authStatus == 1);
            return Reply.ok(o);
        });

        r.post("bas/carbon/carbon/h5/account/authorize", req -> caller(req) == null ? notLoggedIn() : Reply.ok(null));
        // The caller's account figures on the Suzhou / Hefei mine tabs (bff/app/index/account): nothing here
        // earns points, mileage or carbon, so every account holds none and has not opened carbon.
        r.post("bff/app/index/account", req -> {
            if (caller(req) == null) {
                return notLoggedIn();
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("pointsTotal", "0");
            detail.addProperty("carbonPointsTotal", "0");
            detail.addProperty("carbonBalance", 0);
            detail.addProperty("totalMileage", 0);
            detail.addProperty("playBalance", 0);
            detail.addProperty("carbonOpened", false);
            detail.addProperty("carbonAccountOpened", false);
            JsonObject o = new JsonObject();
            o.add("accountDetail", detail);
            return Reply.ok(o);
        });

        // The mine header's coupon count (MineApi.queryCouponHasNew): the caller's valid coupons, and
        // those not reported before as new.
        r.post("api/card/coupon/statistics", forCaller((req, u) -> {
            JsonObject o = new JsonObject();
            o.addProperty("validCount", u.coupons);
            o.addProperty("newCount", Math.max(0, u.coupons - u.couponsSeen));
            u.couponsSeen = u.coupons;
            return Reply.ok(o);
        }));

        // trip/user/v1/user-info-get: RidecodeEndpoints answers it with basUserOf and the ride card.
        r.post("app/user/refreshUserInfo", forCaller((req, u) -> {
            JsonObject o = legacyUser(u);
            o.add("user", legacyUser(u));
            return Reply.ok(o);
        }));

        // Feedback (FeedbackActivity through MineService): the picture upload token, and the feedback
        // itself (kept for the tests: feedbacks()); an empty text is refused.
        r.post("app/suggestion/getUpToken", loggedIn(req -> {
            JsonObject o = new JsonObject();
            o.addProperty("upToken", QiniuEndpoints.issueToken());
            return Reply.ok(o);
        }));
        r.post("app/suggestion/newSuggestion", loggedIn(req -> {
            String content = req.param("suggestionContent");
            if (content == null || content.trim().isEmpty()) {
                return Reply.fail("1005", "请输入反馈内容");
            }
            FEEDBACKS.add(req.json());
            return Reply.ok(null);
        }));

        // UserInfoActivity's rows: the caller's sex (1 male, 2 female), nickname, job (profession)
        // or birthday (yyyy-MM-dd), whichever the body carries; a bad or missing value is refused.
        r.post("app/user/modifyUserInfo", forCaller((req, u) -> {
            // The avatar: the key of a picture uploaded to the image host.
            String imagePath = req.param("user_image_path");
            if (imagePath != null) {
                if (QiniuEndpoints.file(imagePath) == null) {
                    return Reply.fail("1003", "参数错误");
                }
                u.imagePath = imagePath;
                return Reply.ok(null);
            }
            String sex = req.param("sex");
            String nickname = req.param("nickname");
            String profession = req.param("profession");
            String birthday = req.param("birthday");
            if ((sex == null && nickname == null && profession == null && birthday == null)
                    || (sex != null && !"1".equals(sex) && !"2".equals(sex))
                    || (nickname != null && (nickname.trim().isEmpty() || nickname.length() > 20))
                    || (profession != null && profession.trim().isEmpty())
                    || (birthday != null && !birthday.matches("(19|20)\\d{2}-\\d{2}-\\d{2}"))) {
                return Reply.fail("1003", "参数错误");
            }
            if (sex != null) {
                u.gender = Integer.parseInt(sex);
            }
            if (nickname != null) {
                u.nickname = nickname.trim();
            }
            if (profession != null) {
                u.profession = profession.trim();
            }
            if (birthday != null) {
                u.birthday = birthday;
            }
            return Reply.ok(null);
        }));

        // Skins (skinlib SkinService): the themes of data/accounts.json to a logged-in caller ("0005"
        // otherwise), is_checked "1" on the one the caller applied (none before any choice).
        r.post("bas/appmgt/v2/app-themes", req -> {
            if (caller(req) == null) {
                return Reply.fail("0005", "请先登录");
            }
            String used = USED_THEME.get(req.phone());
            com.google.gson.JsonArray themes = new com.google.gson.JsonArray();
            for (JsonElement e : Data.of("accounts").getAsJsonArray("themes")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("is_checked", t.get("theme_release_code").getAsString().equals(used) ? "1" : "0");
                themes.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("themes", themes);
            return Reply.ok(o);
        });
        r.post("bas/appmgt/v1/used-theme", loggedIn(req -> {
            String code = req.param("theme_release_code");
            for (JsonElement e : Data.of("accounts").getAsJsonArray("themes")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("theme_release_code").getAsString().equals(code)) {
                    if (!"1".equals(t.get("theme_release_status").getAsString())) {
                        return Reply.fail("3001", "皮肤已过期");
                    }
                    USED_THEME.put(req.phone(), code);
                    return Reply.ok(null);
                }
            }
            return Reply.fail("3002", "皮肤不存在");
        }));

        // Legacy login API (LoginManager.isNewApi() false).
        r.post("app/user/checkRegistration", req -> {
            String phone = req.param("mobilePhone");
            if (!isPhone(phone)) {
                return Reply.fail("1001", "请输入正确的手机号");
            }
            return Reply.ok(USERS.containsKey(phone));
        });
        r.post("app/user/sendVerifyCode", req -> sendCode(req.param("mobilePhone"), req.param("flag"), 4));
        r.post("app/user/checkVerifyCode", req -> {
            String phone = req.param("mobilePhone");
            if (!takeCode(phone, req.param("flag"), req.param("code"))) {
                return Reply.fail("1002", "验证码错误");
            }
            JsonObject o = new JsonObject();
            o.addProperty("auth_id", issueSmsToken(phone));
            return Reply.ok(o);
        });
        // Identity check after a login the server flagged (AuthenticationActivity, legacy UserService):
        // the code is the last 6 characters of the user's ID number.
        r.post("app/user/checkRealName", req -> {
            User u = req.param("mobilePhone") == null ? null : USERS.get(req.param("mobilePhone"));
            String code = req.param("code");
            if (u == null || u.idNo.length() < 6 || code == null
                    || !u.idNo.substring(u.idNo.length() - 6).equalsIgnoreCase(code)) {
                return Reply.fail("1007", "身份信息校验失败");
            }
            JsonObject o = legacyLogin(u);
            o.addProperty("check_status", true);
            return Reply.ok(o);
        });
        r.post("app/user/loginByCode", req -> loginByCode(req.param("mobilePhone"), req.param("code"), true));
        r.post("app/user/loginByPwd", req -> loginByPwd(req.param("mobilePhone"), req.param("password"), true));
        r.post("app/user/changePwd", req -> {
            String phone = req.param("mobilePhone");
            User u = phone == null ? null : USERS.get(phone);
            if (u == null) {
                return Reply.fail("1006", "用户不存在");
            }
            if (takeSmsToken(req.param("authId"), phone) == null && !takeAnyCode(phone, req.param("code"))) {
                return Reply.fail("1002", "验证码错误");
            }
            if (!validPassword(req.param("password"))) {
                return Reply.fail("1004", "密码格式不正确");
            }
            u.password = req.param("password");
            return Reply.ok(null);
        });
        // Sets the first password of the logged-in caller.
        r.post("app/user/initPwd", forCaller((req, u) -> {
            if (!validPassword(req.param("password"))) {
                return Reply.fail("1004", "密码格式不正确");
            }
            u.password = req.param("password");
            return Reply.ok(null);
        }));
    }
}
