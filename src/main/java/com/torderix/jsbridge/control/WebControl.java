/*
 * Binds one BwtWebView to its hosting container and forwards native happenings to page JavaScript
 * through an AutoCallbackEvent. The constructor wires the chrome and view clients around a shared
 * DefaultPageLoader, registers the bridge API modules, sets up screenshot listening, and
 * subscribes to app foreground/background changes and EventBus events. The host is expected to
 * forward its resume, pause, destroy and activity results here, and each of these fans out to the
 * web view, the callback event and any registered page-lifecycle listeners. portMap records port
 * strings by callback method name and is handed to AutoCallbackEvent at construction. Intercepted
 * URLs with non-web schemes are passed to other apps through ACTION_VIEW intents.
 */
package com.torderix.jsbridge.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.torderix.jsbridge.IActivityResult;
import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.api.AuthApi;
import com.torderix.jsbridge.api.CacheApi;
import com.torderix.jsbridge.api.DeviceApi;
import com.torderix.jsbridge.api.EventApi;
import com.torderix.jsbridge.api.MapApi;
import com.torderix.jsbridge.api.MonitorApi;
import com.torderix.jsbridge.api.NavigatorApi;
import com.torderix.jsbridge.api.PageApi;
import com.torderix.jsbridge.api.PayApi;
import com.torderix.jsbridge.api.PermissionApi;
import com.torderix.jsbridge.api.RequestApi;
import com.torderix.jsbridge.api.RuntimeApi;
import com.torderix.jsbridge.api.UIApi;
import com.torderix.jsbridge.api.UserApi;
import com.torderix.jsbridge.api.UtilApi;
import com.torderix.jsbridge.bridge.JSBridge;
import com.torderix.jsbridge.entity.NativeEventEntity;
import com.torderix.jsbridge.entity.WebPageEntity;
import com.torderix.jsbridge.util.AppUtils;
import com.torderix.jsbridge.util.BridgeUtil;
import com.torderix.jsbridge.util.ImageUtil;
import com.torderix.jsbridge.util.PictureUtil;
import com.torderix.jsbridge.util.RuntimeUtil;
import com.torderix.jsbridge.util.ScreenShotListenManager;
import com.torderix.jsbridge.view.BwtWebChromeClient;
import com.torderix.jsbridge.view.BwtWebView;
import com.torderix.jsbridge.view.BwtWebViewClient;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.DeviceStateChangeEvent;
import com.torderix.metro.tools.DeviceUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.payability.BwtPayManager;
import com.torderix.photoalbum.TorderixAlbum;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements IActivityResult so the host can route activity results here, and OnScreenShotListener
 * to hear about screenshots once listening starts in onResume.
 */
public class WebControl implements IActivityResult, ScreenShotListenManager.OnScreenShotListener {

    /**
     * Loaded in onDestroy to drop whatever page is showing before teardown.
     */
    public static String BLANK = "about:blank";
    /**
     * 二维码扫描返回
     */
    public static final int REQ_CODE_QR_SCAN = 1225;
    /**
     * 收银台返回
     */
    public static final int REQ_CODE_CASHIER = 2099;
    public static final String RESULT_DATA = "resultData";
    /**
     * Keys are JavaScript callback method names; put replaces an earlier port for the same name,
     * and onNativeEvent removes keys of the form OnNativeEvent-<type>.
     */
    private final HashMap<String, String> portMap = new HashMap<>();
    private final IWebContainer mWebContainer;
    private final BwtWebView mWebView;
    private DefaultPageLoader mPageLoader;
    private WebPageEntity mPageEntity;
    /**
     * While true, every activity result goes to the page loader's file chooser instead of the
     * camera, album, scan and cashier handling.
     */
    private boolean isWebFileChooser = false;
    private final List<IWebPageLifecycleListener> mLifecycleListeners = new ArrayList<>();
    /**
     * Lets onResume skip the temp-page finish on the very first resume, which follows page
     * creation.
     */
    private boolean isFirstResume = true;
    /**
     * Stays null unless the protocol was agreed at construction; the start and stop helpers check
     * for that.
     */
    private ScreenShotListenManager mScreenShotManager;
    /**
     * Compression threshold for the next picture result; 0 or less means no compression, and it is
     * reset to 0 each time a camera or album result is delivered.
     */
    private int compressValue = 0;
    private final AutoCallbackEvent mAutoCallbackEvent;


