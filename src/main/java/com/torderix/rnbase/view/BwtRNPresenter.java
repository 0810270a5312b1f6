/*
 * Connects one Android activity's lifecycle to a React Native instance and passes device and app
 * events on to the JS side. The activity calls attachView, then parseParams to settle the module
 * name, debug flag and bundle path, then createRNManager, which loads the bundle and returns the
 * instance manager and bridge package through listener callbacks. Resume, pause, back, key and
 * result calls go to the instance manager once it exists; before that they do nothing or return
 * false. Network, screenshot and foreground/background changes become named JS events on the
 * bridge package. A bundle failure that matches the last one recorded for the same module leads to
 * a CodePush rollback.
 */
package com.torderix.rnbase.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.DeviceStateChangeEvent;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.uikit.FloatView;
import com.torderix.rnbase.BwtBridgeManager;
import com.torderix.rnbase.base.BwtBridgePackage;
import com.torderix.rnbase.base.BwtReactInstanceListener;
import com.torderix.rnbase.base.BwtReactInstanceManager;
import com.torderix.jsbridge.util.AppUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.microsoft.codepush.react.CodePush;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * RN容器页面持有
 */
public class BwtRNPresenter {

    /**
     * SP_KEY plus the module name forms a per-module key in the SP_FILE preferences, which holds
     * the last exception signature seen for that module.
     */
    private static final String SP_KEY = "key_of_exception_";
    private static final String SP_FILE = "RNException";
    private static final String TAG = "BwtRNPresenter";
    private Bundle mParamsBundle;
    private BwtRNActivity mActivity;
    private String mModuleName;
    private boolean isDebugMode;
    private String mBundlePath;
    private ReactInstanceManager mReactInstanceManager;
    private BwtBridgePackage mBridgePackage;

    /**
     * Makes sure onHostResume runs once per resume. It can come from onActivityResume or from
     * onCreateInstance when the instance arrives later, and onActivityPause resets it.
     */
    private boolean isOnHostResumeCalled = false;
    private FloatView mFloatView;

