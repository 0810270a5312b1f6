/*
 * Drives the React Native instance for BwtRNFragment. attachView, parseParams and createRNManager
 * must run in that order: parsing resolves the module name, debug flag and bundle path, and
 * creation asks BwtReactInstanceManager to run the bundle. Its callbacks store the instance
 * manager and bridge package, then call the fragment's initView. Host lifecycle calls, EventBus
 * events and app foreground or background changes are turned into React calls or JS events, and
 * repeated identical crashes roll back the CodePush package. detachView undoes the registrations
 * and destroys the instance.
 */
package com.torderix.rnbase.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.DeviceStateChangeEvent;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.SPUtil;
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
 * BwtRNFragment的Presenter，负责React Native实例的创建与生命周期
 */
public class BwtRNFragmentPresenter {
    private final static String TAG = "BwtRNPresenter";
    /**
     * Crash signatures are stored per module through SPUtil under this file name, keyed by SP_KEY
     * plus the module name.
     */
    private final static String SP_FILE = "RNException";
    private final static String SP_KEY = "key_of_exception_";

    private Bundle mParamsBundle;

    /**
     * True between a host resume and the next pause. Both onActivityResume and onCreateInstance
     * may resume the host, so this makes sure onHostResume is sent once; for example, a resume
     * before the instance exists only logs, and onCreateInstance then sends it.
     */
    private boolean isOnHostResumeCalled = false;

    private BwtRNFragment mFragment;

    // Bundle资源路径
    private String mBundlePath;
    // Bundle名称
    private String mModuleName;
    // React-Native管理器
    private ReactInstanceManager mReactInstanceManager;
    // 桥接类
    private BwtBridgePackage mBridgePackage;

    // 当前是否为调试模式
    private boolean isDebugMode;

    public void attachView(BwtRNFragment fragment) {
        mFragment = fragment;
        EventBus.getDefault().register(this);

    }

