package com.torderix.keymodule;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.tools.CommonUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;

import java.util.Map;

/**
 * 密钥管理：the RSA public keys of the server (from bwtconfig.json) and the licence key of the
 * password keyboard (from the manifest).
 */
public class KeyManager {

    /**
     * Manifest meta-data holding the password-keyboard licence.
     */
    private static final String META_WT_LICENSE = "WT_LICENSE";

    /**
     * The public key text as the encryption helpers take it: the Base64 body of the key, without
     * PEM header/footer lines and whitespace. "" for no key.
     */
    public static String getPublicKey(String configKey) {
        if (TextUtils.isEmpty(configKey)) {
            return "";
        }
        return configKey
                .replaceAll("-----(BEGIN|END)[A-Z ]*-----", "")
                .replaceAll("\\s", "");
    }

    /**
     * The public key of the app's own server (appInfo/&lt;release|debug&gt;/publicKey).
     */
    public static String getPublicKey(Context context) {
        Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();
        if (config == null) {
            return "";
        }
        return getPublicKey(config.get(new BwtConfigPath().appPath("appInfo")
                .appPath(BwtAutoModuleRegister.getReleaseOrDebug()).appPath("publicKey").toString()));
    }

    /**
     * The password keyboard's licence from the manifest meta-data; "" when the app carries none,
     * in which case the keyboard refuses to work.
     */
    public static String getWtLicenseKey(Context context) {
        return CommonUtil.getMetadata(context, META_WT_LICENSE);
    }
}
