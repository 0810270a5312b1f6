/*
 * Pushes native events into the page's JavaScript, but only for names the page registered through
 * the bridge's event module. The listener set is concurrent, so add, remove and send may run on
 * different threads. Each send builds one script and posts it to the main looper, because WebView
 * methods must be called on the main thread.
 */
package com.torderix.yisdk.jsbridge.event;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Native events to the city page: only events the page listens for (bridge call
 * event.addEventListener {name}) are sent, to window.BwtYXJSBridge.onEvent(name, data).
 */
public class JsEventSender {
    private final WebView mWebView;
    /**
     * Names are stored as given, so adding a name twice keeps one entry and a single remove clears
     * it.
     */
    private final Set<String> mListeners = ConcurrentHashMap.newKeySet();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    public JsEventSender(WebView webView) {
        mWebView = webView;
    }

    public void addListener(String name) {
        mListeners.add(name);
    }

    public void removeListener(String name) {
        mListeners.remove(name);
    }

    public boolean hasListener(String name) {
        return mListeners.contains(name);
    }

    public void sendBluetoothStateChange(Object state) {
        send("OnBluetoothStateChange", state);
    }

    public void sendGetDdhInfo() {
        // The page receives JavaScript null as data, because send writes the literal null for a
        // null payload.
        send("TapGetDDhInfo", null);
    }

    public void sendInOutStationNotice(Map<String, String> params) {
        send("ReceiveDDHInOutStationNotice", params);
    }

    public void sendQrCode(Object payload) {
        send("ReceiveDDHQrCode", payload);
    }

    public void sendQrCodeError(Map<String, String> params) {
        send("ReceiveDDHQrCodeError", params);
    }

    private void send(String name, Object data) {
        // An event with no registered listener is dropped, not queued, so anything sent before the
        // page calls addEventListener is lost.
        if (!hasListener(name)) {
            return;
        }
        // The name is quoted as a JSON string and the data becomes Gson JSON. For example, name
        // ReceiveDDHQrCode with the map {k=v} gives onEvent("ReceiveDDHQrCode",{"k":"v"}). The &&
        // guard makes the call do nothing when the page has no BwtYXJSBridge object.
        final String script = "window.BwtYXJSBridge&&window.BwtYXJSBridge.onEvent(" + JSONObject.quote(name) + ","
                + (data == null ? "null" : mGson.toJson(data)) + ")";
        mMain.post(() -> mWebView.evaluateJavascript(script, null));
    }
}