    public void detachView() {
        EventBus.getDefault().unregister(this);
        // Removes the foreground/background listener that parseParams added with this presenter as
        // its key.
        AppUtils.getActivityLifecycle().removeListener(this);
        // The host is destroyed for the activity, then the instance is destroyed and dropped, so
        // later callbacks see null and skip their work.
        if (mReactInstanceManager != null && mFragment != null) {
            mReactInstanceManager.onHostDestroy(mFragment.getActivity());
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored until the manager exists.
        if (mReactInstanceManager != null && mFragment != null) {
            mReactInstanceManager.onActivityResult(mFragment.getActivity(), requestCode, resultCode, data);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Both the global debug switch and this page's rndebug flag must be on, and then volume-up
        // opens the React dev menu. Every other case returns false, including before the instance
        // exists.
        if (BwtBridgeManager.getInstance().isDebug() && isDebugMode) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (mReactInstanceManager != null) {
                    mReactInstanceManager.showDevOptionsDialog();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean onBackPressed() {
        // Returns true whenever an instance exists, handing the press to React; React falls back
        // to the handler's invokeDefaultOnBackPressed if JS does not handle it.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
            return true;
        }
        return false;
    }

    public void onActivityResume() {
        if (mBridgePackage != null) {
            // JS gets onBwtEnter on every resume once the bridge exists, before the host resume is
            // sent.
            mBridgePackage.sendEvent("onBwtEnter", null);
        }

        if (null != mReactInstanceManager) {
            if (!isOnHostResumeCalled) {
                mReactInstanceManager.onHostResume(mFragment.getActivity(), mFragment);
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

        if (null != mReactInstanceManager && mFragment != null) {
            // Cleared before pausing so the next resume or a new instance sends onHostResume
            // again.
            isOnHostResumeCalled = false;
            mReactInstanceManager.onHostPause(mFragment.getActivity());
        }
    }

    public void saveParams(Bundle outState) {
        // The keys mirror the restore branch of parseParams; rndebug is stored as a boolean here,
        // while the arguments carry it as a string.
        outState.putString("bundlename", mModuleName);
        outState.putBundle("params", mParamsBundle);
        outState.putBoolean("rndebug", isDebugMode);
    }

    public void parseParams(Bundle savedInstanceState, Bundle bundle) {
        if (savedInstanceState == null) {
            mModuleName = bundle.getString("bundlename", null);

            String mode = bundle.getString("rndebug", null);
            // Only the exact string "1" turns debug mode on.
            if (mode != null && mode.equals("1"))
                isDebugMode = true;

            // The arguments bundle itself becomes the props; the module name is removed so it is
            // not passed on, while rndebug and every other key stay.
            mParamsBundle = bundle;
            if (!TextUtils.isEmpty(mModuleName)) {
                mParamsBundle.remove("bundlename");
            }
        } else {
            mModuleName = savedInstanceState.getString("bundlename", null);
            mParamsBundle = savedInstanceState.getBundle("params");
            isDebugMode = savedInstanceState.getBoolean("rndebug");
        }

        // Debug mode loads "index". Otherwise the module name gets ".bundle" appended unless it
        // already ends with it, e.g. "home" becomes "home.bundle", and CodePush resolves the file.
        if (isDebugMode) {
            mBundlePath = "index";
        } else {
            String bundleName = mModuleName;
            if (!bundleName.endsWith(".bundle")) {
                bundleName += ".bundle";
            }
            mBundlePath = CodePush.getJSBundleFile(bundleName);
        }

        Logger.d(getClass().getSimpleName(), getClass().getName(), "onCreate", "bundlePath-->" + mBundlePath);

        // Registered with this presenter as its key, and detachView removes it. The events reach
        // JS only once mBridgePackage has been set.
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

    public void createRNManager() {
        // Without a bundle path no instance is created, and the fragment's container stays empty.
        if (TextUtils.isEmpty(mBundlePath)) {
            Logger.i("BwtRNFragmentPresenter", "mBundlePath is null");
            return;
        }
        BwtReactInstanceManager.executeBundleResource(mBundlePath, new BwtReactInstanceListener() {

            @Override
            public void onCreateInstance(ReactInstanceManager instanceManager) {
                Logger.d(getClass().getSimpleName(), getClass().getName(), "onCreateInstance", " BwtReactInstanceManager.executeBundleResource.onCreateInstance");
                mReactInstanceManager = instanceManager;
                if (!isOnHostResumeCalled) {
                    mReactInstanceManager.onHostResume(mFragment.getActivity(), mFragment);
                    isOnHostResumeCalled = true;
                }
            }

            @Override
            public void loadScriptComplete(ReactInstanceManager instanceManager, BwtBridgePackage bridgePackage) {
                Logger.d(getClass().getSimpleName(), getClass().getName(), "loadScriptComplete", " BwtReactInstanceManager.executeBundleResource.loadScriptComplete");
                mReactInstanceManager = instanceManager;
                mBridgePackage = bridgePackage;
                // The bridge package gets this callback object as its listener, and then the
                // fragment builds its root view with the module name and props.
                mBridgePackage.setInstanceListener(this);
                mFragment.initView(mReactInstanceManager, mModuleName, mParamsBundle);
            }

            @Override
            public void handleException(Exception e) {
                Logger.d(getClass().getSimpleName(), getClass().getName(), "handleException", " BwtReactInstanceManager.executeBundleResource.handleException:" + e.getMessage());
                handleExceptionByRN(e);
            }
        }, isDebugMode);
    }

    /**
     * 处理RN异常
     */
    private void handleExceptionByRN(Exception e) {
        Logger.e(TAG, getClass().getName(), "handleExceptionByRN", String.format("react native crash : %1$s", Log.getStackTraceString(e)));
        // The signature is the exception class plus its message. A crash whose signature matches
        // the one stored for this module rolls back its CodePush package when the bridge manager
        // has a key for it; any other crash stores its own signature. Example: the same
        // NullPointerException message twice in a row triggers a rollback, while a different
        // exception in between replaces the stored one.
        String targetVersionKey = String.valueOf(e.getClass()) + e.getMessage();
        if (TextUtils.equals(targetVersionKey, SPUtil.getString(mFragment.getActivity(), SP_FILE, SP_KEY + mModuleName))) {
            String key = BwtBridgeManager.getInstance().getCodePushKey(mModuleName);
            if (key != null) {
                CodePush.rollbackPackage(key);
            }
        } else {
            SPUtil.put(mFragment.getActivity(), SP_FILE, SP_KEY + mModuleName, targetVersionKey);
        }

    }

//===========================消息订阅区域================================

    @Subscribe
    public void onDeviceStateChange(DeviceStateChangeEvent stateChangeEvent) {
        // Only NETWORK changes are forwarded; other state types are ignored.
        switch (stateChangeEvent.getStateType()) {
            case NETWORK:
                // The network type maps to 0 for "offLine", 2 for "wifi" and 1 for anything else,
                // so "4g" gives 1.
                int status = 1;
                String netStatus = NetUtil.getNetType(mFragment.getActivity());
                if (TextUtils.equals("offLine", netStatus)) {
                    status = 0;
                } else if (TextUtils.equals("wifi", netStatus)) {
                    status = 2;
                }
                if (mBridgePackage != null) {
                    WritableMap writableMap = new WritableNativeMap();
                    writableMap.putInt("status", status);
                    mBridgePackage.sendEvent("onBwtNetworkChanged", writableMap);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventComm(CommBizEvent event) {
        // Only the "ScreenShot" key is forwarded, as onBwtScreentShot with no payload.
        if ("ScreenShot".equals(event.key)) {
            if (mBridgePackage != null) {
                mBridgePackage.sendEvent("onBwtScreentShot", null);
            }
        }
    }
}
