/*
 * Runs the deferred module initialization that depends on the agreement flag kept in the login
 * preferences. RearInitModule copies the stored flag into BwtAutoModuleRegister. When the flag is
 * set it turns off the MAC address hook and starts the modules; when it is not, it installs the
 * hook. checkRearInitModule marks agreement as given, persists it, and starts the modules only if
 * hasRearInit is still false.
 */
package com.torderix.metro.lanuch;

import android.content.Context;

import com.torderix.metro.lanuch.privacy.HookPrivacyUtils;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.usermanager.LoginConstants;
import com.torderix.modulemanager.BwtAutoModuleRegister;

/**
 * 二次初始化的模块
 */
public class BwtAutoModuleRearInitHelper {

    private static Boolean hasRearInit = false;

    public static void RearInitModule(Context context){
        // The flag defaults to false when the key is absent, so a first run takes the hook branch.
        boolean aBoolean = SPUtil.getBoolean(context, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, false);
        BwtAutoModuleRegister.getInstance().setAgreeProtocol(aBoolean);
        if (aBoolean) {
            HookPrivacyUtils.INSTANCE.closeHookMacAddress();
            BwtAutoModuleRegister.getInstance().rearInitModules(context.getApplicationContext());
            hasRearInit = true;
        } else {
            HookPrivacyUtils.INSTANCE.hookMacAddress(context);
        }
    }

    /**
     * 检查并执行二次初始化
     */
    public static void checkRearInitModule(Context context) {
        //检查协议支持回调
        if(!BwtAutoModuleRegister.getInstance().isAgreeProtocol()) {
            BwtAutoModuleRegister.getInstance().setAgreeProtocol(true);
        }

        // 二次初始化模块
        if(!hasRearInit) {
            //同意协议
            SPUtil.put(context, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, true);
            BwtAutoModuleRegister.getInstance().rearInitModules(context.getApplicationContext());
            hasRearInit = true;
        }
    }

}
