/*
 * Hosts the hybrid web page: it builds a HybridConfig from the launch intent's url, puts a
 * PageController fragment in the content area, and keeps one helper per metro integration that
 * bridge APIs fetch through the getters. The activity is itself the listener for the optional DDH
 * QR code component, which is created by reflection when available. It turns each DDH callback
 * into a JS event only when the page has registered a listener of that name. Location permission
 * results are routed back to a JS callback stored under a RequestKey. The broadcast receiver,
 * Bluetooth helper and metro helpers are set up in onCreate and released in onDestroy.
 */
package com.torderix.yisdk.jsbridge.view;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torderix.base.core.image.BitmapConverter;
import com.torderix.base.core.lang.function.Condition;
import com.torderix.base.core.util.Logger;
import com.torderix.base.core.util.ObjectUtil;
import com.torderix.yisdk.R;
import com.torderix.yisdk.extra.bj.BJMetroHelper;
import com.torderix.yisdk.extra.ddh.DDHQrCodeConfig;
import com.torderix.yisdk.extra.ddh.IBlueToothStateChangeListener;
import com.torderix.yisdk.extra.ddh.IDDHGetQrCodeStart;
import com.torderix.yisdk.extra.ddh.IGetInfoFromDDHServer;
import com.torderix.yisdk.extra.ddh.OnServiceBlueToothTaskListener;
import com.torderix.yisdk.extra.ddh.QrCodeFailCallBack;
import com.torderix.yisdk.extra.ddh.QrCodeSuccessCallBack;
import com.torderix.yisdk.extra.gzmetro.GzMetroHelper;
import com.torderix.yisdk.extra.hhht.HHHTMetroHelper;
import com.torderix.yisdk.extra.qd.QDMetroHelper;
import com.torderix.yisdk.extra.tj.TJMetroHelper;
import com.torderix.yisdk.extra.zhengzhou.ZhengZhouMetroHelper;
import com.torderix.yisdk.jsbridge.ConnectionReceiver;
import com.torderix.yisdk.jsbridge.callback.JsCallback;
import com.torderix.yisdk.jsbridge.config.HybridConfig;
import com.torderix.yisdk.jsbridge.event.JsEventSender;
import com.torderix.yisdk.jsbridge.util.BluetoothHelper;
import com.torderix.yisdk.jsbridge.util.StatusBarHelper;
import com.torderix.yisdk.webview.BwtQrCodeWebviewActivity;
import com.torderix.yisdk.webview.QrCodePayload;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the five DDH listener interfaces, so the same instance can be passed for every
 * listener argument in setupDdh.
 */
public class BwtYXHybirdActivity extends FragmentActivity implements View.OnClickListener, IBlueToothStateChangeListener, IGetInfoFromDDHServer, OnServiceBlueToothTaskListener, QrCodeFailCallBack, QrCodeSuccessCallBack {

    /**
     * Static, so the value set through setQrCodeConfig is shared by every instance and outlives
     * any single activity.
     */
    public static DDHQrCodeConfig qrCodeConfig;
    private PageController pageController;
    private ConnectionReceiver connectionReceiver;
    /**
     * Holds at most one pending JS callback per RequestKey; registering the same key again
     * replaces the earlier callback.
     */
    private Map<RequestKey, JsCallback> callbacks = new HashMap<>();
    /**
     * Only fine location is requested; both permission methods read index 0.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    private BluetoothHelper bluetoothHelper;
    private HybridConfig hybridConfig;
    /**
     * Copied into HybridConfig by initHybridConfig. Only the two flags set in the constructor get
     * explicit values; needLoading and needCache keep the Java default false.
     */
    private boolean needLoading, needCache, hideNavigationBar, showLoadingView;
    /**
     * Only url is read from the intent in onCreate; title and orientation are copied into the
     * config and the saved state as they stand.
     */
    private String url, title, orientation;
    /**
     * Holds a color resource id, not a color value; StatusBarHelper receives it as is.
     */
    private int statusBarColor;
    private static final String TAG = BwtYXHybirdActivity.class.getSimpleName();
    private IDDHGetQrCodeStart ddhQrCodeStarter;
    private GzMetroHelper gzHelper;
    private BJMetroHelper bjHelper;

    private ZhengZhouMetroHelper zhengZhouHelper;

