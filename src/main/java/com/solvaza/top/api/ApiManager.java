/*
 * Sends JSON POSTs to the strategy server whose base address AdSdk holds. There are two calls.
 * requestPosInfo turns the reply into a PosInfoBean, or null. report sends events and ignores the
 * reply. Both build the body on the caller's thread and post it on one shared background thread.
 */
package com.solvaza.top.api;

import android.text.TextUtils;

import com.solvaza.top.AdSdk;
import com.solvaza.top.api.bean.PosInfoBean;
import com.solvaza.top.util.ALog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the ad strategy server (AdSdk.getBaseHttp()): which platform serves a position, and
 * the request/show/click reports.
 */
public class ApiManager {

    private static final String TAG = "ApiManager";
    /**
     * One thread, so strategy requests and reports go out one at a time, in the order they were
     * queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface PosInfoCallback {
        /**
         * @param posInfo the position's strategy, or null when there is none or the request failed
         */
        void onResult(PosInfoBean posInfo);
    }

    /**
     * The callback runs on the worker thread; BaseAd posts it back to the main thread.
     */
    public static void requestPosInfo(final String posId, Map<String, String> scenes, final PosInfoCallback callback) {
        final JSONObject body = new JSONObject();
        try {
            body.put("app_id", AdSdk.getInstance().getAppId());
            body.put("pos_id", posId);
            // Null scenes are sent as an empty object.
            body.put("scenes", new JSONObject(scenes == null ? new java.util.HashMap<>() : scenes));
        } catch (Exception e) {
            // A failed put is only logged, and the body goes out with the fields added so far.
            ALog.e(TAG, e.getMessage());
        }
        EXECUTOR.execute(() -> {
            // Stays null on any failure: no server set, a non-2xx status, a timeout or bad JSON.
            PosInfoBean posInfo = null;
            try {
                String reply = post("/api/v1/pos/strategy", body.toString());
                JSONObject data = new JSONObject(reply).optJSONObject("data");
                // A reply without data or with an empty platform means no strategy.
                if (data != null && !TextUtils.isEmpty(data.optString("platform"))) {
                    // optString gives "" for a missing third-party id.
                    posInfo = new PosInfoBean(posId, data.optString("platform"),
                            data.optString("third_app_id"), data.optString("third_pos_id"));
                }
            } catch (Exception e) {
                ALog.e(TAG, "strategy of " + posId + " failed: " + e.getMessage());
            }
            // Called after the try block, so the callback also runs when the request fails.
            callback.onResult(posInfo);
        });
    }

    /**
     * Tells the server a native position is being asked for.
     */
    public static void requestNativeKeen(String posId) {
        // Sent without params.
        report("keen", posId, null);
    }

    /**
     * Sends one event of a position, fire and forget.
     */
    public static void report(String event, String posId, Map<String, String> params) {
        final JSONObject body = new JSONObject();
        try {
            body.put("app_id", AdSdk.getInstance().getAppId());
            body.put("event", event);
            body.put("pos_id", posId);
            if (params != null) {
                body.put("params", new JSONObject(params));
            }
        } catch (Exception e) {
            ALog.e(TAG, e.getMessage());
        }
        EXECUTOR.execute(() -> {
            try {
                post("/api/v1/report", body.toString());
            } catch (Exception e) {
                // Report failures are logged only at debug level and are not retried.
                ALog.d(TAG, "report " + event + " failed: " + e.getMessage());
            }
        });
    }

    private static String post(String path, String json) throws Exception {
        String base = AdSdk.getInstance().getBaseHttp();
        if (TextUtils.isEmpty(base)) {
            // Without a base address no connection is opened.
            throw new IllegalStateException("no ad server set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            // Five seconds each for connecting and reading.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Integer division keeps the status class: 200 and 204 give 2 and pass, while 302
            // gives 3 and 404 gives 4 and throw.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception.
            connection.disconnect();
        }
    }
}
