/*
 * Keeps one process-wide SDK state and sends the app's requests to the Yi server as JSON posts.
 * getCityList and buDengSH build a body and pass it to call. call reuses the user's cached
 * authorisation or asks the registered auth callback for one, and post then adds appid and
 * auth_str and sends the body on one background thread. Server answers come back on the main
 * thread: "0000" succeeds, ERR_USER_NOT_FOUND can open the account once and retry, and ERR_AUTH
 * drops the cached authorisation. initRideSdk and setIPAddress must run first, or calls fail with
 * ERR_INIT.
 */
package com.torderix.yisdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.torderix.yisdk.jsbridge.view.BwtYXHybirdActivity;
import com.torderix.yisdk.yientity.YXCityInfo;
import com.torderix.yisdk.yientity.YXOnGetCityCallBack;
import com.torderix.yisdk.yisdkinterface.DredgeBackListener;
import com.torderix.yisdk.yisdkinterface.OnAppDredgeCallBack;
import com.torderix.yisdk.yisdkinterface.OnYXAppAuthCallBack;
import com.torderix.yisdk.yisdkinterface.OnYXAuthApplyCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 易行（多城市）乘车码 SDK 入口。
 * The app's keys and the Yi server address are set at start (RideCodeModule). Calls to the Yi server
 * carry the user's authorisation, which the SDK asks the app for (OnYXAppAuthCallBack → the app's
 * sdk-auth call) when it holds none; an account that is not opened yet is opened through
 * OnAppDredgeCallBack and the call is made once more. City pages open in BwtYXHybirdActivity.
 */
public class BwtYiiSdk {
    /**
     * Sent with each authorisation request to the app.
     */
    public static final String SDK_VERSION = "1.0.0";
    /** Result of loadQRCodePage when the page was opened. */
    public static final String RESULT_SUCCESS = "10000";
    public static final String ERR_PARAMETER = "10004";
    public static final String ERR_INIT = "10005";
    /**
     * When the server answers with this code, the user's cached authorisation is removed so the
     * next call asks again.
     */
    public static final String ERR_AUTH = "10006";
    /**
     * From the server, this starts the dredge-and-retry path when the call allows it.
     */
    public static final String ERR_USER_NOT_FOUND = "10007";
    /**
     * Also used for any exception while sending or parsing, not only network faults.
     */
    public static final String ERR_NETWORK = "10001";

    /**
     * Paths are appended to server(), which always ends in "/".
     */
    private static final String PATH_CITY_LIST = "yx/sdk/v1/city/list";
    private static final String PATH_BUDENG = "yx/sdk/v1/trip/budeng";
    private static final String PATH_QRCODE_PAGE = "yx/h5/qrcode";
    private static final String PATH_TIANJIN = "tjsdk/";

    /**
     * Created eagerly when the class loads; getInstance never returns null.
     */
    private static final BwtYiiSdk INSTANCE = new BwtYiiSdk();

    /**
     * Authorisation string per user id: filled after the app answers, read by call, and removed on
     * ERR_AUTH or clearCache.
     */
    private final Map<String, String> mAuth = new ConcurrentHashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /**
     * One thread, so requests run one at a time in the order they were posted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Context mContext;
    private String mAppId;
    private String mApiKey;
    private String mPublicKey;
    private String mServer;
    private boolean mDebug;
    private OnYXAppAuthCallBack mAuthCallBack;
    private OnAppDredgeCallBack mDredgeCallBack;
    /**
     * Pre-incremented for each authorisation request, so the first request sends "1".
     */
    private int mSequence;

    public static BwtYiiSdk getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void setIPAddress(String server) {
        mServer = server;
    }

