/*
 * Exposes HTTP POST calls to React Native JavaScript under the module name returned by getName.
 * Each of the four bridge methods resolves the URL through RNApi.appendUrl, either with or without
 * the server module path, and then hands off to doPost or doPostWithHeader. Those methods parse
 * the JSON parameter string (and the header string) into maps, start the request, and report the
 * outcome through one of two callbacks. A response whose success flag is false is turned into an
 * ApiException, so server-reported failures and transport failures reach the same error consumer,
 * which maps each exception type to a JSON object with a code and a message.
 */
package com.torderix.rnbizbase.network;

import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.network.exception.NoNetworkException;
import com.torderix.metro.network.exception.ResponseFailException;
import com.torderix.metro.network.exception.SignInvalidException;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.rnbizbase.utils.JsonUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class BwtRNRequest extends ReactContextBaseJavaModule {

    /**
     * Name JavaScript uses to find this module in NativeModules; changing it breaks every JS
     * caller.
     */
    private static final String MODULE_NAME = "BWTRNRequest";
    /**
     * Shared by both consumers to serialize result payloads and error maps into the JSON strings
     * passed to the callbacks.
     */
    private Gson mGson = new Gson();

    public BwtRNRequest(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Posts to a URL resolved with the server module path (appendUrl flag true); paramMap is a
     * JSON object string.
     */
    @ReactMethod
    public void post(String url, String paramMap, final Callback successCallback, final Callback errorCallback) {
        url = RNApi.appendUrl(url, true);
        doPost(url, paramMap, successCallback, errorCallback);
    }

    /**
     * Same as post, but resolves the URL without the server module path.
     */
    @ReactMethod
    public void msxPost(String url, String paramMap, final Callback successCallback, final Callback errorCallback) {
        url = RNApi.appendUrl(url, false);
        doPost(url, paramMap, successCallback, errorCallback);
    }

    /**
     * Either callback may be null; the request still runs and the matching outcome is simply
     * dropped.
     */
    private void doPost(String url, String paramMap, final Callback successCallback, final Callback errorCallback) {
        Map<String, Object> map = JsonUtil.stringToMap(paramMap);
        RNApi.reactRequest(url, map)
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        // Throwing here routes the failure to the error consumer below, because
                        // RxJava passes an exception thrown from the success consumer on to the
                        // error consumer; that gives server errors and transport errors a single
                        // error format.
                        if (!baseResponse.isSuccessfull()) {
                            throw new ApiException(baseResponse.getErrcode(), baseResponse.getErrmsg());
                        } else {
                            if (successCallback != null) {
                                // Only the result part of the response goes back to JS, serialized
                                // with Gson; a null result becomes the JSON text null.
                                successCallback.invoke(mGson.toJson(baseResponse.getResult()));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (errorCallback != null) {
                            Map<String, String> errorMap = new HashMap<>();
                            // The instanceof checks run in this order and the first match decides
                            // the code, so a new exception type must go before any supertype it
                            // extends.
                            if (throwable instanceof NoNetworkException) {
                                errorMap.put("code", "50010");
                                errorMap.put("message", "本地无网络");
                            } else if (throwable instanceof ResponseFailException) {
                                errorMap.put("code", "9999");
                                errorMap.put("message", "网络类型错误");
                            } else if (throwable instanceof SignInvalidException) {
                                errorMap.put("code", "0002");
                                errorMap.put("message", "客户端验签失败");
                            } else if (throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                // A server error with no code is reported as 50001 so that this
                                // branch always hands JS a code; the message is passed through as
                                // given.
                                errorMap.put("code", exception.getCode() == null ? "50001" : exception.getCode());
                                errorMap.put("message", exception.getMessage());
                            } else {
                                // Any other throwable falls back to code 50000.
                                errorMap.put("code", "50000");
                                errorMap.put("message", "其他错误");
                            }
                            // JS receives a JSON object string with exactly two keys, code and
                            // message.
                            errorCallback.invoke(mGson.toJson(errorMap));
                        }
                    }
                });
    }

    /**
     * Like post, but headers is a JSON object string whose entries are added to the request
     * headers.
     */
    @ReactMethod
    public void postWithHeader(String url, String paramMap, String headers, final Callback successCallback, final Callback errorCallback) {
        url = RNApi.appendUrl(url, true);
        doPostWithHeader(url, paramMap, headers, successCallback, errorCallback);
    }

    /**
     * Like postWithHeader, but resolves the URL without the server module path.
     */
    @ReactMethod
    public void msxPostWithHeader(String url, String paramMap, String headers, final Callback successCallback, final Callback errorCallback) {
        url = RNApi.appendUrl(url, false);
        doPostWithHeader(url, paramMap, headers,successCallback, errorCallback);
    }

    /**
     * Goes through RNNoHeaderApi rather than RNApi, so the headers come from the local header
     * strategy plus the caller's entries; the response handling below mirrors doPost, and the two
     * must be changed together.
     */
    private void doPostWithHeader(String url, String paramMap, String headers, final Callback successCallback, final Callback errorCallback) {
        Map<String, Object> paramMapObj = JsonUtil.stringToMap(paramMap);
        Map<String, Object> headerMap = JsonUtil.stringToMap(headers);
        RNNoHeaderApi.reactCustomHeaderRequest(url, paramMapObj, headerMap)
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (!baseResponse.isSuccessfull()) {
                            throw new ApiException(baseResponse.getErrcode(), baseResponse.getErrmsg());
                        } else {
                            if (successCallback != null) {
                                successCallback.invoke(mGson.toJson(baseResponse.getResult()));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (errorCallback != null) {
                            Map<String, String> errorMap = new HashMap<>();
                            if (throwable instanceof NoNetworkException) {
                                errorMap.put("code", "50010");
                                errorMap.put("message", "本地无网络");
                            } else if (throwable instanceof ResponseFailException) {
                                errorMap.put("code", "9999");
                                errorMap.put("message", "网络类型错误");
                            } else if (throwable instanceof SignInvalidException) {
                                errorMap.put("code", "0002");
                                errorMap.put("message", "客户端验签失败");
                            } else if (throwable instanceof ApiException) {
                                ApiException exception = (ApiException) throwable;
                                errorMap.put("code", exception.getCode() == null ? "50001" : exception.getCode());
                                errorMap.put("message", exception.getMessage());
                            } else {
                                errorMap.put("code", "50000");
                                errorMap.put("message", "其他错误");
                            }
                            errorCallback.invoke(mGson.toJson(errorMap));
                        }
                    }
                });
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
