/*
 * Base for the authorization checks: defines the three results NO_HANDLE (-1), FALSE (0) and TRUE
 * (1), plus shared helpers that subclasses call from apply. The config map comes from
 * BwtAutoModuleRegister and is cached on first access. The domain list is filled lazily from the
 * config's appInfo entries for the current release or debug environment, plus the ApiAuthManager
 * whitelist. Both caches are instance fields, so each check builds its own copy.
 */
package com.torderix.jsbridge.authorization.check;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.jsbridge.authorization.ApiAuthManager;
import com.torderix.jsbridge.authorization.data.AuthConfigItem;
import com.torderix.jsbridge.authorization.data.JsBridgeApiData;
import com.torderix.metro.logger.Logger;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 校验类抽象
 * <p>
 * 校验规则：
 * ①DebugCheck 本地配置 bwtConfig.json 中 JSBridgeDebug = true 时直接通过
 * ②BwtDomainCheck 自有域名及白名单中的url直接通过
 * ③AuthConfigCheck 本地是否有jsbridge 安全网站以及API配置表格
 * ④DomainAuthCheck jsbridge 安全网站以及API校验表格
 */
public abstract class AbsApiCheck {
    public final static String TAG = "AbsApiCheck";
    /**
     * 自有域名
     */
    private final List<String> mDomainList = new ArrayList<>();
    private Map<String, String> mBwtConfigMap;

    public static final int NO_HANDLE = -1;
    public static final int FALSE = 0;
    public static final int TRUE = 1;

    /**
     * @return 本地配置表
     */
    public Map<String, String> getBwtConfigMap() {
        // Cached after the first non-null result; a null result is fetched again on the next call.
        if (mBwtConfigMap == null) {
            mBwtConfigMap = BwtAutoModuleRegister.getInstance().getConfig();
        }
        return mBwtConfigMap;
    }

    /**
     * 安全API配置表
     */
    public Map<String, AuthConfigItem> getApiAuthMap() {
        return ApiAuthManager.getInstance().getApiAuthMap();
    }

    /**
     * 自有域名及白名单
     * 域名从 bwtConfig.json 的 appInfo 下按当前环境读取
     */
    public List<String> getDomainList() {
        // Because the list is filled only when empty, a list that stays empty (no configured
        // domains and no whitelist) is rebuilt on every call.
        if (mDomainList.size() == 0) {
            //自有域名，
            addDomain(new String[]{"apiDomain", "extendApiDomain", "busiApiDomain", "busiAppDomain", "lxApiDomain"});
            //添加系统的+自定义白名单
            addWhite(ApiAuthManager.getInstance().getWhiteList());
        }
        return mDomainList;
    }

    private void addWhite(List<String> whiteList) {
        mDomainList.addAll(whiteList);
    }

    private void addDomain(String[] keys) {
        for (String key : keys) {
            // The key path is appInfo, then the release-or-debug segment, then the key name. Only
            // the host of the configured URL is kept; a missing value makes getDomain return an
            // empty string, which is skipped.
            String apiDomain = getDomain(getBwtConfigMap().get(new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath(key).toString()));
            if (!TextUtils.isEmpty(apiDomain)) {
                mDomainList.add(apiDomain);
            }
        }
    }

    public abstract int apply(JsBridgeApiData jsBridgeApiData);

    /**
     * Returns the host part of the URL. A parse exception, such as Uri.parse given null, is logged
     * and yields an empty string, while a URL with no host can yield null.
     */
    public String getDomain(String urlString) {
        try {
            Uri uri = Uri.parse(urlString);
            return uri.getHost();
        } catch (Exception e) {
            Log.e(TAG, "getDomain: ", e);
        }
        return "";
    }

    public void log(String tag, String msg, int r, JsBridgeApiData jsBridgeApiData) {
        String result;
        switch (r) {
            case TRUE:
                result = "通过";
                break;
            case FALSE:
                result = "不通过";
                break;
            default:
                result = "";
                break;
        }

        // NO_HANDLE and any unknown code write only a debug line. TRUE and FALSE log the request
        // data, and only FALSE is also sent to Logger.
        if (r == NO_HANDLE || TextUtils.isEmpty(result)) {
            Log.d(tag, msg + "   >>>不处理<<<");
        } else {
            String data = "";
            if (jsBridgeApiData != null) {
                // Every occurrence of "http" in the data's toString is replaced with "****" before
                // it is written.
                data = jsBridgeApiData.toString().replace("http", "****");
            }
            Log.e(tag, "基本数据:" + data + ",\n日志内容：" + msg + "结果>>>>>>" + result);
            if (r == FALSE) {
                Logger.e(tag, "基本数据:" + data + "，日志内容：" + msg + "结果>>>>>>" + result);
            }
        }
    }
}
