/*
 * Sets up the shared BwtPayManager singleton. It copies the module debug flag, reads two payment
 * ids from the manifest metadata, and reads a bank app id from the module config tree. Each id
 * falls back to a build-config field when its metadata value is missing.
 */
package com.torderix.payability;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.tools.CommonUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

public class PayAbilityModule {

    public void init(Context context) {
        BwtPayManager.getInstance().setDebug(BwtAutoModuleRegister.debug);
        String wechatSignId = CommonUtil.getMetadata(context, "WEIXIN_SIGN_ID");
        String wechatPayId = CommonUtil.getMetadata(context, "WEIXIN_PAY_ID");
        // A null or empty metadata value falls back to the build-config field with the same key. A
        // non-empty metadata value always wins.
        BwtPayManager.getInstance().setWechatSignId(TextUtils.isEmpty(wechatSignId) ? CommonUtil.getBuildConfigData(context, "WEIXIN_SIGN_ID") : wechatSignId);
        BwtPayManager.getInstance().setWechatPayId(TextUtils.isEmpty(wechatPayId) ? CommonUtil.getBuildConfigData(context, "WEIXIN_PAY_ID") : wechatPayId);
        //注册招商银行appId
        String cmbAppId = BwtAutoModuleRegister.getInstance().getConfig().get(
                new BwtConfigPath().appPath("appInfo").appPath("cmbAppId").toString());
        // The config lookup result is passed on with no emptiness check or fallback, unlike the
        // two ids above.
        BwtPayManager.getInstance().setCMBAppId(cmbAppId);
    }
}
