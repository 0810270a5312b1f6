/*
 * Runs the base module's start-up in two phases. init wires the tool, image, routing, logging,
 * tracing, networking and crash-handler singletons from the config map exposed by
 * BwtAutoModuleRegister. rearInit later sets up Bugly crash reporting and the trace parameters.
 * Config values are looked up with keys built by BwtConfigPath from nested names, such as appInfo
 * then cityId. Release mode is the inverse of the register's debug flag and is published to
 * BwtConstants. The web-scheme whitelist parsed by init lives in a static field, so
 * getWebSchemeWhiteList needs no instance and falls back to three default schemes until init has
 * stored a non-empty list.
 */
package com.torderix.metro.base;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.constants.BwtConstants;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.base.trace.TraceParamConfig;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.logger.LoggerConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tools.BwtFingerPrintManager;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.ToolBox;
import com.torderix.metro.tools.Utils;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.router.Router;
import com.torderix.router.RouterFileManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;
import com.uber.rxdogtag.RxDogTag;
import com.uber.rxdogtag.autodispose.AutoDisposeConfigurer;

import java.util.Map;

public class BaseModule {
    private Context mContext;
    /**
     * Static so getWebSchemeWhiteList works without an instance. It stays null until init finds a
     * non-empty config entry.
     */
    private static String[] mWebSchemeWhiteList;
    private Map<String, String> mConfigMap;
    public static boolean IS_ACTIVE = true;

    public void init(Context context) {
        // Holds the application context rather than the one passed in, so this long-lived object
        // keeps no activity alive.
        mContext = context.getApplicationContext();
        ToolBox.init(context);
        Utils.init(context);
        mConfigMap = BwtAutoModuleRegister.getInstance().getConfig();
        //给Fresco设置上下文
        Fresco.initialize(mContext);
        //在baseModule中判断一下是否是正式环境，设置给BwtConstants,方便项目中使用
        BwtConstants.setIsRelease(!BwtAutoModuleRegister.debug);
        String whiteList = mConfigMap.get(new BwtConfigPath().appPath("appInfo").appPath("webSchemeWhiteList").toString());
        if (!TextUtils.isEmpty(whiteList)) {
            // split takes a regex, so the pipe is escaped to split on the literal character:
            // "a|b|c" yields {"a","b","c"}. An empty or missing entry leaves the field as it was.
            mWebSchemeWhiteList = whiteList.split("\\|");
        }
        String fingerprintEnable = mConfigMap.get(new BwtConfigPath().appPath("appInfo").appPath("fingerprintEnable").toString());
        // Only the exact lowercase string "true" enables fingerprint. "TRUE", "1" or a missing key
        // all disable it.
        boolean isFinger = "true".equals(fingerprintEnable) ? true : false;
        BwtFingerPrintManager.getInstence(context).enableFingerPrint(isFinger);

        //路由管理器
        RouterFileManager.getInstance().init(mContext);
        Router.init(mContext);
        //初始化日志库
        loggerInit(mContext);
        //初始化埋点
        TraceManager.init(mContext);

        String cityId = mConfigMap.get(new BwtConfigPath().appPath("appInfo").appPath("cityId").toString());
        String cityName = mConfigMap.get(new BwtConfigPath().appPath("appInfo").appPath("cityName").toString());
        if (!TextUtils.isEmpty(cityId)) {
            try {
                // cityId must parse as a decimal int: "12" sets city 12 with the configured name,
                // which may be null. A value such as "abc" only prints a stack trace, and
                // setCurrentCity is not called.
                CityManager.setCurrentCity(Integer.parseInt(cityId), cityName);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        BwtHttpManager.getInstance().init(mContext, mConfigMap);

        CrashHandler.getInstance().init(mContext);

        //配置RxDogTag
        RxDogTag.builder().configureWith(AutoDisposeConfigurer::configure).install();

    }

    /***
     * 初始化日志库
     * @param context 上下文
     */
    public void loggerInit(Context context) {
        if (context == null) {
            return;
        }
        // Logging defaults to on. Only a non-empty value other than "true", such as "false" or
        // "no", turns it off; a missing key keeps it on.
        boolean printLog = true;
        Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();
        String printLogValue = config.get(new BwtConfigPath().appPath("log").appPath("printLog").toString());
        if (!TextUtils.isEmpty(printLogValue)) {
            printLog = TextUtils.equals("true", printLogValue) ? true : false;
        }
        if (!printLog) {
            // When logging is off, Logger.init is never called and the completion message below is
            // not written.
            return;
        }
        try {
            // fileLogger always receives true here, because the false case has already returned.
            // Console output follows the build's debug flag.
            Logger.init(new LoggerConfig.Builder(context)
                    //是否把日志写入本地
                    .fileLogger(printLog)
                    //日志保存目录
                    .fileDirectory(CommonUtil.getOwnCacheDirectory(context, "applog"))
                    //true支持日志输出到控制台
                    .setDebug(BwtAutoModuleRegister.debug)
                    .build());
        } catch (Exception e) {
            // An init failure is logged and not rethrown, so application start-up continues.
            Logger.e("BaseModule", e);
        }
        Logger.i("BaseModule", "日志库初始化完成");
    }

    /***
     * 获取配置中的白名单
     * @return
     */
    public static String[] getWebSchemeWhiteList() {
        //如果没有读取到配置项中的白名单，使用默认值
        return mWebSchemeWhiteList == null || mWebSchemeWhiteList.length == 0 ? new String[]{"weixin", "alipay", "upwrp"} : mWebSchemeWhiteList;
    }


    /**
     * Second start-up phase, kept separate from init. It initialises the HTTP manager again from
     * the register's config, then sets up crash reporting and trace parameters. A null context
     * skips all of it.
     */
    public void rearInit(Context context) {
        if (context == null) {
            return;
        }
        Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();
        BwtHttpManager.getInstance().init(context, config);
        // The build flag picks the branch: debug builds read bugly, then debug, then buglyId;
        // other builds read bugly, then release, then buglyId.
        String buglyVal = BwtAutoModuleRegister.debug ? "debug" : "release";
        //bugly id在配置文件中的路径是bugly/debug或release/buglyId
        String buglyId = config.get(new BwtConfigPath().appPath("bugly").appPath(buglyVal).appPath("buglyId").toString());
        if (TextUtils.isEmpty(buglyId)) {
            //如果bugly下面没有配，使用appInfo下面的buglyID
            buglyId = config.get(new BwtConfigPath().appPath("appInfo").appPath("buglyId").toString());
        }
        if (TextUtils.isEmpty(buglyId)) {
            // A missing id is only logged. initCrashReport below still runs with the empty or null
            // id.
            Logger.i("baseModule", "mBuglyId is null");
        }
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Bugly's report delay, given in milliseconds.
        strategy.setAppReportDelay(5000);
        CrashReport.initCrashReport(context, buglyId, BwtAutoModuleRegister.debug, strategy);
        Logger.i("BaseModule", "rearInit  bugly init finish");

        // 初始化埋点的环境
        TraceParamConfig.init(context);
    }


}