    /**
     * mAutoCallbackEvent must exist before the app-status listener is added, since that listener
     * calls it. The listener is keyed by this so onDestroy can remove it, and the EventBus
     * registration at the end must be paired with the unregister in onDestroy.
     */
    public WebControl(IWebContainer webContainer, BwtWebView webView, WebPageEntity entity) {
        mWebContainer = webContainer;
        mWebView = webView;
        mPageEntity = entity;
        mAutoCallbackEvent = new AutoCallbackEvent(webView, portMap);
        initWebView();
        registerApi();
        initScreenShot(mWebView.getContext());
        AppUtils.getActivityLifecycle().addListener(this, new AppUtils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                if (mAutoCallbackEvent.isRegist("OnForeground")) {
                    mAutoCallbackEvent.onForeground();
                }
            }

            @Override
            public void onBackground() {
                if (mAutoCallbackEvent.isRegist("OnBackground")) {
                    mAutoCallbackEvent.onBackground();
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * The chrome client and the view client share one page loader, so loading, error pages and the
     * file chooser all go through the same object; the view client also receives this control and
     * the entity's cache flag.
     */
    private void initWebView() {
        mPageLoader = new DefaultPageLoader(mWebContainer);
        mWebView.setWebChromeClient(new BwtWebChromeClient(mPageLoader));
        mWebView.setWebViewClient(new BwtWebViewClient(this, mPageLoader, mPageEntity.isNeedCache()));
    }

    /**
     * Registers each bridge module class under its own module name; this runs on every
     * construction, not once per process.
     */
    private void registerApi() {
        JSBridge.register(AuthApi.getModuleName(), AuthApi.class);
        JSBridge.register(DeviceApi.getModuleName(), DeviceApi.class);
        JSBridge.register(NavigatorApi.getModuleName(), NavigatorApi.class);
        JSBridge.register(PageApi.getModuleName(), PageApi.class);
        JSBridge.register(RuntimeApi.getModuleName(), RuntimeApi.class);
        JSBridge.register(UIApi.getModuleName(), UIApi.class);
        JSBridge.register(UserApi.getModuleName(), UserApi.class);
        JSBridge.register(UtilApi.getModuleName(), UtilApi.class);
        JSBridge.register(PayApi.getModuleName(), PayApi.class);
        JSBridge.register(RequestApi.getModuleName(), RequestApi.class);
        JSBridge.register(CacheApi.getModuleName(), CacheApi.class);
        JSBridge.register(EventApi.getModuleName(), EventApi.class);
        JSBridge.register(MapApi.getModuleName(), MapApi.class);
        JSBridge.register(MonitorApi.getModuleName(), MonitorApi.class);
        JSBridge.register(PermissionApi.getModuleName(), PermissionApi.class);
    }

    /**
     * Returns true when the URL was handled natively and false to let the WebView load it. For
     * example, tel:123 dials 123 through DeviceUtil and returns true, while an http URL that
     * passes checkSchemaLegal returns false and loads in place. An illegal scheme also returns
     * false.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Activity activity = mWebContainer.getCurActivity();
        if (url.startsWith("tel:")) {
            DeviceUtil.phoneCall(activity, url.substring("tel:".length()));
            return true;
        }
        if (url.startsWith("sms:")) {
            DeviceUtil.sendMessage(activity, url.substring("sms:".length()), "");
            return true;
        }
        // The schemacallback parameter is rewritten before handing off.
        if (url.startsWith("wtloginmqq://ptlogin/qlogin")) {
            url = url.replace("schemacallback=googlechrome", "schemacallback=fxmweb");
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("weixin://")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.showToast(activity, "请先安装微信");
            }
        } else if (url.startsWith("alipays://") || url.startsWith("alipay")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.showToast(activity, "请先安装支付宝");
            }
        } else if (url.startsWith("sms:")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (RuntimeUtil.checkSchemaLegal(url)) {
            // The http prefix also matches https, so both stay in the WebView; any other legal
            // scheme goes to whatever app handles it.
            if (url.startsWith("http")) {
                return false;
            } else {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mWebView != null && mWebView.canGoForward();
    }

    public boolean canGoBackOrForward(int steps) {
        return mWebView != null && mWebView.canGoBackOrForward(steps);
    }

    /**
     * Ignores null and duplicates, so each listener is notified at most once per event, in the
     * order added.
     */
    public void addWebPageLifecycleListener(IWebPageLifecycleListener listener) {
        if (listener != null && !mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    public void removeWebPageLifecycleListener(IWebPageLifecycleListener listener) {
        if (listener != null && mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.remove(listener);
        }
    }

    /**
     * With no connection the error page is shown instead and nothing is requested; cookies for the
     * page URL are set before loadUrl is called.
     */
    public void loadWebPage() {
        if (!NetUtil.isConnected(mWebView.getContext())) {
            mPageLoader.loadErrorPage(mWebView);
            return;
        }
        if (mPageEntity != null && !TextUtils.isEmpty(mPageEntity.getPageUrl())) {
            BridgeUtil.setCookies(mWebView.getContext(), mPageEntity.getPageUrl());
            mWebView.loadUrl(mPageEntity.getPageUrl());
        } else {
            mWebView.loadUrl(mPageEntity.getPageUrl());
        }
    }

    public void setHasConfig(boolean hasConfig) {
        mPageLoader.setHasConfig(hasConfig);
    }

    /**
     * Goes back one step in the WebView history, or finishes the host activity when there is
     * nothing to go back to.
     */
    public void loadLastPage(boolean isForceRefresh) {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mWebContainer.getCurActivity().finish();
        }
    }

    public void clearHistoryUrls() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }

    public void addPort(String methodName, String port) {
        portMap.put(methodName, port);
    }

    public void removePort(String methodName) {
        portMap.remove(methodName);
    }

    public boolean containsPort(String methodName) {
        return portMap.containsKey(methodName);
    }

    /**
     * The OnPageResume callback fires before the WebView itself resumes. On any resume after the
     * first, a temp page finishes its activity: the page opens (first resume, flag cleared),
     * another screen covers it, and on return the second resume closes it.
     */
    public void onResume() {
        if (mAutoCallbackEvent.isRegist("OnPageResume")) {
            mAutoCallbackEvent.onPageResume();
        }
        mWebView.onResume();
        startScreenShotListener();
        for (IWebPageLifecycleListener listener : mLifecycleListeners) {
            if (listener != null) {
                listener.onResume(this);
            }
        }
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (mPageEntity.isTempPage()) {
                mWebContainer.getCurActivity().finish();
            }
        }
    }

    /**
     * Mirrors onResume: the page is told first, then the WebView pauses, screenshot listening
     * stops and the listeners are notified.
     */
    public void onPause() {
        if (mAutoCallbackEvent.isRegist("OnPagePause")) {
            mAutoCallbackEvent.onPagePause();
        }
        mWebView.onPause();
        stopScreenShotListener();
        for (IWebPageLifecycleListener listener : mLifecycleListeners) {
            if (listener != null) {
                listener.onPause(this);
            }
        }
    }

    /**
     * Loading about:blank and clearing history stops the current page; the app-status listener and
     * EventBus subscription taken in the constructor are released here, and lifecycle listeners
     * are told last.
     */
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.loadUrl(BLANK);
            mWebView.clearHistory();
        }
        AppUtils.getActivityLifecycle().removeListener(this);
        DeviceUtil.stopRing();
        EventBus.getDefault().unregister(this);
        for (IWebPageLifecycleListener listener : mLifecycleListeners) {
            if (listener != null) {
                listener.onDestroy(this);
            }
        }
    }

