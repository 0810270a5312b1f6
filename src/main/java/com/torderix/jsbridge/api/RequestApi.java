/*
 * Runs HTTP POST requests for a web page and returns the outcome through the bridge callback. The
 * page's params and header objects are turned into maps with Gson. Then requestType picks the
 * channel: msx and gateway each use their own RequestNetWorkApi call, and any other value is
 * passed to gatePost as its first argument. Every branch subscribes to the resulting Observable.
 * Errors become a map with code and message, reported through apply with status 0: an ApiException
 * supplies its own code, and any other error uses -1.
 */
package com.torderix.jsbridge.api;

import android.util.Log;
import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.jsbridge.network.RequestNetWorkApi;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求类
 */
public class RequestApi implements IBridgeImpl {
    private static final String MODULE_NAME = "request";

    @JsNativeMethod
    public static void post(final IWebContainer webContainer, WebView webView, JSONObject params, final Callback callback) {
        JsLogger.json(params);
        //请求类型
        String requestType = params.optString("requestType");
        String url = params.optString("url");
        //json参数
        JSONObject paramsObject = params.optJSONObject("params");
        JSONObject headerObject = params.optJSONObject("header");
        Gson gson = new Gson();
        // Both maps start empty, so a missing params or header object still hands an empty map,
        // not null, to the network call.
        Map<String, Object> paramsMap = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        if (paramsObject != null) {
            // Gson reads untyped JSON numbers as Double, so {"page":1} arrives in paramsMap as
            // 1.0.
            paramsMap = gson.fromJson(paramsObject.toString(), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        if (headerObject != null) {
            headerMap = gson.fromJson(headerObject.toString(), new TypeToken<Map<String, String>>() {
            }.getType());
        }

        // optString returns an empty string when requestType is missing, so the switch never sees
        // null and such a call falls to the default branch.
        switch (requestType) {
            case "msx":
                RequestNetWorkApi.msxPost(url, headerMap, paramsMap).subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) {
                        // Forwards getResult without checking isSuccessfull, unlike the default
                        // branch.
                        callback.applySuccess(response.getResult());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        String reason = "";
                        HashMap errorMap = new HashMap(2);
                        // An ApiException supplies its own code and message. For any other
                        // Throwable the code is -1, and the message may be null.
                        if (throwable instanceof ApiException) {
                            ApiException apiException = (ApiException) throwable;
                            errorMap.put("code", apiException.getCode());
                            errorMap.put("message", apiException.getMessage());
                            reason = apiException.getMessage();

                        } else {
                            reason = throwable.getMessage();
                            errorMap.put("code", -1);
                            errorMap.put("message", throwable.getMessage());
                        }
                        // Status 0 carries the reason and the error map, the same shape used by
                        // the other branches.
                        callback.apply(0, reason, errorMap);
                    }
                });
                break;
            case "gateway":
                // Only this branch wraps the call and subscription in a try. An exception thrown
                // synchronously while building or subscribing is turned into the same code -1
                // error shape.
                try {
                    RequestNetWorkApi.gateWayPost(url, headerMap, paramsMap).subscribe(new Consumer<BaseResponse<Object>>() {
                        @Override
                        public void accept(BaseResponse<Object> response) {
                            Object result = response.getResult();
                            callback.applySuccess(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            String reason = "";
                            HashMap errorMap = new HashMap(2);
                            if (throwable instanceof ApiException) {
                                ApiException apiException = (ApiException) throwable;
                                errorMap.put("code", apiException.getCode());
                                errorMap.put("message", apiException.getMessage());
                                reason = apiException.getMessage();

                            } else {
                                reason = throwable.getMessage();
                                errorMap.put("code", -1);
                                errorMap.put("message", throwable.getMessage());
                            }
                            callback.apply(0, reason, errorMap);
                        }
                    });
                } catch (Exception e) {
                    Log.d("RequestApi", "message" + e.getMessage());
                    Map<String, Object> errorMap = new HashMap<>(2);
                    errorMap.put("code", -1);
                    errorMap.put("message", e.getMessage());
                    callback.apply(0, e.getMessage(), errorMap);
                }
                break;
            default:
                // Any other requestType, including an empty one, becomes gatePost's first
                // argument. A null Observable is reported as a gateway error and no subscription
                // is made.
                Observable<BaseResponse<Object>> baseResponseObservable = RequestNetWorkApi.gatePost(requestType, url, headerMap, paramsMap);
                if (baseResponseObservable == null) {
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("code", -1);
                    map.put("message", "网关异常");
                    callback.apply(0, "网关异常", map);
                } else {
                    baseResponseObservable.subscribe(new Consumer<BaseResponse<Object>>() {
                        @Override
                        public void accept(BaseResponse<Object> response) {
                            // A delivered response can still be an application error. When
                            // isSuccessfull is false, errcode and errmsg become the failure code
                            // and message.
                            if (response.isSuccessfull()) {
                                callback.applySuccess(response.getResult());
                            } else {
                                Map<String, Object> map = new HashMap<>(2);
                                map.put("code", response.getErrcode());
                                map.put("message", response.getErrmsg());
                                callback.apply(0, response.getErrmsg(), map);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            String reason = "";
                            HashMap errorMap = new HashMap(2);
                            if (throwable instanceof ApiException) {
                                ApiException apiException = (ApiException) throwable;
                                errorMap.put("code", apiException.getCode());
                                errorMap.put("message", apiException.getMessage());
                                reason = apiException.getMessage();

                            } else {
                                reason = throwable.getMessage();
                                errorMap.put("code", -1);
                                errorMap.put("message", throwable.getMessage());
                            }
                            // Same error mapping as in the msx and gateway branches.
                            callback.apply(0, reason, errorMap);
                        }
                    });
                }
                break;
        }
    }


    /**
     * Returns the request module name used for this class.
     */
    public static String getModuleName() {
        return MODULE_NAME;
    }

}
