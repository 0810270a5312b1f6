/*
 * A React Native native module that gives JS a set of utility calls: it checks whether an API name
 * exists, records trace events, keeps key-value storage, shares content, schedules notifications
 * and calendar entries, uploads files and runs face recognition. Replies go back through
 * applySuccess and applyError from BwtRNBaseApi. Camera, album and QR scan each store the JS
 * callback in a field before launching a screen. mActivityEventListener, registered in the
 * constructor, later answers that stored callback by request code (1011, 1012 or 1355) and then
 * clears it. mMaxKb is shared by the camera and album flows and is reset to 0 after each of their
 * replies.
 */
package com.torderix.rnbridge.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.app.service.TorderixServiceCenter;
import com.torderix.app.service.services.IBwtFaceService;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.qrcode.activity.QrScanActivity;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.ThreadUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.dialog.BwtLoadingDialog;
import com.torderix.photoalbum.TorderixAlbum;
import com.torderix.rnbase.R;
import com.torderix.jsbridge.util.CalendarUtil;
import com.torderix.rnbase.utils.CheckMethodUtil;
import com.torderix.rnbase.utils.LoggerUtil;
import com.torderix.rnbase.utils.NotificationUtil;
import com.torderix.rnbase.utils.PictureUtil;
import com.torderix.rnbase.utils.ThreadUtils;
import com.torderix.share.ShareManager;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BwtRNUtilApi extends BwtRNBaseApi {
    /**
     * Module name that getName returns, which JS uses to reach these methods.
     */
    private static final String MODULE_NAME = "BWTRNUtilApi";

    /**
     * Log tag passed to Logger in logFile.
     */
    private static final String TAG = "BwtRNDeviceApi";

    /**
     * sp存储文件名
     */
    private static final String SP_FILE_NAME = "sp_bwtjsbridge";

    /**
     * Static cache, so all instances of the module share it. It mirrors the SP_FILE_NAME
     * preferences file: setStorage, removeStorage and clearStorage update both, and getStorage
     * fills it on a miss.
     */
    private static final Map<String,String> mStorageMap = new HashMap<>();

    /**
     * Pending camera callback, answered and cleared in the 1011 branch of the listener. A second
     * cameraImage call before a result replaces it, so only the latest caller gets a reply.
     */
    private Callback mCameraCallBack;

    /**
     * Pending album callback, answered and cleared in the 1012 branch of the listener.
     */
    private Callback mPicCallBack;

    /**
     * Pending scan callback, answered and cleared in the 1355 branch for both success and cancel.
     */
    private Callback mQrScanCallBack;

    /**
     * Size limit in KB for the camera and album results. A value above 0 sends the picked file
     * through getCompressPicFile, and 0 or less returns the file unchanged.
     */
    private int mMaxKb;

    /**
     * Loading dialog shared by compressImage and getCompressPicFile. It is replaced on every
     * activity result and on every compressImage call.
     */
    private BwtLoadingDialog dialog;

    /**
     * Field initializers run before the constructor body, so mActivityEventListener is already
     * built when it is registered here.
     */
    public BwtRNUtilApi(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * 查看是否可使用bwtonapi实例中的某个api
     * @param api
     * @param callback
     */
    @ReactMethod
    public void canIUse(String api, Callback callback) {
        LoggerUtil.logParams(String.format("api = %1$s", api));
        // A null or empty name is rejected before any class is checked.
        if (TextUtils.isEmpty(api)) {
            applyError(callback, "方法名称为空");
            return;
        }
        boolean canIUse;
        // The result is true when any of the six API classes reports the name through
        // CheckMethodUtil.hasMethod, and || stops at the first match. The reply carries it as
        // {canIUse: true/false}.
        canIUse = CheckMethodUtil.hasMethod(BwtRNDeviceApi.class, api)
                || CheckMethodUtil.hasMethod(BwtRNPageApi.class, api)
                || CheckMethodUtil.hasMethod(BwtRNRuntimeApi.class, api)
                || CheckMethodUtil.hasMethod(BwtRNUIApi.class, api)
                || CheckMethodUtil.hasMethod(BwtRNUserApi.class, api)
                || CheckMethodUtil.hasMethod(BwtRNUtilApi.class, api);
        Map<String, Object> params = new HashMap<>();
        params.put("canIUse", canIUse);
        applySuccess(callback, "", params);
    }

    /**
     * 单次埋点
     * @param event
     * @param callback
     */
    @ReactMethod
    public void buryingPoint(String event, Callback callback) {
        // A null or empty event name gets an error and nothing is sent to TraceManager.
        if (TextUtils.isEmpty(event)) {
            applyError(callback, "eventName is null");
        } else {
            TraceManager.getInstance().onEvent(event);
            applySuccess(callback, "", null);
        }
    }

    /**
     * 页面进入埋点
     * @param page
     * @param callback
     */
    @ReactMethod
    public void pageStartBurailPoint(String page, Callback callback) {
        // Records page entry through TraceManager. A null or empty page name gets an error
        // instead.
        if (TextUtils.isEmpty(page)) {
            applyError(callback, "pageName is null");
        } else {
            TraceManager.getInstance().onPageStart(page);
            applySuccess(callback, "", null);
        }
    }

    /**
     * 页面退出埋点
     * @param page
     * @param callback
     */
    @ReactMethod
    public void pageEndBurailPoint(String page, Callback callback) {
        // Records page exit through TraceManager, with the same empty-name rule as page entry.
        if (TextUtils.isEmpty(page)) {
            applyError(callback, "pageName is null");
        } else {
            TraceManager.getInstance().onPageEnd(page);
            applySuccess(callback, "", null);
        }
    }

    /**
     * 扫一扫
     * @param callback
     */
    @ReactMethod
    public void scan(Callback callback){
        LoggerUtil.logParams(null);
        // The scan screen is started from the current activity so that its result comes back
        // through mActivityEventListener.
        if (getCurrentActivity() != null) {
            Intent scanIntent = new Intent(getReactApplicationContext(), QrScanActivity.class);
            scanIntent.putExtra("scan_show_title", true);
            scanIntent.putExtra("scan_title", "扫一扫");
            scanIntent.putExtra("scan_use_rule",0);
            // The current time in milliseconds, turned into a string, is passed as the activity id
            // extra.
            scanIntent.putExtra("scan_from_activity_id", "" + System.currentTimeMillis());
            // Request code 1355 must match the scan branch of the listener. The callback is stored
            // so that branch can answer it.
            getCurrentActivity().startActivityForResult(scanIntent, 1355);
            mQrScanCallBack = callback;
        } else {
            applyError(callback, "getCurrentActivity为空");
        }
    }

    /**
     * 从相册选图
     * @param callback
     */
    @ReactMethod
    public void albumImage(int maxKb, Callback callback){
        LoggerUtil.logParams(null);
        Activity activity = getCurrentActivity();
        // Without an activity the album cannot be opened, so the call fails at once and mMaxKb
        // keeps its previous value.
        if (activity == null) {
            applyError(callback, "getCurrentActivity为空");
            return;
        }
        // If storage permission is already granted, the album opens directly. Otherwise the same
        // three steps run in onGranted. The reply is sent from the listener's 1012 branch, which
        // reads the chosen path from TorderixAlbum.
        if (BwtPermissionUtil.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            TorderixAlbum.toSingleSelectPage(activity);
            mMaxKb = maxKb;
            mPicCallBack = callback;
        } else {
            BwtPermissionUtil.requestPermission(activity, new BwtPermissionUtil.IPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions) {
                    TorderixAlbum.toSingleSelectPage(activity);
                    mMaxKb = maxKb;
                    mPicCallBack = callback;
                }

                @Override
                public void onDenied(List<String> permissions) {
                    // On denial only a toast is shown, and the JS callback is never invoked.
                    ToastUtil.showMessage(activity, "访问相册需要存储权限");
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    /**
     * 照相机
     * @param callback
     */
    @ReactMethod
    public void cameraImage(int maxKb, Callback callback){
        LoggerUtil.logParams(null);
        Activity activity = getCurrentActivity();
        // mMaxKb is assigned before the null check, so a call that fails here still replaces the
        // value left by an earlier request.
        mMaxKb = maxKb;
        if (activity == null) {
            applyError(callback, "getCurrentActivity为空");
            return;
        }
        if (BwtPermissionUtil.checkPermission(activity, "android.permission.CAMERA")) {
            // The photo result arrives under request code 1011 and is read from TorderixAlbum's
            // output file.
            TorderixAlbum.toTakePhotoPage(activity);
            mMaxKb = maxKb;
            mCameraCallBack = callback;
        } else {
            BwtPermissionUtil.requestPermission(activity, new BwtPermissionUtil.IPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions) {
                    TorderixAlbum.toTakePhotoPage(activity);
                    mMaxKb = maxKb;
                    mCameraCallBack = callback;
                }

                @Override
                public void onDenied(List<String> permissions) {
                    // On denial only a toast is shown, and the JS callback gets no reply.
                    ToastUtil.showMessage(activity, "拍照需要开启摄像头权限");
                }
            }, "android.permission.CAMERA");
        }
    }

    /**
     * 日志打印
     * @param params
     * @param callback
     */
    @ReactMethod
    public void logFile(ReadableMap params, Callback callback){
        try {
            // Missing keys default to "". A level of "error" logs at error level, "warning" at
            // warn level, and anything else, including "", at info level.
            String msg = params.hasKey("msg") ? params.getString("msg") : "";
            String level = params.hasKey("level") ? params.getString("level") : "";
            LoggerUtil.logParams(String.format("msg = %1$s, level = %2$s", msg, level));
            if (TextUtils.equals(level, "error")) {
                Logger.e(TAG, "com.torderix.jsbridge.api.UtilApi", "logFile", msg);
            } else if (TextUtils.equals(level, "warning")) {
                Logger.w(TAG, "com.torderix.jsbridge.api.UtilApi", "logFile", msg);
            } else {
                Logger.i(TAG, "com.torderix.jsbridge.api.UtilApi", "logFile", msg);
            }
            applySuccess(callback, "日志输出成功", "");
        } catch (Exception e) {
            // Any failure while reading params is reported as a parameter error.
            e.printStackTrace();
            applyError(callback, "参数异常");
        }
    }
    /**
     * 设置调试日志开关
     * @param open
     * @param callback
     */
    @ReactMethod
    public void setDebug(int open, Callback callback){
        // Only 1 turns debug logging on, and any other value turns it off.
        LoggerUtil.setDebug(open == 1);
        LoggerUtil.logParams(String.format("debug = %1$s", open));
        applySuccess(callback, "设置成功", "");
    }

    /**
     * 设定存储信息
     * @param key
     * @param value
     * @param callback
     */
    @ReactMethod
    public void setStorage(String key, String value, Callback callback){
        LoggerUtil.logParams(String.format("key = %1$s, value = %2$s", key, value));
        // Write-through: the value goes to both the cache and the preferences file, so a later
        // getStorage is served from memory.
        mStorageMap.put(key, value);
        SPUtil.put(getReactApplicationContext(), SP_FILE_NAME, key, value);
        applySuccess(callback, "存储成功", "");
    }

    /**
     * 获取存储信息
     * @param key
     * @param callback
     */
    @ReactMethod
    public void getStorage(String key, Callback callback){
        LoggerUtil.logParams(String.format("key = %1$s", key));
        Map<String,String> result = new HashMap<>();
        result.put("key", key);
        String value;
        // On a cache hit the preferences file is not read. On a miss, whatever SPUtil returns,
        // even for a key that was never set, is cached, so later reads of that key also skip the
        // file.
        if (mStorageMap.containsKey(key)) {
            value = mStorageMap.get(key);
        } else {
            value = SPUtil.getString(getReactApplicationContext(), SP_FILE_NAME, key);
            mStorageMap.put(key, value);
        }
        result.put("value", value);
        applySuccess(callback, "获取成功", result);
    }

    /**
     * 清除存储信息
     * @param key
     * @param callback
     */
    @ReactMethod
    public void removeStorage(String key, Callback callback){
        LoggerUtil.logParams(String.format("key = %1$s", key));
        // Removed from both cache and file so that getStorage cannot return a stale cached value.
        mStorageMap.remove(key);
        SPUtil.remove(getReactApplicationContext(), SP_FILE_NAME, key);
        applySuccess(callback, "删除成功", "");
    }

    /**
     * 清空所有存储
     * @param callback
     */
    @ReactMethod
    public void clearStorage(Callback callback){
        LoggerUtil.logParams(null);
        // Empties the static cache and the whole preferences file together.
        mStorageMap.clear();
        SPUtil.clear(getReactApplicationContext(), SP_FILE_NAME);
        applySuccess(callback, "清除成功", "");
    }

    /**
     * 跳转应用设置页面
     * @param callback
     */
    @ReactMethod
    public void openSetting(Callback callback){
        LoggerUtil.logParams(null);
        CommonUtil.openAppDetailPage(getCurrentActivity());
        // Success is reported right after the settings page is requested. Its outcome is not
        // checked.
        applySuccess(callback, "", "");
    }

    /**
     * 分享内容到各个渠道
     * @param params
     * @param callback
     */
    @ReactMethod
    public void share(ReadableMap params, final Callback callback){
        // Sharing needs a current activity for ShareManager. Without one, the call fails before
        // params are read.
        if (getCurrentActivity() == null) {
            applyError(callback, "getCurrentActivity为空");
            return;
        }
        try {
            // title, content and image default to "". type stays null when absent, which selects
            // the share board below.
            String title = params.hasKey("title") ? params.getString("title") : "";
            String desc = params.hasKey("content") ? params.getString("content") : "";
            String image = params.hasKey("image") ? params.getString("image") : "";
            String url = params.getString("url");
            String type = params.hasKey("type") ? params.getString("type") : null;
            LoggerUtil.logParams(String.format("title = %1$s, content = %2$s, image = %3$s, url = %4$s, type = %5$s", title, desc, image, url, type));
            ShareManager.TordeRixShareListener listener = new ShareManager.TordeRixShareListener() {
                @Override
                public void onResult(String platform) {
                    applySuccess(callback, "分享成功", "");
                }

                @Override
                public void onError(String platform, Throwable throwable) {
                    // Any exception while reading params or starting a share is caught at the end
                    // and reported as a parameter error.
                    String message = throwable.getMessage();
                    // An error message containing "2008" is reported as the app not being
                    // installed. A null, empty or other message gives the generic failure text.
                    applyError(callback, TextUtils.isEmpty(message) || !message.contains("2008") ? "分享失败" : "没有安装应用，分享失败");
                }

                @Override
                public void onCancel(String platform) {
                    applyError(callback, "分享已取消");
                }
            };

            // WechatSession（微信好友）、 WechatTimeLine（微信朋友圈）、qq（手机QQ）
            Activity activity = getCurrentActivity();
            // The bundled share icon is used whenever no image URL is given.
            int icShare = R.mipmap.bwt_ic_share;
            // With no type, the share board lets the user pick a channel. Each branch picks the
            // image-URL overload or the icon overload depending on whether image is empty.
            if (TextUtils.isEmpty(type)) {
                    if (TextUtils.isEmpty(image)) {
                        new ShareManager(activity).showBwtShareBoard(title, desc, url, icShare, listener);
                    } else {
                        new ShareManager(activity).showBwtShareBoard(title, desc, url, image, listener);
                    }
                } else {
                    // "WechatSession" and "WechatTimeLine" must match exactly. A type that matches
                    // none of the three checks starts no share, so the callback is never called.
                    if ("WechatSession".equals(type)) {
                        if (TextUtils.isEmpty(image)) {
                            new ShareManager(activity).shareToWeiXin(title, desc, url, icShare, listener);
                        } else {
                            new ShareManager(activity).shareToWeiXin(title, desc, url, image, listener);
                        }
                    }
                    if ("WechatTimeLine".equals(type)) {
                        if (TextUtils.isEmpty(image)) {
                            new ShareManager(activity).shareToWeiXinCircle(title, desc, url, icShare, listener);
                        } else {
                            new ShareManager(activity).shareToWeiXinCircle(title, desc, url, image, listener);
                        }
                    }
                    // type is non-empty here, so toLowerCase is safe to call. This check ignores
                    // case, so "QQ" and "qq" both match.
                    if ("qq".equals(type.toLowerCase())) {
                            if (TextUtils.isEmpty(image)) {
                                new ShareManager(activity).shareToQQ(title, desc, url, icShare, listener);
                            } else {
                                new ShareManager(activity).shareToQQ(title, desc, url, image, listener);
                            }
                        }
                    }
                } catch (Exception e) {
            applyError(callback, "参数异常");
        }
    }

    /**
     * 杀掉applepay
     * @param callback
     */
    @ReactMethod
    public void killApplePay(Callback callback){
        LoggerUtil.logParams(null);
        // Always answers with the not-supported error.
        applyError(callback, "不支持");
    }

    /**
     * 复活applepay
     * @param callback
     */
    @ReactMethod
    public void reviveApplePay(Callback callback){
        LoggerUtil.logParams(null);
        // Always answers with the not-supported error, like killApplePay.
        applyError(callback, "不支持");
    }

    /**
     * 设置本地通知
     * @param params
     * @param callback
     */
    @ReactMethod
    public void setLocalNotification(ReadableMap params, final Callback callback){
        try {
            // notifyId arrives as a string and is parsed. A non-numeric value throws and is
            // reported as a parameter error.
            final int notifyId = Integer.parseInt(params.getString("notifyId"));
            final String notifyText = params.getString("notifyText");
            // Seconds are turned into milliseconds, for example 5 becomes 5000. Because this is
            // int arithmetic, values above 2147483 seconds overflow.
            final int notifyTime = params.getInt("notifyTime") * 1_000;
            LoggerUtil.logParams(String.format("notifyId = %1$s, notifyText = %2$s, notifyTime = %3$s", notifyId, notifyText, notifyTime));
            // The same millisecond value is both the posting delay and the time argument to
            // showNotification. The success reply is sent only after the delay has passed.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotificationUtil.showNotification(getReactApplicationContext(), notifyId, notifyText, notifyTime);
                    applySuccess(callback, "", "");
                }
            }, notifyTime);
        } catch (Exception e) {
            applyError(callback, "参数异常");
        }
    }

    /**
     * 取消通知
     * @param callback
     */
    @ReactMethod
    public void cancelLocalNotification(String notifyId, Callback callback){
        LoggerUtil.logParams(String.format("notifyId = %1$s", notifyId));
        try {
            // Only a number format error is caught here. A non-numeric id gets the notifyId error.
            int notifyId_int = Integer.parseInt(notifyId);
            NotificationUtil.cancelNotification(getReactApplicationContext(), notifyId_int);
            applySuccess(callback, "", "");
        } catch (NumberFormatException e) {
            applyError(callback, "notifyId异常");
        }
    }

    /**
     * 设置日历提醒
     * @param params
     * @param callback
     */
    @ReactMethod
    public void setCalendar(ReadableMap params, Callback callback){
        try {
            String id = params.getString("calendarId");
            String calendarText = params.getString("calendarText");
            String calendarTime = params.getString("calendarTime");
            LoggerUtil.logParams(String.format("calendarId = %1$s, calendarText = %2$s, calendarTime = %3$s", id, calendarText, calendarTime));
            // CalendarUtil reports success as a boolean, and false becomes the add-failed error.
            if (CalendarUtil.addCalendarEvent(getReactApplicationContext(), id, calendarText, calendarTime)) {
                applySuccess(callback, "", "");
            } else {
                applyError(callback, "添加日历失败");
            }
        } catch (SecurityException e) {
            applyError(callback, "没有权限");
            e.printStackTrace();
        } catch (Exception e) {
            applyError(callback, "参数异常");
            e.printStackTrace();
        }
    }

    /**
     * 删除日历提醒
     * @param calendarId
     * @param callback
     */
    @ReactMethod
    public void cancelCalendar(String calendarId, Callback callback){
        LoggerUtil.logParams(String.format("calendarId = %1$s", calendarId));
        try {
            int delete = CalendarUtil.removeCalendarEvent(getReactApplicationContext(), calendarId);
            // A delete count of 0 or less is reported as a failure.
            if (delete > 0) {
                applySuccess(callback, "删除成功", "");
            } else {
                applyError(callback, "删除失败");
            }
        } catch (SecurityException e) {
            applyError(callback, "没有权限");
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void androidAppInstalled(String packageName, Callback callback){
        // The install check runs even when callback is null, but the reply is sent only when there
        // is a callback.
        boolean installed = CommonUtil.isAppInstalled(getReactApplicationContext(), packageName);
        if(callback != null){
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("installed", installed);
            applySuccess(callback, "", resultMap);
        }
    }

    @ReactMethod
    public void uploadFile(ReadableMap params, final Callback callback){
        // The JS params are passed to CommBizManager as a HashMap, and its result map is forwarded
        // unchanged on success.
        CommBizManager.getInstance().uploadFile(params.toHashMap(), new CommBizManager.IUploadResultCallBack() {
            @Override
            public void uploadSuccess(Map<String, String> result) {
                applySuccess(callback, "上传成功", result);
            }

            @Override
            public void uploadFail(String msg) {
                applyError(callback, msg);
            }
        });
    }

    @ReactMethod
    public void eventsTracking(ReadableMap params, final Callback callback){
        try {
            Log.e("eventsTracking", "params = " + params);
            // Expects "events" to be a list of maps, each holding a "name" and an "uploadType"
            // string.
            Map<String, Object> map = params.toHashMap();
            List<HashMap<String,String>> events = (List<HashMap<String,String>>) map.get("events");
            // A missing events list gives zero iterations, and the call still reports success.
            for (int i = 0; i < (events != null ? events.size() : 0); i++) {
                String name = events.get(i).get("name");
                // uploadType 1 selects immediately and any other number selects cumulative. For
                // example, [{a,"1"},{b,"0"}] adds a as immediately and b as cumulative. A
                // non-numeric value throws mid-loop, so events added before it stay added while
                // the call reports failure.
                Integer uploadType = Integer.valueOf(events.get(i).get("uploadType"));
                EventUploadType eventUploadType = EventUploadType.cumulative;
                if (uploadType == 1) {
                    eventUploadType = EventUploadType.immediately;
                }
                BwtTraceManager.addEvent(name, eventUploadType, null);
            }
            applySuccess(callback, "埋点数据保存成功", "");
        } catch (Exception e) {
            e.printStackTrace();
            applyError(callback, "埋点数据保存失败");
        }
    }

    @ReactMethod
    public void faceRecognition(ReadableMap params, final Callback callback){
        // The JS map is converted so faceChannel can be compared through toString whatever its
        // type.
        Object faceChannel = params.toHashMap().get("faceChannel");
        // Only the "torderix" channel is handled. Any other channel, or none, gets no reply.
        if (faceChannel != null && faceChannel.toString().equals("torderix")) {
            toTorderixFaceRecognition(callback);
        }
    }

    private void toTorderixFaceRecognition(final Callback callback) {
        // With no current activity the check cannot start, and the caller gets an error with an
        // empty message.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            applyError(callback, "");
            return;
        }
        // Only the first bitmap from a successful check is compressed and uploaded. The second is
        // ignored.
        TorderixServiceCenter.getFaceService().goToCheck(activity, new IBwtFaceService.FaceCallBack() {
            @Override
            public void onSuccess(Bitmap bitmap, Bitmap bitmap2) {
                compressImage(getReactApplicationContext(), bitmap, callback);
            }

            @Override
            public void onError(String s) {
                applyError(callback, s);
            }
        });
    }

    private void compressImage(Context context, Bitmap bitmap, final Callback callback) {
        // The dialog is shown before saving and compression begin. Each end path of the chain
        // (upload success, upload failure, compress error) dismisses it.
        dialog = new BwtLoadingDialog(getCurrentActivity());
        dialog.show();
        // The bitmap is written to faceImage.jpg so Luban can work on a file.
        File file = PictureUtil.saveBitmap("faceImage.jpg", bitmap, context);
        Luban.with(context)
                .load(file)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() { }

                    @Override
                    public void onSuccess(File file) {
                        HashMap<String, Object> params_compress = new HashMap<>();
                        params_compress.put("file", file);
                        // Uploaded with bizType "user". The upload result map goes straight back
                        // to JS.
                        params_compress.put("bizType", "user");
                        CommBizManager.getInstance().uploadFile(params_compress, new CommBizManager.IUploadResultCallBack() {

                            @Override
                            public void uploadSuccess(Map<String, String> result) {
                                applySuccess(callback, "上传成功", result);
                                dialog.dismiss();
                            }

                            @Override
                            public void uploadFail(String msg) {
                                applyError(callback, msg);
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        applyError(callback, e.getMessage());
                        dialog.dismiss();
                    }
                }).launch();

    }

    //处理底层状态回调
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, final int requestCode, final int resultCode, Intent data) {
            // Results meant for another activity are ignored. Only the activity currently hosting
            // React Native is handled.
            if (getCurrentActivity() != activity) {
                return;
            }
            // A new dialog is made for every handled result, including scans. Only
            // getCompressPicFile shows it.
            dialog = new BwtLoadingDialog(getCurrentActivity());
            //拍照
            if (requestCode == 1011) {
                // Reading, optional compression and base64 encoding run through
                // ThreadUtil.runOnCachedThread instead of inside onActivityResult.
                if (resultCode == Activity.RESULT_OK) {
                    ThreadUtil.runOnCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            FileInputStream fis = null;
                            String base64String = "";
                            String path = "";
                            try {
                                // The photo is read from TorderixAlbum's output file. If
                                // getCompressPicFile returns null, new FileInputStream(null)
                                // throws NullPointerException, which is caught below.
                                path = TorderixAlbum.getmOutFile().getAbsolutePath();
                                if (mMaxKb > 0) {
                                    path = getCompressPicFile(path);
                                }
                                fis = new FileInputStream(path);
                                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                base64String = PictureUtil.bitmapToString(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // 出错时返回空路径和空图片
                                path = "";
                                base64String = "";
                            } finally {
                                if (fis != null) {
                                    try {
                                        fis.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            Map<String,String> result = new HashMap<>();
                            result.put("base64String", base64String);
                            result.put("path", path);
                            if (mCameraCallBack != null) {
                                applySuccess(mCameraCallBack, "", result);
                            }
                            // The callback and size limit are cleared after the reply so the next
                            // request starts fresh.
                            mCameraCallBack = null;
                            mMaxKb = 0;
                        }
                    });
                } else {
                    // Any result other than RESULT_OK, including cancel, is reported as cancelled
                    // by the user.
                    if (mCameraCallBack != null) {
                        applyError(mCameraCallBack,"用户取消");
                    }
                    mCameraCallBack = null;
                    mMaxKb = 0;
                }
            }
            //选择照片
            else if (requestCode == 1012) {
                if (resultCode == Activity.RESULT_OK) {
                    ThreadUtil.runOnCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            // This branch has no try/catch, unlike the camera branch. The path
                            // comes from TorderixAlbum's single selection.
                            String path = TorderixAlbum.getSinglePath();
                            if (mMaxKb > 0) {
                                path = getCompressPicFile(path);
                            }
                            String base64String = PictureUtil.bitmapToString(BitmapFactory.decodeFile(path));
                            Map<String,String> result = new HashMap<>();
                            result.put("base64String", base64String);
                            result.put("path", path);
                            // After replying, the callback and mMaxKb are reset just as in the
                            // camera branch.
                            if (mPicCallBack != null) {
                                applySuccess(mPicCallBack, "", result);
                            }
                            mPicCallBack = null;
                            mMaxKb = 0;
                        }
                    });
                } else {
                    // Any result other than RESULT_OK is reported as cancelled, and the pending
                    // state is cleared.
                    if (mPicCallBack != null) {
                        applyError(mPicCallBack,"用户取消");
                    }
                    mPicCallBack = null;
                    mMaxKb = 0;
                }

            }
            //扫码
            else if (requestCode == 1355) {
                if (resultCode == Activity.RESULT_OK) {
                    Map<String,String> result = new HashMap<>();
                    // The scanned text comes back in the "result" extra and is sent to JS as
                    // "qrcode".
                    String qrcode = data.getStringExtra("result");
                    result.put("qrcode", qrcode);
                    if (mQrScanCallBack != null) {
                        applySuccess(mQrScanCallBack, "", result);
                    }
                } else {
                    if (mQrScanCallBack != null) {
                        applyError(mQrScanCallBack,"用户取消");
                    }
                }
                // Cleared on both success and cancel, so one scan gets at most one reply.
                mQrScanCallBack = null;
            }
        }

        // Runs on the worker thread from the camera and album branches. Luban's get() compresses
        // synchronously, then PictureUtil.compressImage is given mMaxKb as the KB limit. Returns
        // the new path, or null on IOException.
        private String getCompressPicFile(String path) {
            // Dialogs may only be touched on the UI thread, so showing and dismissing are posted
            // there. The dialog is shown only if it is not already visible.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.setLoadingMessage("").show();
                    }
                }
            });
            try {
                List<File> fileList = Luban.with(getCurrentActivity()).load(path).get();
                // Only one path was loaded, so the first output file is the compressed one.
                File file = fileList.get(0);
                file = PictureUtil.compressImage(file, mMaxKb);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The dismiss is in finally so the dialog closes on both success and IOException.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) dialog.dismiss();
                    }
                });
            }
            return path;
        }
    };

}