    public boolean isWebFileChooser() {
        return isWebFileChooser;
    }

    public void setWebFileChooser(boolean isWebFileChooser) {
        this.isWebFileChooser = isWebFileChooser;
    }

    /**
     * Routing order matters: while the file chooser flag is set, the result goes to the chooser
     * even when cancelled. Otherwise checkIsCMBResponse sees every result, including non-OK ones,
     * before non-OK results are dropped without any callback. Request 1011 reads the camera output
     * file and 1012 the single album path; both compress first when compressValue is positive.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (isWebFileChooser) {
            mPageLoader.getFileChooser().onChooseFileResult(requestCode, resultCode, data);
            return;
        }

        BwtPayManager.getInstance().checkIsCMBResponse(data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        final Map<String, Object> object = new HashMap<>();
        if (requestCode == 1011) {
            if (compressValue > 0) {
                // Without a context Luban cannot run, so an empty camera result is still sent to
                // the page.
                if (mWebView == null || mWebView.getContext() == null) {
                    onCameraResult(object, "", "");
                    return;
                }
                // Luban compresses asynchronously and reports through the listener; images under
                // the ignoreBy threshold are left as they are, and the output is then put through
                // ImageUtil.compressImage with the same value.
                Luban.with(mWebView.getContext())
                        .load(TorderixAlbum.getmOutFile())
                        .ignoreBy(compressValue)                                  //忽略不压缩图片的大小
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                Logger.i("torderix", getClass().getSimpleName(), "onResult", "image compress start" + System.currentTimeMillis());
                            }

                            @Override
                            public void onSuccess(File file) {
                                Logger.i("torderix", getClass().getSimpleName(), "onResult", "image compress success" + System.currentTimeMillis());
                                onCameraPic(object, ImageUtil.compressImage(file, compressValue));
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.i("torderix", getClass().getSimpleName(), "onResult", "image compress error" + System.currentTimeMillis() + e.getMessage());
                                // A failed compression still reports, with empty base64 and path,
                                // so the page always gets an answer for this request.
                                onCameraResult(object, "", "");
                            }
                        }).launch();    //启动压缩
            } else {
                onCameraPic(object, TorderixAlbum.getmOutFile());
            }
        } else if (requestCode == 1012) {
            if (compressValue > 0) {
                if (mWebView == null || mWebView.getContext() == null) {
                    onSingePicResult(object, "", "");
                    return;
                }
                Luban.with(mWebView.getContext())
                        .load(TorderixAlbum.getSinglePath())
                        .ignoreBy(compressValue)                                  //忽略不压缩图片的大小
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                Logger.i("torderix", getClass().getSimpleName(), "onResult", "image compress start" + System.currentTimeMillis());
                            }

                            @Override
                            public void onSuccess(File file) {
                                Logger.i("torderix", getClass().getSimpleName(), "onResult", "image compress success" + System.currentTimeMillis());
                                onSingePic(object, ImageUtil.compressImage(file, compressValue).getPath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.i("torderix", getClass().getSimpleName(), "onResult", "image compress error" + System.currentTimeMillis() + e.getMessage());
                                onSingePicResult(object, "", "");
                            }
                        }).launch();    //启动压缩
            } else {
                onSingePic(object, TorderixAlbum.getSinglePath());
            }
        } else if (requestCode == REQ_CODE_QR_SCAN) {
            // The scanner's result extra is sent to the page under the qrcode key.
            String str = data.getStringExtra("result");
            object.put("qrcode", str);
            mAutoCallbackEvent.onScanCode(object);
        } else if (requestCode == REQ_CODE_CASHIER) {
            // The cashier's code, msg and result extras are copied into the callback object
            // unchanged.
            String code = data.getStringExtra("code");
            String msg = data.getStringExtra("msg");
            object.put("result", data.getStringExtra("result"));
            object.put("msg", msg);
            object.put("code", code);
            mAutoCallbackEvent.onCashierResult(object);
        }

    }

    /**
     * Both album outcomes end here; resetting compressValue makes one compression setting apply to
     * one pick only.
     */
    private void onSingePicResult(Map<String, Object> object, String base64String, String path) {
        object.put("base64String", base64String);
        object.put("path", path);
        mAutoCallbackEvent.onAlbumResult(object);
        compressValue = 0;
    }

