/*
 * Lets a page drive the native navigation bar around it: titles, segmented titles, left and right
 * buttons, bar and status bar visibility, and back handling. Changes go to the container's nav
 * control. Click handlers are wired by storing the callback's port on the web control under an
 * event name such as OnClickNbTitle, or OnClickNbRight plus an index. Methods that only register a
 * port never answer at once; the page hears back when the matching click event is sent.
 */
package com.torderix.jsbridge.api;

import android.text.TextUtils;
import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.jsbridge.util.JsonUtil;
import com.torderix.jsbridge.view.widget.segbar.ActionBarSeg;
import com.torderix.jsbridge.view.widget.segbar.SegActionCallBack;
import com.torderix.metro.tools.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigatorApi implements IBridgeImpl {

    private static final String MODULE_NAME = "navigator";

    @JsNativeMethod
    public static void setNavTitle(IWebContainer webContainer, WebView webView, JSONObject json,
                                   final Callback callback) {
        JsLogger.json(json);
        String title = json.optString("title");
        String subTitle = json.optString("subTitle");
        // Clickable only when the value is exactly "1"; a missing key defaults to "0". Direction
        // defaults to "bottom" and is passed through unchecked.
        boolean clickable = TextUtils.equals("1", json.optString("clickable", "0"));
        String direction = json.optString("direction", "bottom");
        webContainer.getNavControl().setTitle(title, subTitle, clickable, direction);
        // A non-clickable title removes the OnClickNbTitle port, which also drops a listener set
        // by setMultiTitle, since both use that name. No success answer is sent in either branch.
        if (clickable) {
            webContainer.getWebControl().addPort("OnClickNbTitle", callback.getPort());
        } else {
            webContainer.getWebControl().removePort("OnClickNbTitle");
        }
    }

    @JsNativeMethod
    public static void setMultiTitle(final IWebContainer webContainer, WebView webView, JSONObject json,
                                     final Callback callback) {
        JsLogger.json(json);
        JSONArray titles = json.optJSONArray("titles");
        int selectedIndex = json.optInt("selectedIndex");
        // Missing titles make titleArr null, and an empty array gives length 0; both fail below.
        String[] titleArr = JsonUtil.parseJSONArray(titles, (String[])null);
        if (titleArr == null || titleArr.length <= 0) {
            callback.applyFail("数据长度不正确");
            return;
        }
        // Clamps only the upper end: with 3 titles, a selectedIndex of 5 becomes 2. A missing key
        // gives 0.
        if (selectedIndex >= titleArr.length) selectedIndex = titleArr.length - 1;
        webContainer.getWebControl().addPort("OnClickNbTitle", callback.getPort());
        webContainer.getNavControl().addCustomTitleView(new ActionBarSeg(webContainer.getCurActivity(),
                selectedIndex, titleArr, new SegActionCallBack() {
            @Override
            public void segAction(int index) {
                // A segment tap passes its index to onClickNbTitle on the web control's auto
                // callback event.
                webContainer.getWebControl().getAutoCallbackEvent().onClickNbTitle(index);
            }
        }).create());
    }

    @JsNativeMethod
    public static void show(IWebContainer webContainer, WebView webView, JSONObject json, final Callback callback) {
        JsLogger.json(json);
        webContainer.getNavControl().show();
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void hide(IWebContainer webContainer, WebView webView, JSONObject json,
                            final Callback callback) {
        JsLogger.json(json);
        webContainer.getNavControl().hide();
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void showStatusBar(final IWebContainer webContainer, WebView webView, JSONObject json,
                                     final Callback callback) {
        JsLogger.json(json);
        // Acts on the current activity rather than the nav control, so it changes the system
        // status bar, not the navigation bar.
        DeviceUtil.setStatusBarVisibility(webContainer.getCurActivity(), true);
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void hideStatusBar(final IWebContainer webContainer, WebView webView, JSONObject json,
                                     final Callback callback) {
        JsLogger.json(json);
        DeviceUtil.setStatusBarVisibility(webContainer.getCurActivity(), false);
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void hookSysBack(IWebContainer webContainer, WebView webView, JSONObject json,
                                   final Callback callback) {
        JsLogger.json(json);
        // OnClickBack and OnClickNbBack are distinct names, so hookSysBack and hookBackBtn keep
        // separate listeners.
        webContainer.getWebControl().addPort("OnClickBack", callback.getPort());
    }

    @JsNativeMethod
    public static void hookBackBtn(IWebContainer webContainer, WebView webView, JSONObject json,
                                   final Callback callback) {
        JsLogger.json(json);
        webContainer.getWebControl().addPort("OnClickNbBack", callback.getPort());
    }

    @JsNativeMethod
    public static void setRightBtn(IWebContainer webContainer, WebView webView, JSONObject json,
                                   Callback callback) {
        JsLogger.json(json);
        // isShow is true only for the exact text "1"; any other value, or none, passes false.
        boolean isShow = TextUtils.equals("1", json.optString("isShow"));
        int index = json.optInt("index", 0);
        String imgUrl = json.optString("imageUrl");
        String text = json.optString("text");
        webContainer.getNavControl().setRightBtn(isShow, index, imgUrl, text);
        // Each index gets its own port name, e.g. index 2 registers "OnClickNbRight2".
        webContainer.getWebControl().addPort("OnClickNbRight" + index, callback.getPort());
    }

    @JsNativeMethod
    public static void setLeftBtn(IWebContainer webContainer, WebView webView, JSONObject json,
                                   final Callback callback) {
        JsLogger.json(json);
        boolean isShow = TextUtils.equals("1", json.optString("isShow"));
        int index = json.optInt("index", 0);
        String imgUrl = json.optString("imageUrl");
        String text = json.optString("text");
        webContainer.getNavControl().setLeftBtn(isShow, index, imgUrl, text);
        // Index 0 registers under OnClickNbBack, the same name hookBackBtn uses; every other index
        // shares the single name OnClickNbLeft.
        webContainer.getWebControl().addPort(index == 0 ? "OnClickNbBack" : "OnClickNbLeft", callback.getPort());
    }

    @JsNativeMethod
    public static void showRightBtn(IWebContainer webContainer, WebView webView, JSONObject json,
                                   final Callback callback) {
        JsLogger.json(json);
        int index = json.optInt("index", 0);
        // The nav control reports whether a button exists at this index; if not, the call fails
        // with a message naming setRightBtn.
        boolean isExist = webContainer.getNavControl().showRightBtn(index);
        if (!isExist) {
            callback.applyFail("setRightBtn未被调用过");
        } else {
            callback.applySuccess();
        }
    }

    @JsNativeMethod
    public static void showLeftBtn(IWebContainer webContainer, WebView webView, JSONObject json,
                                    final Callback callback) {
        JsLogger.json(json);
        int index = json.optInt("index", 0);
        // Same check as showRightBtn, against the left buttons set by setLeftBtn.
        boolean isExist = webContainer.getNavControl().showLeftBtn(index);
        if (!isExist) {
            callback.applyFail("setLeftBtn未被调用过");
        } else {
            callback.applySuccess();
        }
    }

    @JsNativeMethod
    public static void hideRightBtn(IWebContainer webContainer, WebView webView, JSONObject json,
                                    final Callback callback) {
        JsLogger.json(json);
        int index = json.optInt("index", 0);
        // Unlike showRightBtn, hiding reports success without checking that the button exists.
        webContainer.getNavControl().hideRightBtn(index);
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void hideLeftBtn(IWebContainer webContainer, WebView webView, JSONObject json,
                                    final Callback callback) {
        JsLogger.json(json);
        int index = json.optInt("index", 0);
        webContainer.getNavControl().hideLeftBtn(index);
        callback.applySuccess();
    }

    public static String getModuleName() {
        return MODULE_NAME;
    }

}
