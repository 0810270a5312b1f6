/*
 * request checks the url, then posts the params as a JSON body through one shared OkHttp client.
 * Every outcome is switched to the main thread through a Handler, so callbacks never run
 * synchronously inside request nor on OkHttp's threads. A 2xx body is parsed into ApiResponse and
 * goes to onResponse. Each failure goes to onError with one of the codes below or the HTTP status.
 * post is only an alias of request.
 */
package com.melrerex.gzmetrolite.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melrerex.gzmetrolite.utils.GsonUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the parameters as JSON to the url and answers the callback on the main thread with the
 * server's {code, msg, data}. An empty url, a network error, a non-2xx status or an unreadable
 * body go to onError.
 */
public class HttpClient {
    /**
     * Library error codes for onError; a non-2xx answer passes its HTTP status instead, e.g. 500,
     * which stays below these values.
     */
    public static final int ERROR_URL = 10001;
    public static final int ERROR_NET = 10002;
    public static final int ERROR_PARSE = 10003;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Context context, String url, Map<String, Object> params, HttpCallback callback) {
        request(context, url, params, callback);
    }

    public static void request(Context context, String url, Map<String, Object> params, final HttpCallback callback) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            MAIN.post(() -> callback.onError(ERROR_URL, "请求地址无效"));
            return;
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, GsonUtils.toString(params))).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(ERROR_NET, "网络异常"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read, and thereby closed, before the status check, so it is
                    // consumed on every path.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    MAIN.post(() -> callback.onError(ERROR_NET, "网络异常"));
                    return;
                }
                if (!response.isSuccessful()) {
                    int status = response.code();
                    MAIN.post(() -> callback.onError(status, "服务异常"));
                    return;
                }
                ApiResponse apiResponse;
                try {
                    JSONObject json = new JSONObject(body);
                    // data becomes text: null when absent or JSON null, and the JSON text for an
                    // object or array, e.g. {"a":1}. code and msg become "" when absent, and an
                    // empty or non-object body ends at ERROR_PARSE.
                    Object data = json.opt("data");
                    apiResponse = new ApiResponse(json.optString("code"), json.optString("msg"),
                            data == null || data == JSONObject.NULL ? null : data.toString());
                } catch (org.json.JSONException e) {
                    MAIN.post(() -> callback.onError(ERROR_PARSE, "数据解析失败"));
                    return;
                }
                final ApiResponse result = apiResponse;
                MAIN.post(() -> callback.onResponse(result));
            }
        });
    }
}