    public void initRideSdk(Context context, String appId, String apiKey, String publicKey) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an Activity.
        mContext = context == null ? null : context.getApplicationContext();
        mAppId = appId;
        mApiKey = apiKey;
        mPublicKey = publicKey;
    }

    /** The app id the SDK was initialised with, or null. */
    public String getAppId() {
        return mAppId;
    }

    public void registerYXOnAppAuthCallBack(OnYXAppAuthCallBack callBack) {
        mAuthCallBack = callBack;
    }

    public void registerYXOnAppDredgeCallBack(OnAppDredgeCallBack callBack) {
        mDredgeCallBack = callBack;
    }

    /** Forgets every authorisation (logout, user change). */
    public void clearCache() {
        mAuth.clear();
    }

    /** The Tianjin SDK's server, under the Yi server; null until the Yi server is set. */
    public String getTianjinDomain() {
        // The empty check comes first because server() would fail on a null address; a server
        // "host/a" gives "host/a/tjsdk/".
        return TextUtils.isEmpty(mServer) ? null : server() + PATH_TIANJIN;
    }

    /**
     * WeChat replies (sign-up of a pay channel) reach the city page through its own JS bridge; the
     * SDK keeps nothing of them.
     */
    public void onWechatResponse(BaseResp resp) {
    }

    /** The Yi SDK's own page: its list of cities for the user. */
    public String loadQRCodePage(Context context, String userId, String mobile) {
        // The empty city and card values are dropped by appendIfSet, so the page opens with no
        // city chosen.
        return loadQRCodePage(context, userId, mobile, "", "", "", "", "", "");
    }

    /** The ride-code page of one city and card; "10000" when it was opened, else an error code. */
    public String loadQRCodePage(Context context, String userId, String mobile, String cityId, String cityName,
                                 String cardId, String cardName, String serviceScope, String cardEnName) {
        // Init is checked before the user id, so an uninitialised SDK reports ERR_INIT even when
        // userId is also empty.
        if (context == null || TextUtils.isEmpty(mServer) || TextUtils.isEmpty(mAppId)) {
            return ERR_INIT;
        }
        if (TextUtils.isEmpty(userId)) {
            return ERR_PARAMETER;
        }
        // appid, user_id and mobile are always sent; a null mobile goes as an empty value.
        Uri.Builder url = Uri.parse(server() + PATH_QRCODE_PAGE).buildUpon()
                .appendQueryParameter("appid", mAppId)
                .appendQueryParameter("user_id", userId)
                .appendQueryParameter("mobile", mobile == null ? "" : mobile);
        appendIfSet(url, "city_id", cityId);
        appendIfSet(url, "city_name", cityName);
        appendIfSet(url, "card_id", cardId);
        appendIfSet(url, "card_name", cardName);
        appendIfSet(url, "service_scope", serviceScope);
        appendIfSet(url, "card_en_name", cardEnName);
        Intent intent = new Intent(context, BwtYXHybirdActivity.class);
        intent.putExtra("url", url.build().toString());
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return RESULT_SUCCESS;
    }

    public void getCityList(final String userId, final String mobile, final YXOnGetCityCallBack callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", userId);
        body.addProperty("mobile", mobile);
        call(PATH_CITY_LIST, userId, body, true, new Result() {
            @Override
            public void onSuccess(JsonElement result) {
                // Gson turns a missing result into a null list, which is passed on as is.
                List<YXCityInfo> list = new Gson().fromJson(result, new TypeToken<List<YXCityInfo>>() {
                }.getType());
                if (callBack != null) {
                    callBack.onSuccess(list);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                if (callBack != null) {
                    callBack.onFail(code, msg);
                }
            }
        });
    }

    /** 上海补登：asks the Yi server to complete a trip that lacks its in or out record. */
    public void buDengSH(final RequestBean request) {
        if (request == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("user_id", request.userId);
        body.addProperty("mobile", request.mobile);
        body.addProperty("card_id", request.cardId);
        body.addProperty("city_id", request.cityId);
        body.addProperty("city_name", request.cityName);
        body.addProperty("in_or_out", request.inOrOut);
        // The caller's outDate goes to the server as out_time_limit.
        body.addProperty("out_time_limit", request.outDate);
        call(PATH_BUDENG, request.userId, body, true, new Result() {
            @Override
            public void onSuccess(JsonElement result) {
                if (request.callback != null) {
                    request.callback.onSuccess();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                if (request.callback != null) {
                    request.callback.onFail(code, msg);
                }
            }
        });
    }

    private interface Result {
        void onSuccess(JsonElement result);

        void onFail(String code, String msg);
    }

    /** Authorises the user if needed, then posts the body; answers on the main thread. */
    private void call(final String path, final String userId, final JsonObject body, final boolean mayDredge, final Result result) {
        // Failures go through fail, so even these checks answer later on the main thread, never
        // inside call itself.
        if (TextUtils.isEmpty(mServer) || TextUtils.isEmpty(mAppId)) {
            fail(result, ERR_INIT, "sdk not initialised");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            fail(result, ERR_PARAMETER, "userId is required");
            return;
        }
        // A cached authorisation skips the round trip to the app.
        String auth = mAuth.get(userId);
        if (!TextUtils.isEmpty(auth)) {
            post(path, userId, auth, body, mayDredge, result);
            return;
        }
        if (mAuthCallBack == null) {
            fail(result, ERR_AUTH, "no authorisation");
            return;
        }
        // A UUID with dashes removed gives a 32-character random value for this request.
        String random = UUID.randomUUID().toString().replace("-", "");
        mAuthCallBack.onAppAuth(random, SDK_VERSION, String.valueOf(++mSequence), userId, new OnYXAuthApplyCallBack() {
            @Override
            public void needAuthCallBack(String authStr, String responseSign, String signAlgorithms) {
                if (TextUtils.isEmpty(authStr)) {
                    fail(result, ERR_AUTH, "authorisation refused");
                    return;
                }
                // Cached before the post, so later calls for this user reuse it.
                mAuth.put(userId, authStr);
                post(path, userId, authStr, body, mayDredge, result);
            }
        });
    }

    private void post(final String path, final String userId, final String auth, final JsonObject body,
                      final boolean mayDredge, final Result result) {
        // The body is changed in place; on a retry the same object gets these two keys again, and
        // addProperty replaces the old values.
        body.addProperty("appid", mAppId);
        body.addProperty("auth_str", auth);
        final String json = body.toString();
        mExecutor.execute(() -> {
            String code;
            String msg;
            JsonElement data = null;
            try {
                // A reply that is not a JSON object throws and is reported as ERR_NETWORK with the
                // exception message.
                JsonObject reply = JsonParser.parseString(request(server() + path, json)).getAsJsonObject();
                // A missing errcode becomes "", which matches no known code and ends in onFail.
                code = reply.has("errcode") ? reply.get("errcode").getAsString() : "";
                // errmsg is tested for JSON null because getAsString would throw on it.
                msg = reply.has("errmsg") && !reply.get("errmsg").isJsonNull() ? reply.get("errmsg").getAsString() : "";
                data = reply.get("result");
            } catch (Exception e) {
                code = ERR_NETWORK;
                msg = String.valueOf(e.getMessage());
            }
            final String fCode = code;
            final String fMsg = msg;
            final JsonElement fData = data;
            mMain.post(() -> {
                // Removes the entry only if it still holds the authorisation this request used, so
                // a newer one stored meanwhile is kept.
                if (ERR_AUTH.equals(fCode) && auth.equals(mAuth.get(userId))) {
                    mAuth.remove(userId);
                }
                if ("0000".equals(fCode)) {
                    result.onSuccess(fData);
                } else if (ERR_USER_NOT_FOUND.equals(fCode) && mayDredge && mDredgeCallBack != null) {
                    mDredgeCallBack.onAppDredge(userId, "", new DredgeBackListener() {
                        @Override
                        public void onResult(String uid, boolean success, String errCode, String errMsg) {
                            if (success) {
                                call(path, userId, body, false, result);
                            } else {
                                result.onFail(errCode, errMsg);
                            }
                        }
                    });
                } else {
                    result.onFail(fCode, fMsg);
                }
            });
        });
    }

    /**
     * Returns the body for any status; at 400 or above it reads the error stream instead. Connect
     * and read each time out after 15 seconds.
     */
    private String request(String url, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // A null stream ends the loop at once and yields an empty body.
            while (in != null && (n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private String server() {
        // For example "host" becomes "host/", and "host/" stays as is.
        return mServer.endsWith("/") ? mServer : mServer + "/";
    }

    private static void appendIfSet(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    /**
     * Posting to the main thread keeps failures asynchronous, like server answers.
     */
    private void fail(final Result result, final String code, final String msg) {
        mMain.post(() -> result.onFail(code, msg));
    }
}