    private HHHTMetroHelper hhhtHelper;
    private QDMetroHelper qdHelper;
    private TJMetroHelper tjHelper;

    public static void setQrCodeConfig(DDHQrCodeConfig config) {
        qrCodeConfig = config;
    }

    /**
     * On API 23 and up the translucent white resource is chosen, to go with the light status bar
     * flag set in setupStatusBar; below that the translucent black one is used.
     */
    public BwtYXHybirdActivity() {
        hideNavigationBar = false;
        showLoadingView = false;
        statusBarColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.color.base_white_translucent : R.color.base_black_translucent;
    }

    private void setPageController(PageController pageController) {
        this.pageController = pageController;
    }

    private static final void log(String msg) {
        Logger.i("{BwtHyYxActivity}  " + msg);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    public static DDHQrCodeConfig getQrCodeConfig() {
        return qrCodeConfig;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Does nothing on API 21 and below. On API 22 only the color is applied; on 23 and up the
     * light status bar flag is set first, which draws the status bar icons dark.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        //6.0 及 6.0 以上适配语句
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarHelper.setStatusBarColor(this, statusBarColor);
    }

    /**
     * Orientation defaults to 1 and is replaced only when the string is non-empty and all digits.
     * "0" gives 0, while "-1" or "landscape" keep 1, because the sign or the letters fail
     * isDigitsOnly. Must run after url is read, since the config copies url at this point.
     */
    private void initHybridConfig() {
        int nOrientation = 1;
        if (!TextUtils.isEmpty(orientation) && TextUtils.isDigitsOnly(orientation)) {
            nOrientation = Integer.parseInt(orientation);
        }
        hybridConfig = new HybridConfig();
        hybridConfig.setUrl(url);
        hybridConfig.setTitle(title);
        hybridConfig.setOrientation(nOrientation);
        hybridConfig.setNeedCache(needCache);
        hybridConfig.setNeedLoading(needLoading);
        hybridConfig.setHideNavigationBar(hideNavigationBar);
        hybridConfig.setShowLoadingView(showLoadingView);
    }

    /**
     * After recreation the fragment manager already holds the PageController, so it is reused
     * instead of adding a second one on top.
     */
    private void setupContent() {
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.layout_content);
        if (existing instanceof PageController) {
            setPageController((PageController) existing);
            return;
        }
        setPageController(PageController.newInstance(hybridConfig));
        // The controller is stored before the transaction is committed, so getPageController
        // returns it even though commit is applied later.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_content, getPageController()).commit();
    }

