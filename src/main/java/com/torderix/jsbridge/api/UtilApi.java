/*
 * Provides the "util" module of static handlers that web pages call through the JS bridge. Each
 * handler receives the container, the WebView, a JSON argument object and a Callback. It reads
 * fields with opt* defaults, calls a native helper for tracking, storage, sharing, notifications,
 * calendar, permissions, ads or upload, and reports success or failure on the callback. Handlers
 * that open another page or share asynchronously instead register the callback's port with
 * WebControl under an event name, so the outcome reaches the page through that port. Large base64
 * images can arrive as several appendBase64 calls sharing one idString, which shareBase64Image or
 * saveImageToAlbum then consumes once from the static fatStore.
 */
package com.torderix.jsbridge.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solvaza.top.NativeAdListener;
import com.solvaza.top.ad.bean.NativeAdInfo;
import com.solvaza.top.exception.AdError;
import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.JSBridgeManager;
import com.torderix.jsbridge.R;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.bridge.Callback;
import com.torderix.jsbridge.bridge.IBridgeImpl;
import com.torderix.jsbridge.bridge.JSBridge;
import com.torderix.jsbridge.control.WebControl;
import com.torderix.jsbridge.entity.TrackingEventJS;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.jsbridge.service.NotificationService;
import com.torderix.jsbridge.util.AppUtils;
import com.torderix.jsbridge.util.CalendarUtil;
import com.torderix.jsbridge.util.ImageUtil;
import com.torderix.jsbridge.util.NotificationUtil;
import com.torderix.jsbridge.util.PackageInstallUtil;
import com.torderix.jsbridge.util.PictureUtil;
import com.torderix.jsbridge.util.StorageUtil;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.rcad.RcInterstitialAd;
import com.torderix.metro.bwtadui.rcad.RcNativeViewAd;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.qrcode.activity.QrScanActivity;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.JumpPermissionUtil;
import com.torderix.metro.tools.ToolBox;
import com.torderix.photoalbum.TorderixAlbum;
import com.torderix.share.ShareManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilApi implements IBridgeImpl {

    /**
     * Also forms the log tag, so TAG is "BWTJSbridge_util".
     */
    private static final String MODULE_NAME = "util";

    private static final String TAG = "BWTJSbridge_" + MODULE_NAME;


    /**
     * 是否是debug模式 默认为false
     */
    private static boolean isDebug = false;

    /**
     * Maps an idString to the base64 text built so far by appendBase64, with parts kept in arrival
     * order. The entry is removed when shareBase64Image or saveImageToAlbum reads it. Being
     * static, it is shared by every container and page in the process, and an id that is appended
     * to but never consumed keeps its buffer here.
     */
    private static final Map<String,StringBuffer>fatStore = new HashMap<>();

    /**
     * 告知当前页面的埋点信息
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void buryingPoint(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        // Logs the raw arguments first, as most handlers in this module do.
        JsLogger.json(data);
        // optString yields "" when "name" is absent, so an empty page name is still passed to
        // onEvent and success is reported.
        String page = data.optString("name");
        TraceManager.getInstance().onEvent(page);
        callback.applySuccess();
    }

    /**
     * 针对广告位上报曝光点击等事件
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void adBuryingPoint(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        Log.e(TAG, "adBuryingPoint:param = " + data);
        JsLogger.json(data);
        try {
            // optInt gives 0 when "ad_materiel_id" is missing or not numeric.
            int materielId = data.optInt("ad_materiel_id");
            String eventType = data.optString("event_type");
            String adspaceCode = data.optString("adspace_code");
            String advertisementId = data.optString("advertisement_id");
            // event_type is read as a string and parsed here, so "1" becomes 1. A missing or
            // non-numeric value makes parseInt throw NumberFormatException, which the catch below
            // turns into a failure carrying the exception message.
            TorderixAdManager.getInstance().addLogs(Integer.parseInt(eventType),advertisementId,adspaceCode,materielId);
            callback.applySuccess();
        } catch (Exception e) {
            Log.e(TAG, "adBuryingPoint: ", e);
            callback.applyFail(e.getMessage());
        }
    }

    /**
     * h5行为事件埋点
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void buryingActionEvent(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        Log.e(TAG, "buryingActionEvent:param = " + data);
        JsLogger.json(data);
        try {
            String name = data.optString("name");
            String paramsStr  = data.optString("params");
            // "params" is itself a JSON string nested in the argument object; getResultMap
            // converts it, passing null when it is empty or the activity is null.
            TraceManager.onActionEvent(name,getResultMap(paramsStr,webContainer.getCurActivity()));
            callback.applySuccess();
        } catch (Exception e) {
            Log.e(TAG, "buryingActionEvent: ", e);
            callback.applyFail(e.getMessage());
        }
    }


    /**
     * Returns null in three cases: an empty string, a null context, or text that Gson cannot
     * parse. The last case also shows a short toast saying the received data could not be parsed.
     */
    private static Map<String, String> getResultMap(String paramsStr, Context context) {
        if (!TextUtils.isEmpty(paramsStr) && context != null) {
            try {
                // Uses the raw Map.class, so '{"from":"home"}' becomes a map from "from" to
                // "home".
                return new Gson().fromJson(paramsStr,Map.class);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "接收数据解析异常", Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }


    /**
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    @Deprecated
    public static void canIUse(IWebContainer webContainer, WebView webView,
                               JSONObject data, Callback callback) {
        // Always answers success; whether the named api exists is reported by the boolean under
        // "canIUse".
        JsLogger.json(data);
        String api = data.optString("api");
        Map<String, Object> result = new HashMap<>();
        result.put("canIUse", JSBridge.checkApi(api));
        callback.applySuccess(result);
    }

    /**
     * 扫一扫
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    @Deprecated
    public static void scan(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        Activity activity = webContainer.getCurActivity();
        // Camera permission is requested first. The scanner opens only from onGranted, and a
        // denial fails the call with the "no permission" text.
        BwtPermissionUtil.requestPermission(activity, new BwtPermissionUtil.IPermissionCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                Intent intent = new Intent(activity, QrScanActivity.class);
                intent.putExtra("scan_show_title", true);
                intent.putExtra("scan_title", "扫一扫");
                intent.putExtra("scan_use_rule", 0);
                // A timestamp string is used as the id passed to the scanner activity.
                intent.putExtra("scan_from_activity_id", ""+System.currentTimeMillis());
                // The scan result is delivered to the activity under REQ_CODE_QR_SCAN, not to this
                // method.
                activity.startActivityForResult(intent, WebControl.REQ_CODE_QR_SCAN);
                // The callback is not applied here. The page receives the scan outcome only
                // through the port registered under "OnScanCode".
                webContainer.getWebControl().addPort("OnScanCode", callback.getPort());
            }

            @Override
            public void onDenied(List<String> permissionsDenied) {
                callback.applyFail("没有权限");
            }
        }, Manifest.permission.CAMERA);
    }

    @Deprecated
    @JsNativeMethod
    public static void albumImage(IWebContainer webContainer, WebView webView,
                                  JSONObject data, Callback callback) {
        JsLogger.json(data);
        // Opens the single-select album page. The size limit and result port below are set in the
        // same call, straight after the page is launched.
        TorderixAlbum.toSingleSelectPage(webContainer.getCurActivity());
        // A maxKB of "200" gives 200. A non-numeric value such as "abc" is logged and leaves the
        // default 0, as does a missing key because the fallback is "0".
        int maxKB = 0;
        try {
            String maxKBStr = data.optString("maxKB", "0");
            maxKB =  Integer.parseInt(maxKBStr);
        } catch (NumberFormatException e) {
            Logger.i("torderix", "UtilApi", "albumImage",  "albumImage" + System.currentTimeMillis() + e.getMessage());
        }
        // The size limit is stored on the container's WebControl rather than passed to the album
        // page.
        webContainer.getWebControl().setCompressValue(maxKB);
        // The chosen image reaches the page through the "OnAlbumResult" port; the callback itself
        // is never applied here.
        webContainer.getWebControl().addPort("OnAlbumResult", callback.getPort());
    }

    @Deprecated
    @JsNativeMethod
    public static void cameraImage(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        // Same flow as albumImage, but it opens the take-photo page and delivers the result
        // through the "OnCameraResult" port.
        TorderixAlbum.toTakePhotoPage(webContainer.getCurActivity());
        int maxKB = 0;
        try {
            String maxKBStr = data.optString("maxKB", "0");
            maxKB =  Integer.parseInt(maxKBStr);
        } catch (NumberFormatException e) {
            Logger.i("torderix", "UtilApi", "cameraImage",  "cameraImage" + System.currentTimeMillis() + e.getMessage());
        }
        webContainer.getWebControl().setCompressValue(maxKB);
        webContainer.getWebControl().addPort("OnCameraResult", callback.getPort());
    }

    /**
     * 记录日志到文件
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void logFile(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        // Only the exact strings "error" and "warning" select those levels. Anything else,
        // including a missing level or "warn", is logged as info.
        String level = data.optString("level", "info");
        String msg = data.optString("msg");

        if(TextUtils.equals(level, "error")) {
            Logger.e(TAG, "com.torderix.jsbridge.api.UtilApi", "logFile", msg);
        } else if(TextUtils.equals(level, "warning")) {
            Logger.w(TAG, "com.torderix.jsbridge.api.UtilApi", "logFile", msg);
        } else {
            //info
            Logger.i(TAG, "com.torderix.jsbridge.api.UtilApi", "logFile", msg);
        }
        callback.applySuccess();
    }

    /**
     * 设置是否打开调试模式
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void setDebug(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        // A missing "debug" field resets the flag to false. The value is static, so it applies to
        // every page until changed, and it is also forwarded to JsLogger.
        isDebug = data.optBoolean("debug", false);
        JsLogger.isDebug(isDebug);
        callback.applySuccess();
    }

    /**
     * 当前是否是调试模式
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void isDebug(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        Map<String, Object> result = new HashMap<>();
        // Reports the static flag, which stays false until setDebug is called.
        result.put("isDebug", isDebug);
        callback.applySuccess(result);
    }

    /**
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void setStorage(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        String key = data.optString("key");
        // optString converts non-string values, so a numeric value 5 is stored as "5"; a missing
        // key is stored under "".
        String value = data.optString( "value");
        StorageUtil.getInstance().setStorage(key, value);
        callback.applySuccess();
    }

    /**
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void getStorage(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        String key = data.optString( "key");
        // The requested key is echoed back alongside whatever StorageUtil returns for it.
        String value = StorageUtil.getInstance().getStorage(key);
        Map<String, Object> result = new HashMap<>();
        result.put("key", key);
        result.put("value", value);
        callback.applySuccess(result);
    }

    /**
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void removeStorage(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        String key = data.optString("key");
        StorageUtil.getInstance().removeStorage(key);
        callback.applySuccess();
    }

    /**
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void clearStorage(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        // Clears everything held by StorageUtil, not just the entries written through this page.
        StorageUtil.getInstance().clearStorage();
        callback.applySuccess();
    }

    /**
     * 跳转到设置页面
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    @Deprecated
    public static void openSetting(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        JumpPermissionUtil.goToSetting(webContainer.getCurActivity());
        callback.applySuccess();
    }

    /**
     * 打开微信小程序
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    @Deprecated
    public static void openWechatMP(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        String username = data.optString("userName");
        String path = data.optString("path");
        String type = data.optString("type");
        // userName is the only required field; an empty one fails before the WeChat SDK is
        // touched.
        if (TextUtils.isEmpty(username)) {
            callback.applyFail("必填参数为空");
            return;
        }
        // type defaults to 0 when missing or non-numeric; "2" gives 2.
        int miniprogramType = 0;
        try {
            miniprogramType = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            // ignore
        }
        // A fresh API object is created from the WebView's context on each call and registered
        // with the app id from JSBridgeManager before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(webView.getContext(), null);
        // 将该app注册到微信
        api.registerApp(JSBridgeManager.getWeChatAppId());

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username;  // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);

        // Success means only that the request was handed to the SDK; sendReq's return value is not
        // checked.
        callback.applySuccess();
    }

    @JsNativeMethod
    public static void shareBase64Image(IWebContainer webContainer, WebView webView, JSONObject data,
                                        Callback callback) {
        JsLogger.json(data);
        String imageBase64 = data.optString("image");
        String sharePic = data.optString("url");
        String shareTo = data.optString("type","") ;
        String idString = data.optString("idString");

        // When idString is given, the text assembled by appendBase64 replaces "image". remove
        // consumes it, so a second call with the same id, or an unknown id, finds null, which
        // TextUtils.isEmpty treats as empty, and fails.
        if(!TextUtils.isEmpty(idString)){
            StringBuffer sb = fatStore.remove(idString);
            if(TextUtils.isEmpty(sb)){
                callback.applyFail(String.format("idString:%s is empty!",idString));
                return;
            }
            imageBase64 = sb.toString();
        }

        // Share outcomes go to the page through AutoCallbackEvent.onShareResult: true on success,
        // false on error or cancel. The callback itself is not applied by any of these paths.
        ShareManager.TordeRixShareListener tordeRixShareListener = new ShareManager.TordeRixShareListener() {
            @Override
            public void onResult(String s) {
                webContainer.getWebControl().getAutoCallbackEvent().onShareResult(true, "分享成功");
            }

            @Override
            public void onError(String s, Throwable throwable) {
                String msg = "分享失败";
                String errorMsgString = throwable.getMessage() ;
                // An error message containing "2008" switches the text to "app not installed,
                // share failed"; a null or other message keeps the generic failure text.
                if(!TextUtils.isEmpty(errorMsgString) && errorMsgString.contains("2008")) {
                   msg = "没有安装应用，分享失败";
                }
                webContainer.getWebControl().getAutoCallbackEvent().onShareResult(false, msg);
            }

            @Override
            public void onCancel(String s) {
                webContainer.getWebControl().getAutoCallbackEvent().onShareResult(false, "分享已取消");
            }
        };
        // "WechatTimeLine" maps to the moments target and exactly "qq" maps to QQ. Any other
        // value, including empty, shares to the WeChat chat target.
        String mediaType = "微信";
        if (TextUtils.equals("WechatTimeLine", shareTo)) {
            mediaType = "微信朋友圈";
        } else if (TextUtils.equals("qq", shareTo)) {
            mediaType = "QQ";
        }

        Activity activity = webContainer.getCurActivity();
        // A non-empty "url" wins over base64 data. Only without a url is the image decoded, and a
        // decode that yields null fails the call immediately.
        if (TextUtils.isEmpty(sharePic)) {
            Bitmap bitmap = ImageUtil.base64ToBitmap(imageBase64);
            if (bitmap == null) {
                callback.applyFail("图片转化失败");
            } else {
                new ShareManager(activity).shareImage(bitmap, mediaType,tordeRixShareListener);
            }
        } else {
            new ShareManager(activity).shareImage(sharePic, mediaType,tordeRixShareListener);
        }
        // The result port is registered after the share is started, including on the
        // decode-failure path.
        webContainer.getWebControl().addPort("OnShareResult", callback.getPort());
    }

    @JsNativeMethod
    public static void share(IWebContainer webContainer, WebView webView,
                             JSONObject data, Callback callback) {
        JsLogger.json(data);
        String title = data.optString("title");
        String shareText = data.optString("content");
        String sharePic = data.optString("image");
        String shareUrl = data.optString("url");
        String shareTo = data.optString("type", "");
        ShareManager.TordeRixShareListener tordeRixShareListener = new ShareManager.TordeRixShareListener() {

            @Override
            public void onResult(String s) {
                webContainer.getWebControl().getAutoCallbackEvent().onShareResult(true, "分享成功");
            }

            @Override
            public void onError(String s, Throwable throwable) {
                String msg = "分享失败";
                String errorMsgString = throwable.getMessage() ;
                if(!TextUtils.isEmpty(errorMsgString) && errorMsgString.contains("2008")) {
                    msg = "没有安装应用，分享失败";
                }
                webContainer.getWebControl().getAutoCallbackEvent().onShareResult(false, msg);
            }

            @Override
            public void onCancel(String s) {
                webContainer.getWebControl().getAutoCallbackEvent().onShareResult(false, "分享已取消");
            }
        };

        Activity activity = webContainer.getCurActivity();
        // Fallback icon used by the board and per-target shares when no image url is given.
        int defImg = R.mipmap.bwt_ic_share;
        // Branches are tried in order. First, no title and no content but an image gives an
        // image-only share. Second, content and a type but no title or image gives a text-only
        // share. Third, no type opens the share board. Otherwise, a target-specific share runs.
        // For example, title "A" with type "" opens the board with defImg, and content "hi" with
        // type "qq" sends text to QQ.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(shareText) && !TextUtils.isEmpty(sharePic)) {
            String mediaType = "微信";
            if (TextUtils.equals("WechatTimeLine", shareTo)) {
                mediaType = "微信朋友圈";
            } else if (TextUtils.equals("qq", shareTo)) {
                mediaType = "QQ";
            }
            new ShareManager(activity).shareImage(sharePic, mediaType, tordeRixShareListener);
        } else if (!TextUtils.isEmpty(shareText) && !TextUtils.isEmpty(shareTo)
                && TextUtils.isEmpty(title) && TextUtils.isEmpty(sharePic)) {
            String mediaType = "微信";
            if (TextUtils.equals("WechatTimeLine", shareTo)) {
                mediaType = "微信朋友圈";
            } else if (TextUtils.equals("qq", shareTo)) {
                mediaType = "QQ";
            }
            new ShareManager(activity).shareText(shareText, mediaType, tordeRixShareListener);
        } else if (TextUtils.isEmpty(shareTo)) {
            if (TextUtils.isEmpty(sharePic)) {
                new ShareManager(activity).showBwtShareBoard(title, shareText, shareUrl, defImg, tordeRixShareListener);
            } else {
                new ShareManager(activity).showBwtShareBoard(title, shareText, shareUrl, sharePic, tordeRixShareListener);
            }
        } else {
            // The three checks are independent ifs, but their values differ, so at most one fires.
            // A type such as "weibo" starts no share at all.
            if ("WechatSession".equals(shareTo)) {
                if (TextUtils.isEmpty(sharePic)) {
                    new ShareManager(activity).shareToWeiXin(title, shareText, shareUrl, defImg, tordeRixShareListener);
                } else {
                    new ShareManager(activity).shareToWeiXin(title, shareText, shareUrl, sharePic, tordeRixShareListener);
                }
            }

            if ("WechatTimeLine".equals(shareTo)) {
                if (TextUtils.isEmpty(sharePic)) {
                    new ShareManager(activity).shareToWeiXinCircle(title, shareText, shareUrl, defImg, tordeRixShareListener);
                } else {
                    new ShareManager(activity).shareToWeiXinCircle(title, shareText, shareUrl, sharePic, tordeRixShareListener);
                }
            }

            // QQ is matched case-insensitively here, so "QQ" also works, whereas the image and
            // text branches above map only the exact lowercase "qq" to QQ.
            if ("qq".equals(shareTo.toLowerCase())) {
                if (TextUtils.isEmpty(sharePic)) {
                    new ShareManager(activity).shareToQQ(title, shareText, shareUrl, defImg, tordeRixShareListener);
                } else {
                    new ShareManager(activity).shareToQQ(title, shareText, shareUrl, sharePic, tordeRixShareListener);
                }
            }

        }
        // As in shareBase64Image, the final outcome arrives through the "OnShareResult" port.
        webContainer.getWebControl().addPort("OnShareResult", callback.getPort());
    }

    @JsNativeMethod
    public static void appendBase64(IWebContainer webContainer, WebView webView,
                             JSONObject data, Callback callback) {
        JsLogger.json(data);
        String idString = data.optString("idString");
        String partString = data.optString("partString");
        // Both the id and a non-empty part are required; otherwise nothing is stored.
        if(TextUtils.isEmpty(idString) || TextUtils.isEmpty(partString)){
            callback.applyFail("params is ill:{idString:" + idString+", partString:" + partString + "} ");
            return;
        }

        // Gets or creates the buffer for this id and appends to it, so parts "ab" then "cd" give
        // "abcd" when a later call consumes the id.
        StringBuffer sb = fatStore.get(idString);
        if(sb == null){
            sb = new StringBuffer();
            fatStore.put(idString,sb);
        }
        sb.append(partString);
        Map<String,String> result = new HashMap<>();
        // Acknowledges with the string "true" rather than a boolean.
        result.put("result",Boolean.toString(true));
        callback.applySuccess(result);
    }

    @JsNativeMethod
    public static void killApplePay(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        // Always fails with the "not supported" text, whatever the arguments.
        callback.applyFail("不支持");
    }


    @JsNativeMethod
    public static void reviveApplePay(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        // Always fails with the "not supported" text, like killApplePay.
        callback.applyFail("不支持");
    }

    /**
     * 设置本地通知
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void setLocalNotification(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        // notifyId arrives as a string and defaults to "111111". A non-numeric value makes
        // parseInt throw, and this handler has no catch, so the exception leaves the method.
        int notifyId = Integer.parseInt(data.optString("notifyId","111111"));
        String notifyText = data.optString("notifyText");
        String notifyRouteUrl = data.optString("notifyRouteUrl");
        // notifyTime is in seconds and is converted to milliseconds, so 30 becomes 30000; a
        // missing value gives 0.
        int time = data.optInt("notifyTime", 0) * 1000;
        Intent intent = new Intent(webView.getContext(), NotificationService.class);
        intent.putExtra("time", time);
        intent.putExtra("notifyId",notifyId);
        intent.putExtra("notifyText",notifyText);
        intent.putExtra("notifyRouteUrl",notifyRouteUrl);
        // Only passes the values as extras; showing the notification at the requested time is left
        // to NotificationService.
        webView.getContext().startService(intent);
        callback.applySuccess();
    }

    /**
     * 取消本地通知
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void cancelLocalNotification(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        int notifyId = Integer.parseInt(data.optString("notifyId","111111"));
        // The notification with the given id is cancelled, then NotificationService is stopped
        // regardless of which id was passed.
        NotificationUtil.cancelNotification(webView.getContext(),notifyId);
        webView.getContext().stopService(new Intent(webView.getContext(), NotificationService.class));
        callback.applySuccess();
    }

    /**
     * 设置日历
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void setCalendar(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        String eventId = data.optString("calendarId");
        String title = data.optString("calendarText");
        String startTime = data.optString("calendarTime");
        // The three strings are passed unparsed; success or failure mirrors the boolean that
        // CalendarUtil returns.
        if(CalendarUtil.addCalendarEvent(webView.getContext(),eventId,title,startTime)) {
            callback.applySuccess();
        } else {
            callback.applyFail("添加日历失败");
        }
    }

    /**
     * 取消日历
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void cancelCalendar(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        String eventId = data.optString("calendarId");
        // Succeeds only when CalendarUtil reports more than zero removed events, so an unknown
        // calendarId fails.
        if(CalendarUtil.removeCalendarEvent(webView.getContext(),eventId) > 0) {
            callback.applySuccess();
        } else {
            callback.applyFail("删除失败");
        }
    }

    /**
     * 打开长按识别二维码
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void openLongPressQRCode(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        // Only toggles long-press handling on the container; recognising the code is done
        // elsewhere.
        webContainer.enableLongClick(true);
        callback.applySuccess();
    }

    /**
     * 取消长按识别二维码
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void cancelLongPressQRCode(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        webContainer.enableLongClick(false);
        callback.applySuccess();
    }

    /**
     * 获取安装的map_app
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    @Deprecated
    public static void getInstallMapApp(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        Map<String, Object> result = new HashMap<>();
        // The list of installed map apps comes from PackageInstallUtil, checked against the
        // current activity.
        result.put("installMapList", PackageInstallUtil.getMapInstallList(webContainer.getCurActivity()));
        callback.applySuccess(result);
    }

    /**
     * 调起地图导航功能
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    @Deprecated
    public static void openMapNavigation(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {

        // Unlike the other handlers, the arguments are not logged. The values are inserted into
        // the URLs as they are, without encoding.
        String mapName = data.optString("mapName");
        String dLat = data.optString("dlat");
        String dLon = data.optString("dlon");
        String dName = data.optString("dname");
        Activity activity = webContainer.getCurActivity();
        String applicationName = AppUtils.getApplicationName(activity);
        String url = "";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        // mapName selects the URL scheme: "gaode", "baidu" or "tencent". Any other name starts
        // nothing, yet the call still reports success.
        if (TextUtils.equals(mapName,"gaode")) {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            //将功能Scheme以URL的方式传入APP
            //	这是地图路线的格式
            url = "amapuri://route/plan/?sid=&slat=&slon="+"&sname="+"&did=&dlat="+dLat
                    +"&dlon="+dLon+"&dname="+dName+"&dev=0&t=2";
            JsLogger.d(url);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else if (TextUtils.equals(mapName,"baidu")) {
            // Destination is given as name plus "lat,lon" in bd09ll coordinates, walking mode,
            // with the app's name passed as src.
            url = "baidumap://map/direction?origin=&destination=name:"+ dName + "|latlng:"+ dLat +"," + dLon
                    + "&coord_type=bd09ll&mode=walking&sy=3&index=0&target=1" +"&src=" +
                    applicationName;
            JsLogger.d(url);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else if (TextUtils.equals(mapName,"tencent")) {
            // Walking route from the current location to the given name and coordinates.
            url = "qqmap://map/routeplan?type=walk&from=&fromcoord=CurrentLocation&to="+ dName +"&tocoord=" + dLat +"," + dLon;
            JsLogger.d(url);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
        callback.applySuccess();
    }


    /**
     * 保存图片到系统相册
     * @param webContainer
     * @param webView
     * @param data
     * @param callback
     */
    @JsNativeMethod
    public static void saveImageToAlbum(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        String imageBase64 = data.optString("image");
        String idString = data.optString("idString");

        // Consumes the assembled base64 for idString exactly as shareBase64Image does; an unknown
        // or already used id fails.
        if(!TextUtils.isEmpty(idString)){
            StringBuffer sb = fatStore.remove(idString);
            if(TextUtils.isEmpty(sb)){
                callback.applyFail(String.format("idString:%s is empty!",idString));
                return;
            }
            imageBase64 = sb.toString();
        }

        // Any exception thrown while decoding or while saving to DCIM is turned into a failure
        // with its message.
        try {
            Bitmap bitmap = ImageUtil.base64ToBitmap(imageBase64);
            PictureUtil.saveBitmapToDCIM(webContainer.getCurActivity(), bitmap);
            callback.applySuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(e.getMessage());
        }

    }

    @JsNativeMethod
    public static void checkPermission(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback) {
        JsLogger.json(data);
        boolean permissionFlag = false;
        Activity activity = webContainer.getCurActivity();

        Map<String, String> result = new HashMap<>();

        String value = data.optString( "value");
        if (!TextUtils.isEmpty(value)) {

            // Asking for either location permission checks both. The answer is true when at least
            // one is granted, so with only coarse granted, a query for fine still returns true.
            if(value.equals(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    value.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                int result_coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                boolean hasAccessCoarseLocation = (result_coarse == PackageManager.PERMISSION_GRANTED);
                int result_fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                boolean hasAccessFineLocation = (result_fine == PackageManager.PERMISSION_GRANTED);
                if (!hasAccessCoarseLocation && !hasAccessFineLocation) {
                    permissionFlag = false;
                } else {
                    permissionFlag = true;
                }
                // The grant state is sent as the boolean argument of apply rather than inside a
                // map.
                callback.apply(1, "", permissionFlag);
            } else {
                // Any other permission string is checked directly, and the boolean result is
                // returned the same way.
                int targetPermission = ContextCompat.checkSelfPermission(activity, value);
                boolean has = (targetPermission == PackageManager.PERMISSION_GRANTED);
                if (has) {
                    permissionFlag = true;
                    callback.apply(1, "", permissionFlag);
                } else {
                    permissionFlag = false;
                    callback.apply(1, "", permissionFlag);
                }
            }
        } else {
            callback.applyFail("必填参数为空");
        }
    }

    /**
     * 显示容创插屏广告
     * */
    @JsNativeMethod
    public static void showRongChuangAds(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback){
        JsLogger.json(data);
        try{
            String adId = data.optString("adId");
            String adBody = data.optString("adBody");

            HashMap<String, String> hashMap = new HashMap<>();
            // adBody must be a JSON object whose values are flattened to strings with getAsString.
            // A missing body or a nested object value throws, and the catch reports a generic
            // failure.
            JsonObject jsonObject = new Gson().fromJson(adBody,JsonObject.class);
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                hashMap.put(entry.getKey(),entry.getValue().getAsString());
            }

            Activity activity = webContainer.getCurActivity();
            RcInterstitialAd rcInterstitialAd = new RcInterstitialAd(activity);
            // Success is reported as soon as loading starts, not when the ad appears.
            rcInterstitialAd.load(adId,hashMap);

            callback.applySuccess();
        }catch (Exception e){
            e.printStackTrace();
            callback.applyFail("显示插屏广告失败");
        }
    }

    /**
     * 显示自定义容创广告
     * */
    @JsNativeMethod
    public static void showRongChuangCustomAds(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback){
        JsLogger.json(data);
        try {
            String adId = data.optString("adId");
            String adBody = data.optString("adBody");
            // Both values are dp amounts kept as strings and parsed later, defaulting to "0".
            String topHeight = data.optString("topHeight","0");
            String adLFMargin = data.optString("adLFMargin","0");

            HashMap<String, String> hashMap = new HashMap<>();
            JsonObject jsonObject = new Gson().fromJson(adBody,JsonObject.class);
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                hashMap.put(entry.getKey(),entry.getValue().getAsString());
            }
            RcNativeViewAd rcNativeViewAd = new RcNativeViewAd(webView.getContext());
            rcNativeViewAd.init(webContainer.getCurFragment());
            NativeAdListener listener = new NativeAdListener() {
                @Override
                public void onAdClick(NativeAdInfo nativeAdInfo, String s) {
                    Log.d(TAG, "onAdClick ");
                }

                @Override
                public void onRenderFailed(NativeAdInfo nativeAdInfo, AdError adError) {
                    // Render and load failures are reported through the callback, so the call can
                    // end with either failure or the delayed success below.
                    callback.applyFail(adError.errorMsg());
                }

                @Override
                public void onAdExpose(NativeAdInfo nativeAdInfo) {
                    Log.d(TAG, "onAdExpose ");

                    // Waits 400 ms after exposure so the view has been laid out before its height
                    // is read. For example, 180 px at density 3 is 60 dp and succeeds, while 150
                    // px is 50 dp and returns without any callback.
                    rcNativeViewAd.postDelayed(() -> {
                        Map<String,Object> result = new HashMap<>();
                        int px = rcNativeViewAd.getHeight();
                        int dp = ToolBox.px2dp(webView.getContext(),px);
                        result.put("adHeight",dp);

                        Log.d(TAG,"曝光 adHeight = " + dp + "px = "+ rcNativeViewAd.getHeight());

                        if(dp < 60) {
                           return;
                        }
                        result.put("result", "1");
                        callback.applySuccess(result);
                    }, 400);

                }

                @Override
                public void onAdClick(NativeAdInfo nativeAdInfo) {
                    Log.d(TAG, "onAdClick ");
                }

                @Override
                public void onAdClose(NativeAdInfo nativeAdInfo) {
                    Log.d(TAG, "onAdClose ");

                    // Closing is pushed to the page as a native event named
                    // "BWTRongChuangCustomAdsClosed", not through the callback.
                    webContainer.getWebControl().getAutoCallbackEvent().onNativeEvent("BWTRongChuangCustomAdsClosed","");

                }

                @Override
                public void onAdFailed(AdError adError) {
                    callback.applyFail(adError.errorMsg());
                }

                @Override
                public void onAdReceive(List<NativeAdInfo> list) {

                }
            };
            rcNativeViewAd.setNativeAdListener(listener);
            rcNativeViewAd.load(adId,hashMap);

            // Wraps the ad in a layout padded by adLFMargin dp on both sides. Errors here are only
            // logged, and adView keeps whatever value it had reached.
            View adView = null;
            try {
                adView = LayoutInflater.from(webView.getContext()).inflate(R.layout.jsbridge_adrc_web, null);
                LinearLayout linearLayout = adView.findViewById(R.id.layout_content);
                int adLeft = ToolBox.dip2px(Integer.parseInt(adLFMargin));
                int adRight = ToolBox.dip2px(Integer.parseInt(adLFMargin));
                linearLayout.setPadding(adLeft,0,adRight,0);
                linearLayout.addView(rcNativeViewAd);
            }catch (Exception e){
                Log.e(TAG, "showRongChuangCustomAds: ",e);
            }

            try {
                // Shifts the whole ad view down by topHeight dp, so "44" at density 3 gives 132
                // px.
                float offsetTopAddHeight = DensityUtil.dp2px(webView.getContext(), Float.parseFloat(topHeight));
                adView.setTranslationY(offsetTopAddHeight);
            }catch (Exception e){
                Log.e(TAG, "addRCView: ",e);
            }
            // The view is attached to the WebView only if inflation produced one.
            if(adView != null)
                webContainer.addViewToWebView(adView);

        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail("显示自定义广告失败");
        }
    }

    /**
     * 埋点
     * */
    @JsNativeMethod
    public static void eventsTracking(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback){
        JsLogger.json(data);
        try {
            // A missing "events" array is null here, so toString throws, and the outer catch
            // reports the failure.
            JSONArray events = data.optJSONArray("events");

            // TypeToken keeps the generic element type, so Gson builds TrackingEventJS objects
            // instead of plain maps.
            Type arrType = new TypeToken<List<TrackingEventJS>>() {}.getType();
            List<TrackingEventJS> trackingEventJS = new Gson().fromJson(events.toString(), arrType);

            for (TrackingEventJS tracking : trackingEventJS) {
                // Null entries, such as JSON nulls in the array, are skipped rather than failing
                // the batch.
                if(tracking == null) {
                    continue;
                }
                // Events are accumulated by default; only an uploadType of exactly 1 asks for
                // immediate upload.
                EventUploadType uploadType = EventUploadType.cumulative;
                if(tracking.getUploadType() != null && tracking.getUploadType() == 1) {
                    uploadType = EventUploadType.immediately;
                }

                Map<String, String> bizParam = tracking.getBizParam();
                BwtTraceManager.addEvent(tracking.getName(), uploadType, bizParam);
            }

            callback.applySuccess();
        } catch (Exception e) {
            callback.applyFail(e.getMessage());
        }

    }

    /**
     * 文件上传
     * */
    @JsNativeMethod
    public static void uploadFile(IWebContainer webContainer, WebView webView, JSONObject data, Callback callback){
        // This handler alone checks for null arguments before reading them.
        if(data == null) {
            callback.applyFail("request data is null");
            return;
        }
        try {
            String filePath = data.optString("filePath");
            File uploadFile = new File(filePath);
            // Every request field is copied into params first. "file" and "fileName" are then set
            // from the path, overwriting any same-named fields the page sent.
            Map<String,Object> params = jsonToMap(data.toString());
            params.put("file", uploadFile);
            params.put("fileName", uploadFile.getName());

            // 设置 fileType
            if(!TextUtils.isEmpty(filePath)) {
                // fileType is the text after the last dot of the final path segment.
                // "/sdcard/a/photo.v2.jpg" gives "jpg", "/sdcard/a/README" sets none, and
                // ".bashrc" gives "bashrc".
                String[] splitFilePath = filePath.split("/");
                int length = splitFilePath.length;
                if(length > 0){
                    String[] split = splitFilePath[length-1].split("\\.");
                    int splitLength = split.length;
                    if (splitLength >= 2) {
                        params.put("fileType", split[splitLength-1]);
                    }
                }
            }

            // The upload finishes asynchronously; the callback is applied from the result listener
            // with the returned map or error message.
            CommBizManager.getInstance().uploadFile(params, new CommBizManager.IUploadResultCallBack() {
                @Override
                public void uploadSuccess(Map<String, String> map) {
                    callback.applySuccess(map);
                }

                @Override
                public void uploadFail(String message) {
                    callback.applyFail(message);
                }
            });
        } catch (Exception e) {
            callback.applyFail(e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * json转换为map
     * 1、可解析含嵌套的json，例如{"aa":1,"bb":{"cc":2}}
     * 2、可解析含嵌套的多级json，例如{"aa":1,"bb":{"cc":2,"dd":{"ee":3}}}
     *
     * @param jsonStr
     * @return
     */
    private static Map<String, Object> jsonToMap(String jsonStr) {
        // The first character after trimming decides the parse. An empty string makes charAt
        // throw, which the catch turns into a null result.
        String valueStr = jsonStr.trim();
        Map<String, Object> map = new HashMap<>();
        try {
            // Arrays become maps keyed by index strings, so ["x","y"] gives "0"→"x" and "1"→"y".
            if (valueStr.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(valueStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object obj = jsonArray.get(i);
                    // Nested arrays or objects are converted recursively through the same method.
                    if (obj instanceof JSONArray || obj instanceof JSONObject) {
                        map.put(i + "", jsonToMap(obj.toString().trim()));
                    } else {
                        map.put(i + "", jsonArray.getString(i));
                    }
                }
                return map;
            } else if (valueStr.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(valueStr);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    Object obj = jsonObject.get(key);
                    if (obj instanceof JSONArray || obj instanceof JSONObject) {
                        map.put(key, jsonToMap(obj.toString().trim()));
                    } else {
                        // Scalars are stored as trimmed strings, so 1 becomes "1", true becomes
                        // "true" and a JSON null becomes "null".
                        map.put(key, obj.toString().trim());
                    }
                }
                return map;
            } else {
                // Text starting with anything other than '[' or '{' is logged and yields an empty
                // map, not null.
                Log.e("异常","json2Map: 字符串格式错误");
                return map;
            }
        } catch (Exception e) {
            Log.e("异常","json2Map: ",e);
            // A JSON parse error returns null, which differs from the empty map returned for a bad
            // first character.
            return null;
        }
    }

    /**
     * Returns the module name "util".
     */
    public static String getModuleName() {
        return MODULE_NAME;
    }
}