    /**
     * 绑定接口
     */
    public void attachView(BwtRNActivity activity) {
        mActivity = activity;
        // Registering lets onDeviceStateChange and onEventComm receive bus events; detachView
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 解绑接口
     */
    public void detachView() {
        EventBus.getDefault().unregister(this);
        mActivity = null;
        // Removes the foreground/background listener that parseParams registered with this
        // presenter as its key.
        AppUtils.getActivityLifecycle().removeListener(this);


        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(mActivity);
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored until the manager exists.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /**
     * 键盘监听回调事件
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The dev options dialog needs three things: the global bridge debug switch, this page's
        // rndebug flag, and a volume-up release. When the dialog is shown the key is consumed by
        // returning true.
        if (BwtBridgeManager.getInstance().isDebug() && isDebugMode &&
                (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (mReactInstanceManager != null) {
                mReactInstanceManager.showDevOptionsDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * 物理按键回调监听事件
     */
    public boolean onBackPressed() {
        if (mReactInstanceManager != null) {
            // Returns true whenever a manager exists, so back handling is left to React Native
            // rather than the activity.
            mReactInstanceManager.onBackPressed();
            return true;
        }
        return false;
    }

    public void onActivityResume() {
        if (mBridgePackage != null) {
            mBridgePackage.sendEvent("onBwtEnter", null);
        }

        if (mReactInstanceManager != null) {
            // Example: if onCreateInstance already resumed the host before the activity's resume
            // ran, this check skips a second onHostResume.
            if (!isOnHostResumeCalled) {
                mReactInstanceManager.onHostResume(mActivity, mActivity);
                isOnHostResumeCalled = true;
            }
        } else {
            Logger.d(TAG, getClass().getName(), "onResume", "mReactInstanceManager实例为空！！！");
        }

    }

    public void onActivityPause() {
        if (mBridgePackage != null) {
            mBridgePackage.sendEvent("onBwtLeave", null);
        }

        if (mReactInstanceManager != null && mActivity != null) {
            // Clearing the flag lets the next onActivityResume call onHostResume again.
            isOnHostResumeCalled = false;
            mReactInstanceManager.onHostPause(mActivity);
        }
    }

    /**
     * 保存参数，Activity被系统杀死时调用
     */
    public void saveParams(Bundle outState) {
        // These keys match the ones parseParams reads back from savedInstanceState after the
        // activity is recreated.
        outState.putString("bundlename", mModuleName);
        outState.putBundle("params", mParamsBundle);
        outState.putBoolean("rndebug", isDebugMode);
    }

    /**
     * 解析Intent参数
     */
    public void parseParams(Bundle savedInstanceState, Intent intent) {
        // A fresh launch reads the intent; a recreated activity reads what saveParams wrote.
        // isDebugMode is read from the intent on a fresh launch and from the saved state otherwise.
        if (null == savedInstanceState) {
            mModuleName = intent.getStringExtra("bundlename");

            String debug = intent.getStringExtra("rndebug");
            // Debug is switched on only by the exact string "1"; any other value, or no value,
            // leaves isDebugMode unchanged.
            if (debug != null && debug.equals("1")) {
                isDebugMode = true;
            }
            mParamsBundle = intent.getExtras();
            if (!TextUtils.isEmpty(mModuleName)) {
                // Removes the module name so the remaining extras are what later reaches initView
                // as page params.
                mParamsBundle.remove("bundlename");
            }
        } else {
            mModuleName = savedInstanceState.getString("bundlename");
            mParamsBundle = savedInstanceState.getBundle("params");
            isDebugMode = savedInstanceState.getBoolean("rndebug");
        }

        // bundlePath
        if (isDebugMode) {
            // In debug mode the fixed path "index" is used, and no CodePush lookup takes place.
            mBundlePath = "index";
        } else {
            if (!TextUtils.isEmpty(mModuleName)) {
                // Example: module "home" is looked up as "home.bundle", while "home.bundle" is
                // used as is. With an empty module name mBundlePath is never assigned here.
                mBundlePath = CodePush.getJSBundleFile(!mModuleName.endsWith(".bundle")
                        ? mModuleName + ".bundle" : mModuleName);
            } else {
                Logger.d(getClass().getSimpleName(), getClass().getName(), "onCreate", "mModuleName-->" + mModuleName);
            }

        }
        Logger.d(getClass().getSimpleName(), getClass().getName(), "onCreate", "bundlePath-->" + mBundlePath);

        // Listener keyed by this presenter: the app moving to the foreground sends onBwtActive,
        // and moving to the background sends onBwtBackground, once the bridge package exists.
        AppUtils.getActivityLifecycle().addListener(this, new AppUtils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                if (mBridgePackage != null) {
                    mBridgePackage.sendEvent("onBwtActive", null);
                }
            }

            @Override
            public void onBackground() {
                if (mBridgePackage != null) {
                    mBridgePackage.sendEvent("onBwtBackground", null);
                }
            }
        });
    }

    /**
     * 创建RN实例框架
     */
    public void createRNManager() {
        // Both onCreateInstance and loadScriptComplete store the manager they receive, so either
        // one sets mReactInstanceManager. isDebugMode is passed through to the loader.
        BwtReactInstanceManager.executeBundleResource(mBundlePath, new BwtReactInstanceListener() {
            @Override
            public void onCreateInstance(ReactInstanceManager instanceManager) {
                Logger.d(getClass().getSimpleName(), getClass().getName(), "onCreateInstance", " BwtReactInstanceManager.executeBundleResource.onCreateInstance");
                mReactInstanceManager = instanceManager;
                if (!isOnHostResumeCalled) {
                    // Resumes the host at once if the activity's resume already ran while no
                    // manager existed, since onActivityResume could not do it then.
                    mReactInstanceManager.onHostResume(mActivity, mActivity);
                    isOnHostResumeCalled = true;
                }
            }

            @Override
            public void loadScriptComplete(ReactInstanceManager instanceManager, BwtBridgePackage bridgePackage) {
                Logger.d(getClass().getSimpleName(), getClass().getName(), "loadScriptComplete", " BwtReactInstanceManager.executeBundleResource.loadScriptComplete");
                mReactInstanceManager = instanceManager;
                mBridgePackage = bridgePackage;
                // Hands this same listener to the bridge package.
                mBridgePackage.setInstanceListener(this);
                // The view is built only after the script has loaded, using the module name and
                // the params left once "bundlename" was removed.
                mActivity.initView(instanceManager, mModuleName, mParamsBundle);
            }

            @Override
            public void handleException(Exception e) {
                Logger.d(getClass().getSimpleName(), getClass().getName(), "handleException", " BwtReactInstanceManager.executeBundleResource.handleException:" + e.getMessage());
                handleExceptionByRN(e);
            }
        }, isDebugMode);
    }

