/*
 * Calls the static ZhengZhouApi handlers directly, using a HybridContainer that supplies a real
 * BwtYXHybirdActivity and a separate WebView. It then reads back the JavaScript that each
 * JsCallback evaluates on that WebView. Each call gets its own callback id, so answer can check
 * that the script is addressed to the right call. The first test runs init, register, login and
 * getUserInfo in that order, so later calls see the state that init left.
 */
package com.torderix.yisdk.jsbridge.api;

import android.content.Intent;
import android.webkit.WebView;

import com.torderix.yisdk.jsbridge.HybridContainer;
import com.torderix.yisdk.jsbridge.callback.JsCallback;
import com.torderix.yisdk.jsbridge.view.BwtYXHybirdActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Zhengzhou JS handlers (module zzsdk) on the Yi SDK hybrid page — each call
 * returns its result to the page through window.BwtYXJSBridge.onCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhengZhouApiTest {
    private BwtYXHybirdActivity activity;
    private HybridContainer container;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BwtYXHybirdActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:18080/h5/zz.html")).setup().get();
        // HybridContainer is implemented by a lambda that returns the activity.
        container = () -> activity;
        // A WebView of its own, so the last script evaluated on it comes from the handler under
        // test.
        webView = new WebView(activity);
    }

    private String answer(String id) {
        // Idles first because the callback script may be posted to the main looper. Only the
        // latest evaluated script is read, so each answer must directly follow its own call.
        ShadowLooper.idleMainLooper();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("onCallback(\"" + id + "\""));
        return js;
    }

    private JSONObject initParams() throws Exception {
        // All eight fields are filled, so removing one, as the second test does, isolates that
        // field's error.
        return new JSONObject().put("appId", "zz-app").put("appKey", "zz-key").put("cityCode", "4101")
                .put("channelUserId", "u100").put("certNo", "410100199001011234").put("certType", "01")
                .put("certName", "张三").put("mobile", "13800000000");
    }

    @Test
    public void initRegisterLoginAndUserInfoAnswerThePage() throws Exception {
        ZhengZhouApi.init(container, webView, initParams(), new JsCallback(webView, "1"));
        assertTrue(answer("1").contains("初始化成功"));

        ZhengZhouApi.register(container, webView, new JSONObject(), new JsCallback(webView, "2"));
        assertTrue(answer("2").contains("注册成功"));

        ZhengZhouApi.login(container, webView, new JSONObject(), new JsCallback(webView, "3"));
        assertTrue(answer("3").contains("\"isLogin\":true"));

        ZhengZhouApi.getUserInfo(container, webView, new JSONObject(), new JsCallback(webView, "4"));
        // The reply contains the channelUserId given to init, which shows that init's parameters
        // are kept for later calls.
        assertTrue(answer("4").contains("u100"));
    }

    @Test
    public void initNamesAMissingParameter() throws Exception {
        JSONObject params = initParams();
        params.remove("appKey");
        ZhengZhouApi.init(container, webView, params, new JsCallback(webView, "5"));
        String js = answer("5");
        // The missing key is named in the message, and the code is the string "-1".
        assertTrue(js, js.contains("appKey is null") && js.contains("\"code\":\"-1\""));
    }
}
