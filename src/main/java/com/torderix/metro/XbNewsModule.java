/*
 * Sets up XbNewsManager and gives both of its domains the same address: the "xiaobu" server value
 * joined with its module path from the module config. Release and debug therefore point at one
 * address. The debug flag is copied from BwtAutoModuleRegister.
 */
package com.torderix.metro;

import android.content.Context;

import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

import java.util.Map;

public class XbNewsModule {

    private Context mContext;

    public void init(Context context) {
        this.mContext = context;
        XbNewsManager.getInstance().init(mContext);
        Map<String, String> configMap = BwtAutoModuleRegister.getInstance().getConfig();
        String server = configMap.get(new BwtConfigPath().appPath("xiaobu").appPath("server").toString());
        String modulePath = configMap.get(new BwtConfigPath().appPath("xiaobu").appPath("modulePath").toString());
        XbNewsManager.getInstance().setXiaobuReleaseDomain(server + modulePath);
        XbNewsManager.getInstance().setXiaobuDebugDomain(server + modulePath);
        XbNewsManager.getInstance().setDebug(BwtAutoModuleRegister.debug);
    }
}
