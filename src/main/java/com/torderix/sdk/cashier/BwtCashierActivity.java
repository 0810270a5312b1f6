/*
 * Hosts the cashier web page: onCreate reads a JSON string extra into a string map, attaches the
 * log sink, validates the required keys and the cashier URL, and only then inflates the layout and
 * adds a WebFragment built from WebParams. Any validation failure ends the activity through
 * finishWithError, which returns code and msg extras with RESULT_OK, so callers must inspect the
 * code extra. Once the page is running, back presses, new intents and activity results are
 * forwarded to the fragment, its JS bridge, and an optional listener and callback set from
 * outside. One NetworkReceiver registered in onCreate is unregistered in onDestroy.
 */
package com.torderix.sdk.cashier;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torderix.sdk.cashier.common.function.ValueChecker;
import com.torderix.sdk.cashier.listener.NewIntentListener;
import com.torderix.sdk.cashier.listener.ResultCallback;
import com.torderix.sdk.cashier.params.Constants2;
import com.torderix.sdk.cashier.params.ParamsStore;
import com.torderix.sdk.cashier.system.NetworkReceiver;
import com.torderix.sdk.cashier.system.ui.StatusBarUtils;
import com.torderix.sdk.cashier.framework.log.business.LogSink;
import com.torderix.sdk.cashier.framework.log.business.LogSinkFactory;
import com.torderix.sdk.cashier.framework.log.business.NetSpeedImpl;
import com.torderix.sdk.cashier.intent.IntentFragment;
import com.torderix.sdk.cashier.intent.IntentHandler;
import com.torderix.sdk.cashier.jsbridge.entity.WebParams;
import com.torderix.sdk.cashier.jsbridge.view.WebFragment;
import com.torderix.sdk.cashier.utils.JsonUtils2;
import com.torderix.sdk.cashier.utils.json.JsonSerializer;
import com.torderix.sdk.cashier.utils.log.Logger2;
import com.torderix.sdk.cashier.utils.ParamChecks;
import com.torderix.sdk.cashier.utils.json.reflect.TypeToken2;
import com.torderix.sdk.cashier.utils.UrlBuilder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示Web页面的Activity
 *
 */
public class BwtCashierActivity extends FragmentActivity {

    private static final String TAG = BwtCashierActivity.class.getSimpleName();

    /**
     * web显示所需参数title
     */
    private String mTitle;
    /**
     * web显示所需参数url
     */
    private String mUrl;
    /**
     * 预留字段 orientation
     */
    private String mOrientation;
    /**
     * 是否需要缓存
     */
    private boolean mNeedCache;
    /**
     * 允许Web页面 刷新
     */
    private boolean mCanRefresh;
    /**
     * 是否隐藏标题栏
     */
    private boolean mHideNavBar = false;
    /**
     * 是否显示loading
     */
    private boolean mShowLoading = false;
    /**
     * WebFragment
     */
    private WebFragment mFragment;
    /**
     * web渲染所需参数
     */
    private WebParams mWebParams;
    /**
     * 状态栏颜色
     */
    private int mStatusBarColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
            R.color.base_white_translucent : R.color.base_black_translucent;
    /**
     * 业务必填参数
     */
    private static final String[] REQUIRED_PARAMS = {
            Constants2.FIRST_REQUIRED_KEY,
            Constants2.SECOND_REQUIRED_KEY,
            Constants2.THIRD_REQUIRED_KEY
    };

    public BwtCashierActivity() {
        // 空值判断器，创建后未被使用
        ValueChecker checker = value -> isNull((Object) value);
    }

    /* ###################################活动入口######################################## */