    /**
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, and that null
     * bitmap is what bitmapToString then receives.
     */
    private void onSingePic(Map<String, Object> object, String path) {
        onSingePicResult(object, PictureUtil.bitmapToString(BitmapFactory
                .decodeFile(path)), path);
    }

    private void onCameraResult(Map<String, Object> object, String base64String, String path) {
        object.put("base64String", base64String);
        object.put("path", path);
        mAutoCallbackEvent.onCameraResult(object);
        compressValue = 0;
    }

    /**
     * Opens the file as a stream so the decoded bitmap can be base64-encoded; if the file is
     * missing, base64 stays empty and path becomes empty, and the stream is closed in every case
     * before the result is sent.
     */
    private void onCameraPic(Map<String, Object> object, File file) {
        String base64String = "", path;
        FileInputStream fis = null;
        try {
            path = file.getAbsolutePath();
            fis = new FileInputStream(file);
            base64String = PictureUtil.bitmapToString(BitmapFactory
                    .decodeStream(fis));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            path = "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        onCameraResult(object, base64String, path);
    }

    /**
     * Only read by onResult, so it must be set before the picture result arrives; the next
     * delivered camera or album result resets it.
     */
    public void setCompressValue(int compressValue) {
        this.compressValue = compressValue;
    }

    public AutoCallbackEvent getAutoCallbackEvent() {
        return mAutoCallbackEvent;
    }

    /**
     * The saved image path is not passed on; the page only learns that a screenshot happened.
     */
    @Override
    public void onShot(String imagePath) {
        mAutoCallbackEvent.onScreenShoot();
    }

    /**
     * The protocol check happens once here; if it was not agreed at construction, this instance
     * never listens for screenshots.
     */
    private void initScreenShot(Context context) {
        if (BwtAutoModuleRegister.getInstance().isAgreeProtocol()) {
            mScreenShotManager = ScreenShotListenManager.newInstance(context);
            mScreenShotManager.setListener(this);
        }
    }

    private void startScreenShotListener() {
        if (mScreenShotManager != null) {
            mScreenShotManager.startListen();
        }
    }

    private void stopScreenShotListener() {
        if (mScreenShotManager != null) {
            mScreenShotManager.stopListen();
        }
    }

    /**
     * Called by EventBus for device state posts while this control is registered. Bluetooth and
     * NFC report status true only for State.ON.
     */
    @Subscribe
    public void onDeviceStateChange(DeviceStateChangeEvent event) {
        Map<String, Object> object = new HashMap<>();
        switch (event.getStateType()) {
            case BLUETOOTH:
                object.put("status", event.getState() == DeviceStateChangeEvent.State.ON);
                mAutoCallbackEvent.onBluetoothStateChange(object);
                break;
            case NFC:
                object.put("status", event.getState() == DeviceStateChangeEvent.State.ON);
                mAutoCallbackEvent.onNFCStateChange(object);
                break;
            case NETWORK:
                String netType = NetUtil.getNetType(mWebView.getContext());
                // 0: offline, 1: mobile network, 2: wifi
                int stateCode = 0;
                // TextUtils.equals accepts null, so a null or unknown net type falls through to 1;
                // for example "wifi" gives 2 and "offLine" gives 0.
                if (!TextUtils.equals("offLine", netType)) {
                    if (TextUtils.equals("wifi", netType)) {
                        stateCode = 2;
                    } else {
                        stateCode = 1;
                    }
                }
                object.put("status", stateCode);
                mAutoCallbackEvent.onNetChanged(object);
                break;
            default:
                break;
        }
    }

    /**
     * Only the BWTWebviewNativeNotify key is handled, and its content is JSON for
     * NativeEventEntity. After delivery the OnNativeEvent-<type> port is removed, so each
     * registration receives one native event.
     */
    @Subscribe
    public void onNativeEvent(CommBizEvent event) {
        if (TextUtils.equals("BWTWebviewNativeNotify", event.key)) {
            // Gson returns null for null content, which the check below skips.
            NativeEventEntity entity = new Gson().fromJson(event.content, NativeEventEntity.class);
            if (entity != null) {
                mAutoCallbackEvent.onNativeEvent(entity.getType(), entity.getResult());
                removePort("OnNativeEvent-" + entity.getType());
            }
        }
    }

}