    /**
     * 通过反射创建DDH的请码对象
     */
    private void setupDdh() {
        log("~~DDH~~ sdk is exist! ");
        try {
            // Because the class is looked up by name, this activity has no compile-time dependency
            // on it. The constructor must take an Activity and the five listener types in exactly
            // this order.
            Class bridgeClazz = Class.forName("com.torderix.yisdk.extra.ddhnew.DDHuiActivityHelperNew");
            Constructor constructor = bridgeClazz.getConstructor(Activity.class, IGetInfoFromDDHServer.class, QrCodeSuccessCallBack.class, QrCodeFailCallBack.class, IBlueToothStateChangeListener.class, OnServiceBlueToothTaskListener.class);
            // This activity is passed for all six arguments. If any reflective step throws one of
            // the caught exceptions, the error is only logged and ddhQrCodeStarter stays null, so
            // every use has to check for null.
            ddhQrCodeStarter = (IDDHGetQrCodeStart) constructor.newInstance(this, this, this, this, this, this);
            log("~~DDH~~ DDHBridge setup success!!! hybrid");
        } catch (ClassNotFoundException e) {
            log("~~DDH~~ ClassNotFoundException " + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            log("~~DDH~~ NoSuchMethodException " + e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            log("~~DDH~~ IllegalAccessException " + e.getMessage());
            e.printStackTrace();
        } catch (InstantiationException e) {
            log("~~DDH~~ InstantiationException " + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            log("~~DDH~~ InvocationTargetException " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * The state value is not forwarded; the page only learns that a change happened, through an
     * event with a null payload.
     */
    @Override
    public void OnBlueToothStateChange(int state) {
        JsEventSender eventSender = getPageController().getBridge().getEventSender();
        if (eventSender.hasListener("OnBluetoothStateChange")) {
            eventSender.sendBluetoothStateChange(null);
        }
    }

    /**
     * Builds a string map for the in/out station event: the booleans become "true" or "false" and
     * time becomes its decimal string. isBoom goes under the lowercase key "isbom".
     */
    @Override
    public void OpenDoorSuccess(String stationName, boolean isIN, boolean isBoom, long time) {
        JsEventSender eventSender = getPageController().getBridge().getEventSender();
        if (eventSender.hasListener("ReceiveDDHInOutStationNotice")) {
            Map<String, String> params = new HashMap<>();
            params.put("isIN", Boolean.toString(isIN));
            params.put("isbom", Boolean.toString(isBoom));
            params.put("stationName", stationName);
            params.put("time", Long.toString(time));
            eventSender.sendInOutStationNotice(params);
        }
    }

    /**
     * Forwards DDH QR code errors as a code and msg pair, the same shape onReceive sends for a
     * null bitmap.
     */
    @Override
    public void onFail(String errorCode, String errorMessage) {
        JsEventSender eventSender = getPageController().getBridge().getEventSender();
        if (eventSender.hasListener("ReceiveDDHQrCodeError")) {
            Map<String, String> params = new HashMap<>();
            params.put("code", errorCode);
            params.put("msg", errorMessage);
            eventSender.sendQrCodeError(params);
        }
    }

    public IDDHGetQrCodeStart getDdhQrCodeStarter() {
        return ddhQrCodeStarter;
    }

    /**
     * Keys for stored callbacks; only FINE_LOACTION is read back in this class.
     */
    public enum RequestKey {
        FINE_LOACTION, GETDDHQRCODE, GETDDHAUTHINFO, WECHATSIGNBACK;
    }

    public void registerCallback(RequestKey key, JsCallback callback) {
        callbacks.put(key, callback);
    }

    public int getLayoutId() {
        return R.layout.yxsdk_jsbridge_activity_web;
    }

    @Override
    public void onClick(View v) {

    }

    public GzMetroHelper getGzHelper() {
        return gzHelper;
    }

    public BJMetroHelper getBjHelper() {
        return bjHelper;
    }

    public ZhengZhouMetroHelper getZhengZhouHelper() {
        return zhengZhouHelper;
    }

    public HHHTMetroHelper getHhhtHelper() {
        return hhhtHelper;
    }

    public TJMetroHelper getTjHelper() {
        return tjHelper;
    }

    public QDMetroHelper getQdHelper() {
        return qdHelper;
    }

    public PageController getPageController() {
        return pageController;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Metro helpers are created before the content fragment is added, and the DDH starter only
        // when BwtQrCodeWebviewActivity reports the SDK present. setContentView must come before
        // setupContent, since the fragment goes into R.id.layout_content.
        super.onCreate(savedInstanceState);
        if (BwtQrCodeWebviewActivity.isDdhSdkAvailable()) {
            setupDdh();
        }
        gzHelper = GzMetroHelper.newInstance(this);
        bjHelper = BJMetroHelper.newInstance(this);
        zhengZhouHelper = ZhengZhouMetroHelper.newInstance(this);
        hhhtHelper = HHHTMetroHelper.newInstance();
        qdHelper = QDMetroHelper.newInstance(this);
        tjHelper = TJMetroHelper.newInstance(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        setContentView(getLayoutId());
        setupStatusBar();
        initHybridConfig();
        setupContent();
        connectionReceiver = new ConnectionReceiver();
        // One receiver is registered for Bluetooth, connectivity and NFC adapter state. The single
        // unregisterReceiver in onDestroy removes all three registrations.
        registerReceiver(connectionReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(connectionReceiver, new IntentFilter("android.nfc.action.ADAPTER_STATE_CHANGED"));
        bluetoothHelper = new BluetoothHelper();
        bluetoothHelper.start();
    }

    @Override
    public void onBackPressed() {
        // The fragment decides what back does; the activity's default runs only when no controller
        // is set.
        if (getPageController() != null) {
            getPageController().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 返回 1 表示已获得定位权限, 0 表示未获得
     */
    public int checkLocationPermission() {
        // The 1 or 0 result is what onRequestPermissionsResult passes to the stored JS callback.
        int checkSelfLocationPermission = ActivityCompat.checkSelfPermission(this, permissions[0]);
        log("checkSelfLocationPermission ,   " + (checkSelfLocationPermission == PackageManager.PERMISSION_GRANTED ? 1 : 0));
        return checkSelfLocationPermission == PackageManager.PERMISSION_GRANTED ? 1 : 0;

    }

    /**
     * Asks only when the permission is not yet granted, using request code 321, which
     * onRequestPermissionsResult matches. If it is already granted, nothing is requested and no
     * result arrives, so a callback stored under FINE_LOACTION is not answered from here.
     */
    public void requestLocationPermission() {
        log("startRequestPermission    ");
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 321);
        }
    }

    @Override
    public void needGetInfoFromDDHServer(Map<String, String> params) {
        JsEventSender eventSender = getPageController().getBridge().getEventSender();
        if (eventSender.hasListener("TapGetDDhInfo")) {
            eventSender.sendGetDdhInfo();
        }
    }

    /**
     * A null bitmap produces a ReceiveDDHQrCodeError event with code "ddhbitmapisnull" and
     * returns. Otherwise BitmapConverter turns the bitmap into a string, which is sent as a
     * QrCodePayload to ReceiveDDHQrCode listeners.
     */
    @Override
    public void onReceive(Bitmap bitmap) {

        boolean bitmapIsNull = ObjectUtil.isNull(bitmap);

        if (bitmapIsNull) {
            JsEventSender eventSender = getPageController().getBridge().getEventSender();
            if (eventSender.hasListener("ReceiveDDHQrCodeError")) {
                Map<String, String> params = new HashMap<>();
                params.put("code", "ddhbitmapisnull");
                params.put("msg", "返回的二维码图片为空!");
                eventSender.sendQrCodeError(params);
            }
            return;
        }
        String qrCodeDataStr = BitmapConverter.convert(bitmap);
        log("~~DDH~~ 请码成功! " + "获取二维码图片成功!");
        log("qrCodeDataStr-> :" + qrCodeDataStr);
        JsEventSender eventSender = getPageController().getBridge().getEventSender();
        if (eventSender.hasListener("ReceiveDDHQrCode")) {
            eventSender.sendQrCode(QrCodePayload.of(qrCodeDataStr));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        log("onRequestPermissionsResult ");
        // Only request 321 on API 23 and up is handled. The stored FINE_LOACTION callback gets the
        // current permission state as 1 or 0 and is then removed, so it answers once; with no
        // stored callback nothing is sent.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            JsCallback callback = callbacks.get(RequestKey.FINE_LOACTION);
            if (ObjectUtil.isNotNull(callback)) {
                callback.onSuccess(checkLocationPermission());
                callbacks.remove(RequestKey.FINE_LOACTION);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bridge sees the result before the superclass forwards it to fragments.
        getPageController().getBridge().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * needCache is saved as a boolean, while the two view flags are saved as "1" or "0" strings;
     * url, title and orientation are saved as strings.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("title", title);
        outState.putString("orientation", orientation);
        outState.putBoolean("needcache", needCache);
        outState.putString("hidenavigationbar", hideNavigationBar ? "1" : "0");
        outState.putString("showloadingview", showLoadingView ? "1" : "0");
    }

    /**
     * Pauses DDH only when the reflective setup succeeded, and stops the Gz helper's QR code
     * before the superclass pause.
     */
    @Override
    protected void onPause() {
        if (ddhQrCodeStarter != null) {
            ddhQrCodeStarter.onPause();
        }
        if (getGzHelper() != null) {
            getGzHelper().stopQRCode();
        }
        super.onPause();
    }

    /**
     * Unregisters the receiver first, then drops the helper references. Only qdHelper is destroyed
     * explicitly; the Bluetooth helper is stopped but its reference is kept.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(connectionReceiver);
        if (ddhQrCodeStarter != null) {
            ddhQrCodeStarter = null;
        }
        if(bjHelper != null){
            bjHelper = null;
        }
        if (zhengZhouHelper != null) {
            zhengZhouHelper = null;
        }
        if(qdHelper != null){
            qdHelper.destroy();
            qdHelper = null;
        }
        if(tjHelper != null){
            tjHelper = null;
        }
        if (bluetoothHelper != null) {
            bluetoothHelper.stop();
        }
        super.onDestroy();
    }

    /**
     * Condition backed by isNull; it is true only for a null reference.
     */
    private Condition nullChecker = BwtYXHybirdActivity::isNull;
}
