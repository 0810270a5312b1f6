package com.torderix.rnbase;

import android.content.Context;

import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

import java.util.Map;

/**
 * RN 桥接模块（后置初始化）. Created by BwtAutoModuleRegister: RN debug follows the app's debug
 * build, and the bundles' CodePush deployment keys come from bwtconfig.json
 * appInfo/&lt;release|debug&gt;/codePushKeys/&lt;bundle name&gt;.
 */
public class BwtBridgeMoudle {
    private Context mContext;

    public void init(Context context) {
        mContext = context;
        BwtBridgeManager.getInstance().setDebug("debug".equals(BwtAutoModuleRegister.getReleaseOrDebug()));
        String prefix = new BwtConfigPath().appPath("appInfo").appPath(BwtAutoModuleRegister.getReleaseOrDebug())
                .appPath("codePushKeys").toString() + "/";
        Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();
        if (config == null) {
            return;
        }
        for (Map.Entry<String, String> entry : config.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                BwtBridgeManager.getInstance().putCodePushKey(entry.getKey().substring(prefix.length()), entry.getValue());
            }
        }
    }
}
