/*
 * Configures third-party login at startup by handing the context to ThirdLoginApi and copying the
 * WeChat app id and secret onto the shared BwtThirdLoginManager. Each value comes from manifest
 * meta-data first, and from CommonUtil.getBuildConfigData only when that is empty.
 */
package com.torderix.thirdlogin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torderix.metro.tools.CommonUtil;
import com.torderix.thirdlogin.api.ThirdLoginApi;

public class ThirdLoginModule {

    public void init(Context context) {
        /****************设置接口实现的上下文*******************/
        ThirdLoginApi.setContext(context);

        String weChatId = getMetaData(context, "WEIXIN_APP_ID");
        String secret = getMetaData(context, "WEIXIN_APP_SECRET");
        if (TextUtils.isEmpty(weChatId)){
            weChatId = CommonUtil.getBuildConfigData(context,"WEIXIN_APP_ID");
        }
        BwtThirdLoginManager.getInstance().setWeChatId(weChatId);
        if (TextUtils.isEmpty(secret)){
            secret = CommonUtil.getBuildConfigData(context,"WEIXIN_APP_SECRET");
        }
        BwtThirdLoginManager.getInstance().setWeChatSecret(secret);
    }

    /**
     * Returns null when the key is absent, when the app has no meta-data, when the value is not
     * stored as a string, or when the package lookup fails; a failed lookup is only printed. In
     * each of these cases init falls back to the build config.
     */
    private static final String getMetaData(Context context,String key){
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 未配置任何meta-data时metaData为null
            if (appInfo.metaData != null) {
                value = appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
