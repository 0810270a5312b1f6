/*
 * Posts JSON requests to the scene server and hands back the list inside the reply. requestList
 * serialises the parameters, runs post on one background thread, unwraps the reply's result array
 * into items of the given class, and posts the outcome to the main thread; post builds the URL
 * from the release domain and does the HTTP exchange.
 */
package com.torderix.metro.scene;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.torderix.metro.BwtSceneManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the scene server (BwtSceneManager.getReleaseDomain()): stations, bus stops, bike
 * stations and car parks near a point. Replies use the app's envelope {"errcode","errmsg","result"}.
 */
public class SceneApi {

    public static final String SITE_LIST = "scene/v1/site/list";
    public static final String BUS_NEARBY = "scene/v1/bus/nearby";
    public static final String BICYCLE_NEARBY = "scene/v1/bicycle/nearby";
    public static final String PARK_NEARBY = "scene/v1/park/nearby";

    /**
     * A single thread, so requests run one at a time in the order they were made.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback<T> {
        /**
         * @param result the reply's list; null when the request failed
         */
        void onResult(List<T> result);
    }

    public static <T> void requestList(String path, Map<String, Object> params, Class<T> itemClass, Callback<T> callback) {
        final String body = new Gson().toJson(params);
        // Gson needs the full List-of-item type to build items of the given class rather than raw
        // maps.
        final Type type = TypeToken.getParameterized(List.class, itemClass).getType();
        EXECUTOR.execute(() -> {
            List<T> result = null;
            try {
                JsonObject reply = JsonParser.parseString(post(path, body)).getAsJsonObject();
                JsonElement list = reply.get("result");
                // A null list reaches the callback for any exception, an errcode other than
                // "0000", or a result that is missing or not an array; an empty array gives an
                // empty list.
                if ("0000".equals(reply.get("errcode").getAsString()) && list != null && list.isJsonArray()) {
                    result = new Gson().fromJson(list, type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final List<T> finalResult = result;
            // The callback always runs on the main thread, even when the caller has gone, so the
            // presenters check their view first.
            MAIN.post(() -> callback.onResult(finalResult));
        });
    }

    private static String post(String path, String json) throws Exception {
        String domain = BwtSceneManager.getInstance().getReleaseDomain();
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalStateException("sceneApiDomain is not set");
        }
        // The path has no leading slash, so the domain must end with one to form the URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(domain + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for an error status, so such replies end as a failure rather
            // than being read.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
