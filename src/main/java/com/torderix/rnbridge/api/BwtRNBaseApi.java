package com.torderix.rnbridge.api;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the RN API modules: every answer is one JSON text {"code":1|0,"msg":…,"data":…}
 * (code 1 success, 0 failure) handed to the JS callback; a promise resolves with the success
 * text and is rejected with code "0" and the message.
 */
public abstract class BwtRNBaseApi extends ReactContextBaseJavaModule {

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAIL = 0;
    private static final Gson GSON = new Gson();
    protected Gson mGson = new Gson();

    public BwtRNBaseApi(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    static String buildResult(int code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg == null ? "" : msg);
        result.put("data", data);
        return GSON.toJson(result);
    }

    protected void applySuccess(Callback callback, String msg, Object data) {
        if (callback != null) {
            callback.invoke(buildResult(CODE_SUCCESS, msg, data));
        }
    }

    protected void applyError(Callback callback, String msg) {
        if (callback != null) {
            callback.invoke(buildResult(CODE_FAIL, msg, null));
        }
    }

    protected void applySuccess(Promise promise, String msg, Object data) {
        if (promise != null) {
            promise.resolve(buildResult(CODE_SUCCESS, msg, data));
        }
    }

    protected void applyError(Promise promise, String msg) {
        if (promise != null) {
            promise.reject(String.valueOf(CODE_FAIL), msg);
        }
    }
}
