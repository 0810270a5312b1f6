package com.torderix.rnbase;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * RN settings of the app: debug mode (packager and dev menu allowed), and each bundle's CodePush
 * deployment key (for rolling a broken bundle back), both read by BwtBridgeMoudle at start.
 */
public class BwtBridgeManager {

    private static final BwtBridgeManager INSTANCE = new BwtBridgeManager();
    private boolean mDebug = false;
    private final Map<String, String> mCodePushKeys = new HashMap<>();

    private BwtBridgeManager() {
    }

    public static BwtBridgeManager getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void putCodePushKey(String moduleName, String deploymentKey) {
        if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(deploymentKey)) {
            mCodePushKeys.put(moduleName, deploymentKey);
        }
    }

    /**
     * The deployment key of the bundle (module name with or without ".bundle"), or null.
     */
    public String getCodePushKey(String moduleName) {
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        String key = mCodePushKeys.get(moduleName);
        if (key == null && moduleName.endsWith(".bundle")) {
            key = mCodePushKeys.get(moduleName.substring(0, moduleName.length() - ".bundle".length()));
        }
        return key;
    }
}