    //配置布局文件
    public int getLayoutResId() {
        // The layout must contain the layout_content container that attachFragment adds the
        // WebFragment into.
        return R.layout.cashiersdk_jsbridge_activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解析参数
        Map<String, String> businessParams = parseParams(getIntent().getStringExtra("bwt_cashier_params"));
        // 初始化日志
        initLogSink(businessParams);

        validateParams(businessParams);
        // When parsing or validation failed, finish() has already been called, so onCreate returns
        // here before any layout, fragment or receiver exists; onDestroy relies on
        // mNetworkReceiver still being null in that case.
        if (isFinishing()) {
            return;
        }
        //布局文件
        this.setContentView(getLayoutResId());
        //刷新status
        setupStatusBar();
        //配置参数
        initWebParams();
        //挂载Fragment
        attachFragment();
        // 注册广播
        mNetworkReceiver = new NetworkReceiver();
        // The same receiver is registered three times, once per action (Bluetooth state,
        // connectivity, NFC adapter state); the single unregisterReceiver in onDestroy removes all
        // filters registered for it.
        this.registerReceiver(mNetworkReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        this.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.registerReceiver(mNetworkReceiver, new IntentFilter("android.nfc.action.ADAPTER_STATE_CHANGED"));
        // Created last, so an onNewIntent arriving before this point skips intent handling but
        // still reaches the listener and super.
        mIntentHandler = new IntentFragment();
    }

    /* ####################################日志############################################ */
    private LogSink mLogSink;
    private NetworkReceiver mNetworkReceiver;

    private void initLogSink(Map<String, String> data) {
        // NetSpeedImpl is added as a lifecycle observer so it follows this activity's lifecycle;
        // the shared LogSinkFactory.INSTANCE is then attached to it with the business params,
        // which are null when the extra was missing.
        NetSpeedImpl impl = new NetSpeedImpl(this);
        //依附生命周期
        getLifecycle().addObserver(impl);
        mLogSink = LogSinkFactory.INSTANCE;
        //构建
        mLogSink.attach(impl, data);
    }

    /* ####################################参数处理######################################## */

    /**
     * 解析参数
     *
     * @return 解析参数
     */
    private Map<String, String> parseParams(String params) {
        // With an empty or missing extra the activity is finished with code BWT_CASHIER_2000 and
        // null is returned; validateParams then meets the null map and reports the same error
        // again.
        if (ParamChecks.isEmpty(params)) {
            finishWithError(
                    "BWT_CASHIER_2000",
                    "唤起收银台失败，未传入参数!");
            return null;
        }
        // The extra is parsed as JSON into a String-to-String map; the anonymous TypeToken2
        // subclass carries the generic map type to the parser.
        Map<String, String> paramsBusiness = JsonUtils2.fromJson(
                params, new TypeToken2<Map<String, String>>() {
                }.getType());
        return paramsBusiness;
    }

    /**
     * 参数有效性校验
     *
     * @param params 存在的参数
     */
    private void validateParams(Map<String, String> params) {
        if (ParamChecks.isMapEmpty(params)) {
            finishWithError(
                    "BWT_CASHIER_2000",
                    "唤起收银台失败，未传入参数!");
            return;
        }
        //参数不能为空
        for (String required : Arrays.asList(REQUIRED_PARAMS)) {
            // Keys are checked in REQUIRED_PARAMS order and only the first missing or empty one is
            // reported, e.g. if the second and third keys are both absent, the message names only
            // the second.
            String value = params.get(required);
            if (ParamChecks.isEmpty(value)) {
                finishWithError(
                        "BWT_CASHIER_2000",
                        String.format("唤起收银台失败,参数%s不能为空!", required));
                return;
            }
        }
        //校验url
        String cashier_url = params.get("cashier_url");
        // The cashier_url value gets a debug query built from BwtCashier's flag, e.g. with debug
        // off the parameter is debug=false; an empty result from UrlBuilder is treated as an
        // invalid URL.
        mUrl = UrlBuilder.buildUrl(cashier_url,
                String.format("debug=%s", Boolean.toString(BwtCashier.getInstance().isDebug())));
        if (TextUtils.isEmpty(mUrl)) {
            finishWithError(
                    "BWT_CASHIER_2000",
                    String.format("唤起收银台失败,参数cashier_url不合法!"));
            return;
        }
        // 初始化日志(需要对"openFileLog"进行校验)
        initFileLog(params);
        // 参数存储
        Logger2.info("setBusinessParams", JsonUtils2.toJson(params));
        // Parameters are logged and stored in ParamsStore only after every check has passed, so a
        // failed launch stores nothing.
        ParamsStore.save(params);
    }

    private void initFileLog(Map<String, String> data) {
        String openFileLog = data.get("openFileLog");
        // File logging is turned off only when openFileLog equals "false" as judged by
        // ParamChecks.isEqual; any other value leaves it on.
        boolean needLogFile = !ParamChecks.isEqual(openFileLog, "false");
        FileLog.init(getApplicationContext(), needLogFile);
    }

    private void finishWithError(String code, String msg) {
        // The error travels back to the caller as code and msg extras, not as a distinct result
        // code.
        Map<String, String> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        finishWithResult(result);
        finish();
    }

    /* ####################################初始化配置参数############################################### */

    /**
     * 配置状态栏
     */
    private void setupStatusBar() {
        int version = Build.VERSION.SDK_INT;
        // API 21 and below get no status bar styling; API 22 gets only the colour, while API 23
        // and above also switch to dark status bar icons, matching the translucent white chosen
        // for mStatusBarColor on those versions.
        if (version <= 21) {
            return;
        }
        // 状态栏字体颜色
        if (version >= Build.VERSION_CODES.M) {
            // 23
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        StatusBarUtils.setColor(this, mStatusBarColor);
    }


    @Override
    protected void onDestroy() {
        // mNetworkReceiver stays null when onCreate returned early, so unregistering is skipped
        // for an activity that never registered it; mLogSink is always set because initLogSink
        // runs before validation.
        if (mNetworkReceiver != null) {
            this.unregisterReceiver(mNetworkReceiver);
        }
        mLogSink.onDestroy(this, "onDestroy");
        super.onDestroy();
    }

    /**
     * 参数保存SAVA
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", mUrl);
        outState.putString("title", mTitle);
        outState.putString("orientation", mOrientation);
        outState.putBoolean("needcache", mNeedCache);
        // The nav bar and loading flags are stored as "1"/"0" strings, while needcache is stored
        // as a boolean.
        outState.putString("hidenavigationbar", mHideNavBar ? "1" : "0");
        outState.putString("showloadingview", mShowLoading ? "1" : "0");
    }

    /**
     * 初始化挂载WebFragment所需参数
     */
    private void initWebParams() {
        // Orientation defaults to 1 and is replaced only when mOrientation is a non-empty digit
        // string, e.g. "0" gives 0 while "-1" or "landscape" keep 1.
        int orientation = 1;
        if (!TextUtils.isEmpty(mOrientation) && TextUtils.isDigitsOnly(mOrientation)) {
            orientation = Integer.parseInt(mOrientation);
        }
        mWebParams = new WebParams();
        mWebParams.setUrl(mUrl);
        mWebParams.setTitle(mTitle);
        mWebParams.setOrientation(orientation);
        mWebParams.setNeedCache(mNeedCache);
        mWebParams.setCanRefresh(mCanRefresh);
        mWebParams.setHideNavBar(mHideNavBar);
        mWebParams.setShowLoading(mShowLoading);
        Log.d(TAG, new JsonSerializer().toJson(mWebParams));
    }

    /**
     * 挂载Fragment
     */
    private void attachFragment() {
        //通过WebParams加工生成Fragment
        mFragment = WebFragment.newInstance(mWebParams);
        // commit() is asynchronous, so the fragment's view and WebView may not exist right after
        // this call; onResume checks getWebView for null.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_content, mFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // While a fragment is attached it takes over back handling and super is not called, so
        // this call does not finish the activity by itself.
        if (mFragment != null) {
            mFragment.handleBackPress();
        }else {
            super.onBackPressed();
        }
    }

    private NewIntentListener mNewIntentListener;

    @Override
    protected void onNewIntent(Intent intent) {
        // The external listener is notified first, for every new intent, before any other
        // handling.
        if (mNewIntentListener != null) {
            mNewIntentListener.onNewIntent(intent);
        }
        if (mIntentHandler != null) {
            // With a null intent or no fragment the method returns here without calling
            // super.onNewIntent.
            if (intent != null && mFragment != null) {
                mIntentHandler.handle(intent, mFragment);
            } else {
                Logger2.warn("onNewIntent", "intent or mFragment is null");
                return;
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        if (mFragment != null && mFragment.getWebView() != null) {
            // resumeTimers runs before super.onResume; WebView timers are process-wide, so this
            // resumes them for every WebView in the app.
            mFragment.getWebView().resumeTimers();
        }
        super.onResume();
    }

    public void clearNewIntentListener() {
        this.mNewIntentListener = null;
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setNewIntentListener(NewIntentListener newIntentListener) {
        this.mNewIntentListener = newIntentListener;
    }

    private ResultCallback mResultCallback;

    public void clearResultCallback() {
        this.mResultCallback = null;
    }

    public void setResultCallback(ResultCallback callback) {
        this.mResultCallback = callback;
    }

    private IntentHandler mIntentHandler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The JS bridge receives every result first, then the optional ResultCallback, then super,
        // through which FragmentActivity delivers results to fragments.
        mFragment.getJsBridge().dispatchActivityResult(requestCode, resultCode, data);
        if (mResultCallback != null) {
            //内部分发
            mResultCallback.onResult(this, requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将Map完数据存放成Intent
     *
     * @param map 存放的数据
     */
    private void finishWithResult(Map<String, String> map) {
        Intent data = new Intent();
        this.putMapExtras(data, map);
        // RESULT_OK is used for error results too; callers tell success from failure by the code
        // extra.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 将Map里的数据存入Intent中
     *
     * @param intent 目标Intent
     * @param map    存放的数据
     */
    public static void putMapExtras(Intent intent, Map<String, String> map) {
        // A null intent, a null map or an empty map leaves the intent unchanged; otherwise each
        // entry is stored as a String extra under its own key.
        if (intent != null && map != null && map.size() > 0) {
            for (String key : map.keySet()) {
                intent.putExtra(key, map.get(key));
            }
        }
    }

    /**
     * 是否为空
     *
     * @param value Object对象
     * @return 结果
     */
    private static boolean isNull(Object value) {
        return null == value;
    }
}
