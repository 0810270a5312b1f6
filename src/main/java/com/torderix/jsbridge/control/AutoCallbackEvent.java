/*
 * Pushes native events to the page on the ports it left for them. Each on… method names its event
 * and hands its data to callback, which looks the port up in the port map and sends a success
 * answer there through a new Callback. The map is the caller's own, not a copy, so ports added or
 * removed later take effect on the next event. A port stays in place after firing, so the same
 * event can reach the page many times.
 */
package com.torderix.jsbridge.control;

import android.text.TextUtils;
import android.webkit.WebView;

import com.torderix.jsbridge.bridge.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Native events a page listens for. A page registers an event by leaving its callback port under
 * the event's name (WebControl.addPort, e.g. "OnPageResume", "OnClickNbRight0",
 * "OnNativeEvent-login"); each event here answers on that port and does nothing when none is left.
 */
public class AutoCallbackEvent {

    private final WebView mWebView;
    private final Map<String, String> mPortMap;

    public AutoCallbackEvent(WebView webView, Map<String, String> portMap) {
        mWebView = webView;
        mPortMap = portMap;
    }

    /**
     * True for any key present, even one mapped to null, which callback treats as not registered.
     */
    public boolean isRegist(String name) {
        return mPortMap.containsKey(name);
    }

    private void callback(String name, Object data) {
        String port = mPortMap.get(name);
        if (port == null) {
            return;
        }
        new Callback(mWebView, port).applySuccess(data);
    }

    public void onForeground() {
        callback("OnForeground", null);
    }

    public void onBackground() {
        callback("OnBackground", null);
    }

    public void onPageResume() {
        callback("OnPageResume", null);
    }

    public void onPagePause() {
        callback("OnPagePause", null);
    }

    public void onScanCode(Map<String, Object> data) {
        callback("OnScanCode", data);
    }

    public void onCashierResult(Map<String, Object> data) {
        callback("OnCashierResult", data);
    }

    public void onAlbumResult(Map<String, Object> data) {
        callback("OnAlbumResult", data);
    }

    public void onCameraResult(Map<String, Object> data) {
        callback("OnCameraResult", data);
    }

    public void onScreenShoot() {
        callback("OnScreenShoot", null);
    }

    public void onBluetoothStateChange(Map<String, Object> data) {
        callback("OnBluetoothStateChange", data);
    }

    public void onNetChanged(Map<String, Object> data) {
        callback("OnNetChanged", data);
    }

    public void onNFCStateChange(Map<String, Object> data) {
        callback("OnNFCStateChange", data);
    }

    /**
     * The result is JSON text; it reaches the page as JSON when it parses, else as the text.
     */
    public void onNativeEvent(String type, String result) {
        // Examples: " {\"a\":1}" becomes a JSONObject and "[1]" a JSONArray; "ok" or a malformed
        // "{a" stays text, and null or "" passes through as is.
        Object data = result;
        if (!TextUtils.isEmpty(result)) {
            try {
                String trimmed = result.trim();
                if (trimmed.startsWith("{")) {
                    data = new JSONObject(trimmed);
                } else if (trimmed.startsWith("[")) {
                    data = new JSONArray(trimmed);
                }
            } catch (Exception e) {
                data = result;
            }
        }
        callback("OnNativeEvent-" + type, data);
    }

    public void onClickBack() {
        callback("OnClickBack", null);
    }

    public void onClickNbBack() {
        callback("OnClickNbBack", null);
    }

    public void onClickNbLeft() {
        callback("OnClickNbLeft", null);
    }

    /**
     * The index is part of the event name, so each right button has its own port: index 2 fires
     * "OnClickNbRight2" with {"index":2}.
     */
    public void onClickNbRight(int index) {
        Map<String, Object> data = new HashMap<>();
        data.put("index", index);
        callback("OnClickNbRight" + index, data);
    }

    /**
     * Unlike right buttons, every title tap shares one "OnClickNbTitle" port, and only the data
     * tells the index apart.
     */
    public void onClickNbTitle(int index) {
        Map<String, Object> data = new HashMap<>();
        data.put("index", index);
        callback("OnClickNbTitle", data);
    }

    public void onShareResult(boolean success, String msg) {
        Map<String, Object> data = new HashMap<>();
        data.put("success", success);
        data.put("msg", msg);
        callback("OnShareResult", data);
    }
}
