/*
 * Static helpers shared by the API classes. getService fetches a Retrofit service for a strategy
 * key from BwtHttpManager, getHeaderMap builds per-request headers, and the map-to-JSON methods
 * build request bodies. toSubscribe ties a request to an ApiCallback: it runs the request on the
 * IO scheduler and delivers the result on the main thread through the success and error consumers.
 * A single Gson instance is shared for default serialisation.
 */
package com.torderix.metro.network;

import android.text.TextUtils;

import com.torderix.R;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.network.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Api 基类
 */
public abstract class BaseApi {
    protected static final Gson GSON = new Gson();

    /**
     * The AES key header is added only for a non-empty key; null or "" gives an empty map that
     * callers may add to.
     */
    public static Map<String, String> getHeaderMap(String aesKey) {
        Map<String, String> headerMap = new HashMap<>();
        if (!TextUtils.isEmpty(aesKey)) {
            headerMap.put(HttpConstants.HEADER_AES_KEY, aesKey);
        }
        return headerMap;
    }

    /**
     * Same as the three-argument form, with no extra interceptors.
     */
    public static <T> T getService(String strategyName, Class<T> clazz) {
        return getService(strategyName, clazz, null);
    }

    /**
     * 获取自定义接口的Retrofit实例
     *
     * @param strategyKey
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T getService(String strategyKey, Class<T> clazz, List<Interceptor> interceptors) {
        return BwtHttpManager.getInstance().getService(strategyKey, clazz, interceptors);
    }

    public static <T> Consumer<T> createSuccConsumer(Class<T> clazz, final ApiCallback<T> callback) {
        return new Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {
                callback.onSucc(t);
            }
        };
    }

    /**
     * An IOException becomes an ApiException carrying the localised network-error string, so the
     * callback gets a message it can show to the user. An ApiException or any other Throwable is
     * passed on unchanged.
     */
    public static Consumer<Throwable> createErrorConsumer(final ApiCallback callback) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                if (t instanceof ApiException) {
                    callback.onError(t);
                } else if (t instanceof IOException) {
                    callback.onError(new ApiException(LocaleUtil.getLocaleString(BwtHttpManager.getInstance().getApplicationContext(),R.string.net_network_error)));
                } else {
                    callback.onError(t);
                }
            }
        };
    }


    /**
     * The clazz argument only fixes the type parameter of the success consumer. Because an error
     * consumer is supplied, failures reach the callback and are not sent to RxJava's global error
     * handler.
     */
    public static <T> Disposable toSubscribe(Observable<T> ob, Class<T> clazz, ApiCallback apiCallback) {
        return ob.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSuccConsumer(clazz, apiCallback),
                        createErrorConsumer(apiCallback));
    }

    /**
     * 将map转换成json
     *
     * @param map
     * @return
     */
    public static String mapToJson(Map<String, Object> map) {
        // A null map gives {}, and an empty map also comes out as {} through Gson.
        if (map == null) {
            return "{}";
        }
        return GSON.toJson(map);
    }

    /**
     * 将map转换成json
     *
     * @param map
     * @return
     */
    public static String strMapToJson(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "{}";
        }
        return GSON.toJson(map);
    }

    /**
     * 将map<String, String>转换成json,不使用Unicode
     *
     * @param map
     * @return
     */
    public static String strMapToJsonDisableHtmlEscaping(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "{}";
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(map);
    }

    /**
     * 将map转换成json,不使用Unicode
     *
     * @param map
     * @return
     */
    public static String mapToJsonDisableHtmlEscaping(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return "{}";
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(map);
    }

    /**
     * A null or empty charset falls back to the platform default. An unsupported charset name
     * turns the checked exception into a RuntimeException that names the charset. Null content
     * throws.
     */
    public static byte[] getContentBytes(String content, String charset) {
        if (charset == null || "".equals(charset)) {
            return content.getBytes();
        }
        try {
            return content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + charset);
        }
    }
}
