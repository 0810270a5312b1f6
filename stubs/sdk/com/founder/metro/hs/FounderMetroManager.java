// Stand-in for the Hohhot metro SDK (com.founder.metro.hs.FounderMetroManager, Founder), which no registry
// serves. Its calls block and answer JSON envelopes {rtStatus, rtCode, rtMessage, rtData}. The stand-in
// keeps the app and user it is given and builds its answers from them: the pass code carries the user and
// the time; order, channel and station calls echo their request (the Hohhot server is not here, so no
// order exists: lists are empty, pay and sign calls answer "not available", rtStatus "1").
package com.founder.metro.hs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class FounderMetroManager {
    private static final FounderMetroManager INSTANCE = new FounderMetroManager();
    private final Gson mGson = new Gson();
    private Context mContext;
    private String mAppId;
    private String mPlatId;
    private String mUserId;
    private String mAccessKey;

    public static FounderMetroManager getInstance() {
        return INSTANCE;
    }

    public FounderMetroManager setContext(Context context) {
        mContext = context;
        return this;
    }

    public void initSdk(String appId, String platId) {
        mAppId = appId;
        mPlatId = platId;
    }

    public void setUserInfo(String userId, String accessKey) {
        mUserId = userId;
        mAccessKey = accessKey;
    }

    public String getPassCode() {
        String check = check();
        if (check != null) {
            return check;
        }
        JsonObject data = new JsonObject();
        data.addProperty("qrCode", "HS" + mPlatId + "|" + mUserId + "|" + (System.currentTimeMillis() / 1000));
        return ok(data);
    }

    public String getStation() {
        String check = check();
        return check != null ? check : ok(new JsonArray());
    }

    public String querySupplyOrder() {
        String check = check();
        return check != null ? check : ok(new JsonArray());
    }

    public String aliPaySign() {
        String check = check();
        return check != null ? check : fail("20001", "签约不可用");
    }

    public String payChannelUnSign(Map<String, String> params) {
        return echoFail(params, "解约不可用");
    }

    public String paySupplyOrder(Map<String, String> params) {
        return echoFail(params, "补票支付不可用");
    }

    public String queryOrder(Map<String, String> params) {
        return echoList(params);
    }

    public String queryOrderInfo(Map<String, String> params) {
        return echoFail(params, "订单不存在");
    }

    public String queryPayChannelInfo(Map<String, String> params) {
        return echoList(params);
    }

    public String querySingleTrade(Map<String, String> params) {
        return echoFail(params, "交易不存在");
    }

    public String tradeSupplement(Map<String, String> params) {
        return echoFail(params, "补登不可用");
    }

    private String echoList(Map<String, String> params) {
        String check = check();
        if (check != null) {
            return check;
        }
        JsonObject data = new JsonObject();
        data.add("request", mGson.toJsonTree(params));
        data.add("list", new JsonArray());
        return ok(data);
    }

    private String echoFail(Map<String, String> params, String msg) {
        String check = check();
        return check != null ? check : fail("20002", msg);
    }

    private String check() {
        if (mContext == null || mAppId == null || mPlatId == null) {
            return fail("10005", "sdk not initialised");
        }
        if (mUserId == null || mAccessKey == null) {
            return fail("10007", "user not set");
        }
        return null;
    }

    private String ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("rtStatus", "0");
        o.addProperty("rtCode", "0000");
        o.addProperty("rtMessage", "");
        o.add("rtData", data);
        return o.toString();
    }

    private String fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("rtStatus", "1");
        o.addProperty("rtCode", code);
        o.addProperty("rtMessage", msg);
        return o.toString();
    }
}
