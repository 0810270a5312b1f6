/*
 * Turns named requests with JSON string arguments into HTTP calls or screen launches on one shared
 * instance, and reports each outcome through a GzCallBack. A caller first stores a Context with
 * `with`, then `call` picks a branch by comparing apiName with GzApi constants. Most names go to a
 * private method that parses the JSON into a map, lets joinParentAndUser add partner and app ids
 * and rename appUserId to userid, posts to an endpoint URL read from CacheUtils, and maps an "OK"
 * response code to 10000 and any other code to 20003. The finish-trip and make-up-trip names open
 * the station chooser for a result, and the two hyperlink names fetch a link through getUrl and
 * then either return it or open it in the browser screen.
 */
package com.melrerex.gzmetrolite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.melrerex.gzmetrolite.bean.NPSCodeData;
import com.melrerex.gzmetrolite.bean.PayChannel;
import com.melrerex.gzmetrolite.bean.SelfUpdateCountBean;
import com.melrerex.gzmetrolite.bean.SignParamBean;
import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.contract.GzApi;
import com.melrerex.gzmetrolite.http.APIResult;
import com.melrerex.gzmetrolite.http.ApiResponse;
import com.melrerex.gzmetrolite.http.GzCallBack;
import com.melrerex.gzmetrolite.http.HttpCallback;
import com.melrerex.gzmetrolite.http.HttpClient;
import com.melrerex.gzmetrolite.module.BrowserActivity;
import com.melrerex.gzmetrolite.module.station.NewStationChooseActivity;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.GsonUtils;
import com.melrerex.gzmetrolite.utils.MLog;
import com.melrerex.gzmetrolite.utils.QrCodeStorage;
import com.melrerex.gzmetrolite.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GzPresenter {
    /**
     * Volatile so that a thread reading a non-null value in the unlocked check of getInstance also
     * sees the fully built object.
     */
    private static volatile GzPresenter instance;
    /**
     * Shared by every caller of the singleton and replaced on each `with`; call and the anonymous
     * callbacks created inside it read this field, so they use whatever Context was stored last
     * when they run.
     */
    private Context context;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static GzPresenter getInstance() {
        if (instance == null) {
            synchronized (GzPresenter.class) {
                if (instance == null) {
                    instance = new GzPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the Context on the shared instance and returns it, so use reads as
     * with(ctx).call(...); a later `with` from another screen changes the Context for every
     * pending use of the field.
     */
    public static GzPresenter with(Context context) {
        GzPresenter gzProxy = GzPresenter.getInstance();
        gzProxy.context = context;
        return gzProxy;
    }

    /**
     * onStart is sent before any check, so it fires even when the branch later fails or when
     * apiName matches no constant, in which case nothing else is called. Results use 10000 for
     * success, 20003 for request or input errors, and 20000 or 20002 from joinParentAndUser.
     */
    public void call(String apiName, String data, final GzCallBack callback) {
        if (callback != null) {
            callback.onStart();
        }
        // Each branch runs only when apiName equals its constant; the same data string is handed
        // on unparsed to the private request methods, which parse it themselves.
        if (GzApi.CHANGE_SIGN_TYPE.equals(apiName)) {
            changeSignType(context, data, callback);
        } else if (GzApi.CONFIRM_WX_SIGN.equals(apiName)) {
            confirmWxSign(context, data, callback);
        } else if (GzApi.FINISH_TRIP.equals(apiName)) {
            // Parsed before the QR check only so the optional colorStr can be copied later; the
            // data parameter is reused below for the card status.
            Map<String, Object> params = GsonUtils.toMap(data);
            Intent intent = new Intent(context, NewStationChooseActivity.class);
            // The stored QR code JSON decides whether an exit can be completed; an empty value
            // falls to the else branch and fails the same way as a wrong status.
            String npsData = QrCodeStorage.getQrCode(context);
            String errorMsg;
            // A stored code that cannot be parsed into NPSCodeData yields an empty status, which
            // fails the "01" test below.
            if (!StringUtils.isEmpty(npsData)) {
                NPSCodeData npsCodeData = GsonUtils.toBean(npsData, NPSCodeData.class);
                if (npsCodeData != null) {
                    data = npsCodeData.getCardStatus();
                } else {
                    data = "";
                }
                // Only card status "01" may continue. Example: a stored code whose cardStatus is
                // "02" reports onFail(20003) to the callback, or shows a long toast when no
                // callback was given, and returns before any launch.
                if (!StringUtils.equals("01", data)) {
                    errorMsg = "当前不是进站乘车码,请刷新乘车码.";
                    // With no callback the only feedback is a toast; the same choice is made for
                    // each early failure in this branch.
                    if (callback != null) {
                        callback.onFail(20003, errorMsg);
                    } else {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                    }
                    return;
                } else {
                    // orderType carries the card status, which at this point can only be "01".
                    intent.putExtra("orderType", data);
                    // An empty string means the local self-help exit limit has not been reached;
                    // any other value is the message shown to the user.
                    errorMsg = checkCanFinishTrip();
                    if (!StringUtils.isEmpty(errorMsg)) {
                        if (callback != null) {
                            callback.onFail(20003, errorMsg);
                        } else {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                        }
                        return;
                    }

                }
            } else {
                // No stored QR code at all gives the same message and code 20003 as a code with
                // the wrong status.
                errorMsg = "当前不是进站乘车码,请刷新乘车码.";
                if (callback != null) {
                    callback.onFail(20003, errorMsg);
                } else {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                }
                return;
            }
            // colorStr is optional and copied through as a string when present.
            if (params.containsKey("colorStr")) {
                intent.putExtra("colorStr", params.get("colorStr").toString());
            }
            // forNpsTemp is set to true here, while the make-up branch sets forSuprecord instead,
            // so the chooser receives one of the two flags.
            intent.putExtra("forNpsTemp", true);
            // Success with code 10000 and no data is reported before the launch, so the chooser's
            // own outcome reaches the Activity through onActivityResult with request code 100, not
            // through this callback. The cast needs the stored Context to be an Activity.
            if (callback != null) {
                callback.onSuccess(new APIResult(10000));
            }
            ((Activity) context).startActivityForResult(intent, 100);
        } else if (GzApi.MAKEUP_TRIP.equals(apiName)) {
            // Keys are checked in the order orderType, waterNo, trade_no and the first one missing
            // stops with a toast. This branch calls neither onSuccess nor onFail on any path, so a
            // callback only ever sees onStart.
            Map<String, Object> params = GsonUtils.toMap(data);
            Intent intent = new Intent(context, NewStationChooseActivity.class);
            if (!params.containsKey("orderType")) {
                Toast.makeText(context, "缺少必要参数:orderType", Toast.LENGTH_LONG).show();
                return;
            }
            intent.putExtra("orderType", params.get("orderType").toString());
            if (!params.containsKey("waterNo")) {
                Toast.makeText(context, "缺少必要参数:waterNo", Toast.LENGTH_LONG).show();
                return;
            }
            intent.putExtra("waterNo", params.get("waterNo").toString());
            if (!params.containsKey("trade_no")) {
                Toast.makeText(context, "缺少必要参数:trade_no", Toast.LENGTH_LONG).show();
                return;
            }
            intent.putExtra("trade_no", params.get("trade_no").toString());
            if (params.containsKey("colorStr")) {
                intent.putExtra("colorStr", params.get("colorStr").toString());
            }
            // Marks the launch as a make-up trip; it starts the chooser with the same request code
            // 100 as the finish-trip branch.
            intent.putExtra("forSuprecord", true);
            ((Activity) context).startActivityForResult(intent, 100);

        } else if (GzApi.GET_GZ_OPEN_STATUS.equals(apiName)) {
            getOpenStatus(context, data, callback);
        } else if (GzApi.GET_PAYMENT_STATUS_LIST.equals(apiName)) {
            getPaymentStatusList(context, data, callback);
        } else if (GzApi.GET_SIGN_PARAM.equals(apiName)) {
            getSignParam(context, data, callback);
        } else if (GzApi.TERMINATE_CHANNEL.equals(apiName)) {
            terminateChannel(context, data, callback);
        } else if (GzApi.LOGOUT.equals(apiName)) {
            logout(context, data, callback);
        } else if (GzApi.GET_TRIP_LIST.equals(apiName)) {
            getTripList(context, data, callback);
        } else if (GzApi.GET_SUP_LIST.equals(apiName)) {
            getSupList(context, data, callback);
        } else if (GzApi.GET_TICKET_STATUS.equals(apiName)) {
            getTicketStatus(context, data, callback);
        } else if (GzApi.GET_SUPPLEMENT_RECORD_COUNT.equals(apiName)) {
            getSupplementRecordCount(context, data, callback);
        } else if (GzApi.GET_HYPER_LINK.equals(apiName)) {
            // Wraps the caller's callback so the raw link that getUrl returns reaches the caller
            // as JSON with a single url key instead.
            final Map<String, Object> params = GsonUtils.toMap(data);
            final GzCallBack urlCallback = new GzCallBack() {
                @Override
                public void onSuccess(APIResult result) {
                    super.onSuccess(result);
                    String link = result.getData();
                    if (callback != null) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("url", link);
                        callback.onSuccess(new APIResult(10000, "成功", GsonUtils.toString(data)));
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    super.onFail(errorCode, errorMsg);
                    if (callback != null) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }
            };
            // linkType takes precedence over url; both end up under the lowercase key linktype
            // that getUrl requires. Example: {"url":"help"} sends linktype "help", and neither key
            // gives onFail(20003).
            final String linkType;
            if (params.containsKey("linkType")) {
                linkType = params.get("linkType").toString();
            } else if (params.containsKey("url")) {
                linkType = params.get("url").toString();
            } else {
                if (callback != null) {
                    callback.onFail(20003, "缺少必要参数:url");
                }
                return;
            }
            // userid is added only when the SDK holds a non-empty app user id; getUrl itself needs
            // no user.
            Map<String, Object> url_params = new HashMap<>();
            url_params.put("linktype", linkType);
            String userId = GZQRLib.getAppUserId(context);
            if (!TextUtils.isEmpty(userId)) {
                url_params.put("userid", userId);
            }

            // getUrl adds env, partnerid and appid and performs the request; the linktype check it
            // makes always passes from here.
            getUrl(context, GsonUtils.toString(url_params), urlCallback);
        } else if (GzApi.OPEN_HYPER_LINK.equals(apiName)) {
            // Builds the same request as the branch above, but on success opens the returned link
            // in BrowserActivity instead of handing it back.
            final Map<String, Object> params = GsonUtils.toMap(data);
            final GzCallBack openCallback = new GzCallBack() {
                @Override
                public void onSuccess(APIResult result) {
                    super.onSuccess(result);
                    // 打开外链
                    final String link = result.getData();
                    if (callback != null) {
                        // The caller learns of success with empty data before the browser starts,
                        // so it never sees the link itself.
                        callback.onSuccess(new APIResult(10000, "正在跳转", ""));
                    }
                    // context here is the shared field, read when the response arrives rather than
                    // when call ran.
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("url", link);
                    if (params.containsKey("colorStr")) {
                        intent.putExtra("colorStr", params.get("colorStr").toString());
                    }
                    context.startActivity(intent);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    super.onFail(errorCode, errorMsg);
                    if (callback != null) {
                        callback.onFail(errorCode, errorMsg);
                    }
                }
            };
            final String linkType;
            if (params.containsKey("linkType")) {
                linkType = params.get("linkType").toString();
            } else if (params.containsKey("url")) {
                linkType = params.get("url").toString();
            } else {
                if (callback != null) {
                    callback.onFail(20003, "缺少必要参数:url");
                }
                return;
            }
            Map<String, Object> url_params = new HashMap<>();
            url_params.put("linktype", linkType);
            String userId = GZQRLib.getAppUserId(context);
            if (!TextUtils.isEmpty(userId)) {
                url_params.put("userid", userId);
            }
            getUrl(context, GsonUtils.toString(url_params), openCallback);
        }
    }


    /**
     * Serializes the map back to JSON so that every overload ends in the string form, which parses
     * it again.
     */
    public void call(String apiName, Map<String, Object> data, final GzCallBack callback) {

        call(apiName, GsonUtils.toString(data), callback);

    }


    /**
     * Also funnels into the string form by way of GsonUtils.toString.
     */
    public void call(String apiName, JSONObject data, final GzCallBack callback) {
        call(apiName, GsonUtils.toString(data), callback);
    }


    /**
     * Asks the sign-type endpoint with force set to "Y" and reduces the returned channel list to
     * one status. Example: channels with signstatus "unsigned" and "signed" give
     * {"status":"ACTIVE"}; an empty, null or all-unsigned list gives {"status":"INACTIVE"}.
     */
    private void getOpenStatus(final Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);
        if (!joinParentAndUser(context, params, callback)) return;

        // getPaymentStatusList sends the same flag to the same endpoint; the two differ only in
        // how they shape the response.
        params.put("force", "Y");

        // The endpoint URL is read from CacheUtils under an APIConfig key rather than fixed in
        // code, as in every request method here.
        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_GET_SIGN_TYPE),
                params, new HttpCallback() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        super.onSuccess(data);
                        APIResult result = new APIResult();
                        // A non-OK server code is still delivered through onSuccess, with code
                        // 20003 and the server message; onFail is used only when HttpClient
                        // reports a failure, and the other request methods follow this same split.
                        if ("OK".equals(data.getCode())) {
                            result.setCode(10000);
                            result.setMessage(data.getMsg());
                            List<PayChannel> channels = GsonUtils.toList(data.getData(), PayChannel.class);
                            String status = "INACTIVE";
                            if (channels != null && channels.size() > 0) {
                                for (int i = 0; i < channels.size(); i++) {
                                    // The loop never breaks and status only moves from INACTIVE to
                                    // ACTIVE, so one signed channel anywhere in the list is
                                    // enough.
                                    if ("signed".equals(channels.get(i).getSignstatus())) {
                                        status = "ACTIVE";
                                    }
                                }
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("status", status);
                            result.setData(GsonUtils.toString(map));
                        } else {
                            result.setCode(20003);
                            result.setMessage(data.getMsg());
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(errorCode, errorMsg);
                        }
                    }
                });


    }

    /**
     * Requires a channel key in addition to the identity fields; only its presence is checked, not
     * its value.
     */
    private void terminateChannel(final Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);

        if (!joinParentAndUser(context, params, callback)) return;

        // Runs after joinParentAndUser, so an identity error is reported before a missing channel.
        if (!params.containsKey("channel")) {
            if (callback != null) {
                callback.onFail(20003, "请传入channel");
            }
            return;
        }

        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_UNSIGN), params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                super.onSuccess(data);
                APIResult result = new APIResult();
                if ("OK".equals(data.getCode())) {
                    result.setCode(10000);
                    result.setMessage(data.getMsg());
                    // On an accepted unsign the stored QR code is cleared; that stored code is
                    // what the finish-trip branch of call reads.
                    QrCodeStorage.clear(context);
                } else {
                    result.setCode(20003);
                    result.setMessage(data.getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });

    }

    /**
     * Ignores the data argument and builds every parameter from SDK state. Called from
     * joinParentAndUser with a null callback as well as from call.
     */
    private void logout(final Context context, final String data, final GzCallBack callback) {
        Map<String, Object> params = new HashMap<>();

        // If any of the four stored values is empty it returns without a request and without
        // calling the callback, so a caller going through call sees only onStart.
        if (StringUtils.isEmpty(GZQRLib.getPartnerid()) || StringUtils.isEmpty(GZQRLib.getAppid())
                || StringUtils.isEmpty(GZQRLib.getAppUserId(context)) || StringUtils.isEmpty(GZQRLib.getToken(context))) {
            return;
        }
        params.put("partnerid", GZQRLib.getPartnerid());
        params.put("appid", GZQRLib.getAppid());
        params.put("userid", GZQRLib.getAppUserId(context));
        params.put("token", GZQRLib.getToken(context));

        // Local user info is cleared before the request is sent, so it stays cleared even when the
        // server request fails.
        CacheUtils.with(context).clearUserInfo();

        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_LOG_OUT), params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                super.onSuccess(data);
                APIResult result = new APIResult();
                if ("OK".equals(data.getCode())) {
                    result.setCode(10000);
                    result.setMessage(data.getMsg());
                    result.setData("");
                } else {
                    result.setCode(20003);
                    result.setMessage(data.getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Requires page; pagesize defaults to 10, and timetype and apptype are always sent as 0,
     * replacing any caller values.
     */
    private void getTripList(final Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);
        if (!joinParentAndUser(context, params, callback)) return;
        if (!params.containsKey("page")) {
            if (callback != null) {
                callback.onFail(20003, "请传入page");
            }
            return;
        }
        // remove followed by put replaces the caller's value with an int; a present but null or
        // empty page fails with 20003 like a missing one.
        Object pageObj = params.remove("page");
        if (pageObj == null || StringUtils.isEmpty(pageObj.toString())) {
            if (callback != null) {
                callback.onFail(20003, "请传入page");
            }
            return;
        }
        // Parsing through Double accepts both 2 and 2.0 and strings such as "3"; a fraction is
        // truncated, 2.7 becoming 2. A non-numeric string makes Double.valueOf throw
        // NumberFormatException, which is not caught here.
        params.put("page", (int) Double.valueOf(pageObj.toString()).doubleValue());
        // A pagesize that is present but null or empty also falls back to 10; a numeric one is
        // truncated to int the same way as page.
        int page_size = 10;
        if (!params.containsKey("pagesize")) {
            params.put("pagesize", page_size);
        } else {
            Object pageSizeObj = params.remove("pagesize");
            if (pageSizeObj != null && !StringUtils.isEmpty(pageSizeObj.toString())) {
                page_size = (int) Double.valueOf(pageSizeObj.toString()).doubleValue();
            }
            params.put("pagesize", page_size);
        }
        // These two fixed values overwrite anything the caller passed under the same keys.
        params.put("timetype", 0);
        params.put("apptype", 0);


        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_GET_FEE_LIST), params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                super.onSuccess(data);
                APIResult result = new APIResult();
                if ("OK".equals(data.getCode())) {
                    result.setCode(10000);
                    result.setMessage(data.getMsg());
                    result.setData(data.getData());
                } else {
                    result.setCode(20003);
                    result.setMessage(data.getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });


    }

    /**
     * Returns "" when the exit is allowed and the limit message otherwise; the record list comes
     * from the local cache and the date from the device clock.
     */
    private String checkCanFinishTrip() {
        String result = "";
        List<SelfUpdateCountBean> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January; a record counts as
        // current only when its month holds this 1-based value.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // In this class the cache is only read and removed, never written.
        String cache = CacheUtils.with(context).get("key_self_help_count");
        if (!TextUtils.isEmpty(cache)) {
            list = GsonUtils.toList(cache, SelfUpdateCountBean.class);
            if (list != null && list.size() > 0) {
                // Only the first record is ever examined, because every path through the loop body
                // either breaks or falls through to the end of the loop. If its month differs
                // from the current month, the cache is dropped and the exit is allowed. Otherwise
                // the exit is blocked when three or more records exist or when that record's day
                // equals today.
                for (SelfUpdateCountBean bean : list) {
                    // records from any other month are stale
                    if (month != bean.getMonth()) {
                        CacheUtils.with(context).remove("key_self_help_count");
                        break;
                    }
                    // Example: a single record of month 5, day 10 checked on May 12 gives "" and
                    // allows the exit; on May 10 it is blocked; on June 1 the cache is removed and
                    // the exit allowed. Three records of the current month block it on any day.
                    if (list.size() >= 3 || day == bean.getDay()) {
                        result = "您已经超出每天使用一次/每月使用三次自助出站限制，请联系车站工作人员处理。";
                        break;
                    }
                }

            }
        }
        return result;
    }

    /**
     * Passes the server's data string through unchanged when the code is OK.
     */
    private void getTicketStatus(final Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);

        if (!joinParentAndUser(context, params, callback)) return;


        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_GET_TICKET_STAT), params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                super.onSuccess(data);
                APIResult result = new APIResult();
                if ("OK".equals(data.getCode())) {
                    result.setCode(10000);
                    result.setMessage(data.getMsg());
                    result.setData(data.getData());
                } else {
                    result.setCode(20003);
                    result.setMessage(data.getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });

    }

    /**
     * Reduces the response to a single integer supcount.
     */
    private void getSupplementRecordCount(final Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);
        if (!joinParentAndUser(context, params, callback)) return;


        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_GET_SUPCOUNT), params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                super.onSuccess(data);
                APIResult result = new APIResult();
                if ("OK".equals(data.getCode())) {
                    result.setCode(10000);
                    result.setMessage(data.getMsg());
                    Map<String, Object> map = new HashMap<>();
                    Map<String, Object> innerMap = GsonUtils.toMap(data.getData());
                    // The cast expects toMap to deliver this number as a Double; converting to int
                    // drops any fraction, so 3.0 becomes 3. A missing supcount makes the unboxing
                    // throw a NullPointerException inside this handler.
                    int count = (int) ((Double) innerMap.get("supcount")).doubleValue();
                    map.put("supcount", count);
                    result.setData(GsonUtils.toString(map));
                } else {
                    result.setCode(20003);
                    result.setMessage(data.getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });

    }

    /**
     * Forwards the caller's parameters plus identity fields and keeps only supcount from the
     * response data.
     */
    private void changeSignType(final Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);
        if (!joinParentAndUser(context, params, callback)) return;

        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_CHANGE_SIGN_TYPE), params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                super.onSuccess(data);
                APIResult result = new APIResult();
                if ("OK".equals(data.getCode())) {
                    result.setCode(10000);
                    result.setMessage(data.getMsg());
                    Map<String, Object> map = GsonUtils.toMap(data.getData());
                    Map<String, Object> resultData = new HashMap<>();
                    // The value is copied as parsed, without the int conversion that
                    // getSupplementRecordCount applies; a missing key is stored as null.
                    resultData.put("supcount", map.get("supcount"));
                    result.setData(GsonUtils.toString(resultData));
                } else {
                    result.setCode(20003);
                    result.setMessage(data.getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });

    }

    /**
     * Unlike the other request methods it does not rely on the caller for appUserId.
     */
    private void confirmWxSign(final Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);
        // Overwrites any caller-supplied appUserId with the stored one, so the user-change check
        // in joinParentAndUser compares the stored id with itself.
        params.put("appUserId", GZQRLib.getAppUserId(context));
        if (!joinParentAndUser(context, params, callback)) return;

        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_CONFIRM_WX_SIGN), params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                super.onSuccess(data);
                APIResult result = new APIResult();
                if ("OK".equals(data.getCode())) {
                    result.setCode(10000);
                    result.setMessage(data.getMsg());
                    // An accepted confirmation also clears the stored QR code, as terminateChannel
                    // does.
                    QrCodeStorage.clear(context);
                } else {
                    result.setCode(20003);
                    result.setMessage(data.getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });

    }

    /**
     * Passes the server's data string through unchanged when the code is OK.
     */
    private void getSupList(final Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);
        if (!joinParentAndUser(context, params, callback)) return;


        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_GET_SUP_LIST), params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                super.onSuccess(data);
                APIResult result = new APIResult();
                if ("OK".equals(data.getCode())) {
                    result.setCode(10000);
                    result.setMessage(data.getMsg());
                    result.setData(data.getData());
                } else {
                    result.setCode(20003);
                    result.setMessage(data.getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });

    }


    /**
     * Requires channel and returns the body of the parsed SignParamBean as JSON under the key
     * param.
     */
    private void getSignParam(final Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);
        if (!joinParentAndUser(context, params, callback)) return;

        // Only presence is checked; the value is forwarded as the caller gave it.
        if (!params.containsKey("channel")) {
            if (callback != null) {
                callback.onFail(20003, "请传入channel");
            }
            return;
        }


        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_GET_SIGN_PARAM), params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                super.onSuccess(data);
                APIResult result = new APIResult();
                if ("OK".equals(data.getCode())) {
                    result.setCode(10000);
                    result.setMessage(data.getMsg());
                    // If the data cannot be parsed, the result becomes 20003 but keeps the server
                    // message set above and has no data.
                    SignParamBean bill = GsonUtils.toBean(data.getData(), SignParamBean.class);
                    if (bill != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("param", bill.getBody());
                        result.setData(GsonUtils.toString(map));
                    } else {
                        result.setCode(20003);
                    }
                } else {
                    result.setCode(20003);
                    result.setMessage(data.getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });

    }


    /**
     * Same endpoint and force flag as getOpenStatus, but the raw channel list is returned instead
     * of a single ACTIVE or INACTIVE status.
     */
    private void getPaymentStatusList(Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);
        if (!joinParentAndUser(context, params, callback)) return;

        params.put("force", "Y");

        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_GET_SIGN_TYPE),
                params, new HttpCallback() {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        super.onSuccess(data);
                        APIResult result = new APIResult();
                        if ("OK".equals(data.getCode())) {
                            result.setCode(10000);
                            result.setMessage(data.getMsg());
                            result.setData(data.getData());
                        } else {
                            result.setCode(20003);
                            result.setMessage(data.getMsg());
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        super.onFail(errorCode, errorMsg);
                        if (callback != null) {
                            callback.onFail(errorCode, errorMsg);
                        }
                    }
                });

    }

    /**
     * Does not use joinParentAndUser, so it needs no appUserId, and partnerid and appid are added
     * even when they are empty.
     */
    private void getUrl(final Context context, String data, final GzCallBack callback) {
        Map<String, Object> params = GsonUtils.toMap(data);
        if (!params.containsKey("linktype")) {
            if (callback != null) {
                callback.onFail(20003, "请传入linkType");
            }
            return;
        }

        // A workspace type of 0 sends env "dev" and any other value sends "prd". Example: type 1
        // gives "prd".
        params.put("env", GZQRLib.getWorkSpaceType() == 0 ? "dev" : "prd");
        params.put("partnerid", GZQRLib.getPartnerid());
        params.put("appid", GZQRLib.getAppid());

        HttpClient.request(context, CacheUtils.with(context).get(APIConfig.SDK_API_GET_URL), params, new HttpCallback() {
            @Override
            public void onSuccess(ApiResponse data) {
                super.onSuccess(data);
                APIResult result = new APIResult();
                if ("OK".equals(data.getCode())) {
                    result.setCode(10000);
                    result.setMessage(data.getMsg());
                    result.setData(data.getData());
                } else {
                    result.setCode(20003);
                    result.setMessage(data.getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * Fills identity fields into params and returns false after reporting the first problem, so
     * callers only return. Order: partnerid then appid, both failing with 20002, then appUserId
     * presence and match, both failing with 20000.
     */
    private boolean joinParentAndUser(Context context, Map<String, Object> params, GzCallBack callback) {
        if (StringUtils.isEmpty(GZQRLib.getPartnerid())) {
            if (callback != null) {
                callback.onFail(20002, "获取patnerid失败，请重新初始化sdk");
            }
            return false;
        }
        // partnerid is written before appid is checked, so a false return can leave params partly
        // filled; callers discard the map in that case.
        params.put("partnerid", GZQRLib.getPartnerid());
        if (StringUtils.isEmpty(GZQRLib.getAppid())) {
            if (callback != null) {
                callback.onFail(20002, "获取appid失败，请重新初始化sdk");
            }
            return false;
        }
        params.put("appid", GZQRLib.getAppid());
        // Example: appUserId "u1" with stored id "u1" leaves userid "u1" in params; with stored id
        // "u2" the local session is logged out and 20000 is reported.
        if (params.containsKey("appUserId")) {
            String userId = params.get("appUserId").toString();
            if (!StringUtils.equals(userId, GZQRLib.getAppUserId(context))) {
                MLog.i("gzNet", "登录用户已变更，请重新初始化SDK,本地userid:" + GZQRLib.getAppUserId(context) + ",接口传入userid:" + userId);
                // Runs with a null callback, so this logout is silent; it also returns early
                // without clearing anything when any stored value is empty.
                logout(context, "", null);
                if (callback != null) {
                    callback.onFail(20000, "登录用户已变更，请重新初始化SDK");
                }
                return false;
            } else {
                // remove returns the old value, so the key is renamed in one step and the original
                // object is kept, not its toString form.
                params.put("userid", params.remove("appUserId"));
            }
        } else {
            if (callback != null) {
                callback.onFail(20000, "请传入appUserId");
            }
            return false;
        }
        return true;
    }


    /**
     * Appends the params as a query string to the cached help URL; a null or empty map returns the
     * base URL alone.
     */
    private String getGzH5HelpUrl(Context context, Map<String, Object> params) {
        if (params != null && params.keySet().size() > 0) {
            return CacheUtils.with(context).get(APIConfig.SDK_H5_HELP_URL) + "?" + StringUtils.toQueryString(params);
        } else {
            return CacheUtils.with(context).get(APIConfig.SDK_H5_HELP_URL);
        }
    }

    /**
     * Same pattern as the help URL, using the cached invoice URL.
     */
    private String getGzH5InvoicetUrl(Context context, Map<String, Object> params) {
        if (params != null && params.keySet().size() > 0) {
            return CacheUtils.with(context).get(APIConfig.SDK_H5_INVOICE_URL) + "?" + StringUtils.toQueryString(params);
        } else {
            return CacheUtils.with(context).get(APIConfig.SDK_H5_INVOICE_URL);
        }
    }

    /**
     * Same pattern as the help URL, using the cached agreement URL.
     */
    private String getGzH5AgreementUrl(Context context, Map<String, Object> params) {
        if (params != null && params.keySet().size() > 0) {
            return CacheUtils.with(context).get(APIConfig.SDK_H5_AGREEMENT_URL) + "?" + StringUtils.toQueryString(params);
        } else {
            return CacheUtils.with(context).get(APIConfig.SDK_H5_AGREEMENT_URL);
        }
    }

}
