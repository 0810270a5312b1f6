/*
 * Starts the bridge module. init must run first: it keeps the application context and starts the
 * logger. It registers this object on the default EventBus and copies the multichannel flag and
 * WeChat app id into JSBridgeManager. initJSBridge starts ApiAuthManager unless the configuration
 * turns debug mode on. onH5DebugEnable then turns on H5 debug when the matching event arrives.
 */
package com.torderix.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.jsbridge.authorization.ApiAuthManager;
import com.torderix.jsbridge.log.JsLogger;
import com.torderix.jsbridge.util.AppUtils;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JSBridgeModule {
    private Context mApplicationContext;

    /**
     * 配置JSBridgeDebug=true时不初始化，否则初始化ApiAuthManager
     *
     * @param context context
     */
    public void initJSBridge(Context context) {
        // Only the exact string "true" skips authorization setup. A missing or different value
        // lets ApiAuthManager initialise.
        boolean debugMode = "true".equals(BwtAutoModuleRegister.getInstance().getConfig().get(new BwtConfigPath().appPath("appInfo").appPath("JSBridgeDebug").toString()));
        if (debugMode) {
            return;
        }
        ApiAuthManager.getInstance().init();
    }

    public void init(Context context) {
        mApplicationContext = context.getApplicationContext();
        JsLogger.init(context);
        // greenrobot EventBus refuses a second registration of the same subscriber, so init should
        // run once per instance.
        EventBus.getDefault().register(this);
        AppUtils.init(mApplicationContext);
        String multichannel = BwtAutoModuleRegister.getInstance().getConfig().get(new BwtConfigPath().appPath("appInfo").appPath("multichannel").toString());
        // An absent or empty setting keeps the default of true. Any non-empty value other than
        // "true", for example "false" or "TRUE", switches to single-channel.
        if (!TextUtils.isEmpty(multichannel)) {
            JSBridgeManager.setMultichannel(TextUtils.equals("true", multichannel));
        }
        //微信appId
        String wxAppId = getData(context, "WEIXIN_APP_ID");
        JSBridgeManager.setWeChatAppId(wxAppId);
    }

    /**
     * 收到BWTH5DebugEnable事件时开启H5 Debug
     *
     * @param event 业务事件
     */
    @Subscribe
    public void onH5DebugEnable(CommBizEvent event) {
        // Other CommBizEvent keys are ignored. The toast uses the context saved by init, so it
        // depends on init having run.
        if (TextUtils.equals("BWTH5DebugEnable", event.key)) {
            JSBridgeManager.getInstance().setH5Debug(true);
            ToastUtil.showMessage(mApplicationContext, "开启H5Debug模式");
        }
    }

    public String getData(Context context, String key) {
        String metadata = CommonUtil.getMetadata(context, key);
        // Manifest metadata takes priority. Build config data is read only when the metadata is
        // empty or missing.
        return TextUtils.isEmpty(metadata) ? CommonUtil.getBuildConfigData(context, key) : metadata;
    }
}