    /**
     * 根据Intent参数决定是否显示浮层
     */
    public void paramsIntent(Intent intent) {
        // 是否需要开启浮层事件
        if (intent != null && mActivity != null) {
            // The float view is created once and reattached to the content view on each call whose
            // floatCode is exactly "1".
            String floatCode = intent.getStringExtra("floatCode");
            if (!TextUtils.isEmpty(floatCode) && TextUtils.equals("1", floatCode)) {
                if (mFloatView == null) {
                    mFloatView = new FloatView(mActivity);
                }
                //最外层view为根view，若当前activity页面添加了DrawerLayout，
                // 这里要指向DrawerLayout层的前一个个View
                ViewGroup viewGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
                mFloatView.attachToRootView(viewGroup);
            }
        }
    }

    /**
     * RN异常捕捉
     */
    private void handleExceptionByRN(Exception e) {
        //捕捉到react native crash进行降级
        Logger.e(TAG, getClass().getName(), "handleExceptionByRN",
                String.format("react native crash : %1$s",
                        Log.getStackTraceString(e)));
        // The signature is the exception's class text joined to its message, e.g. "class
        // java.lang.RuntimeException" followed by "boom".
        String exceptionStr = e.getClass() + e.getMessage();
        String spValue = SPUtil.getString(mActivity,
                SP_FILE, SP_KEY + mModuleName);

        // If this module's stored signature matches, it is the second identical failure in a row
        // and the module's CodePush package is rolled back. Otherwise the signature is stored so
        // that a repeat can be detected.
        if (TextUtils.equals(exceptionStr, spValue)) {
            String infoKey = BwtBridgeManager.getInstance().getCodePushKey(mModuleName);
            // 急修复回退到上一版本
            if (infoKey != null) {
                CodePush.rollbackPackage(infoKey);
            }
        } else {
            SPUtil.put(mActivity, SP_FILE, SP_KEY + mModuleName, exceptionStr);
        }
    }

    /**
     * 监听网络切换
     */
    @Subscribe
    public void onDeviceStateChange(DeviceStateChangeEvent deviceStateChangeEvent) {

        switch (deviceStateChangeEvent.getStateType()) {
            case NETWORK: {

                String netType = NetUtil.getNetType(mActivity);

                // Status mapping: 0 for "offLine", 2 for "wifi", and 1 for any other type NetUtil
                // reports.
                int status = 1;
                if (TextUtils.equals("offLine", netType)) {
                    status = 0;
                } else if (TextUtils.equals("wifi", netType)) {
                    status = 2;
                }

                if (mBridgePackage != null) {
                    WritableMap bwtNetWork = new WritableNativeMap();
                    bwtNetWork.putInt("status", status);
                    mBridgePackage.sendEvent("onBwtNetworkChanged", bwtNetWork);
                }
            }
            break;
        }

    }

    @Subscribe
    public void onEventComm(CommBizEvent event) {

        // A CommBizEvent with key "ScreenShot" is forwarded to JS as onBwtScreentShot.
        if ("ScreenShot".equals(event.key)) {
            if (mBridgePackage != null) {
                mBridgePackage.sendEvent("onBwtScreentShot", null);
            }
        }
    }
}
