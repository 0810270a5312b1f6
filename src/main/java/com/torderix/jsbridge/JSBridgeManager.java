/*
 * Holds bridge-wide settings. The settings are the channel mode, the WeChat app id, the H5 debug
 * flag, the new-API flag and the URLs of two web scripts. JSBridgeModule.init fills in the channel
 * mode and app id at startup. The channel mode, app id and script URLs live in static fields, so
 * the instance setters setRemRule and setVendorDllRule also change static state.
 */
package com.torderix.jsbridge;

public class JSBridgeManager {
    private static final String CHANNEL_TYPE_SINGLE = "QR_RISK_S";
    private static final String CHANNEL_TYPE_MULTIPLE = "QR_RISK_M";
    /**
     * Defaults to multi-channel, so getChannelType returns "QR_RISK_M" unless configuration sets
     * this to false.
     */
    private static boolean multichannel = true;
    /**
     * Stays empty until JSBridgeModule.init stores the value read from metadata or build config.
     */
    private static String sWeChatAppId = "";
    private boolean h5Debug = false;
    private boolean isNewApi = true;
    /**
     * Default script URL, replaced by setRemRule. The replacement applies to every caller, because
     * the field is static.
     */
    private static String WEB_REM_RULE = "https://static-assets.example/rem.js";
    private static String WEB_VENDOR_DLL_RULE = "https://static-assets.example/vendor.dll.js";

    private JSBridgeManager() {

    }

    /**
     * The JVM loads this holder only when getInstance first touches it, so the single instance is
     * created lazily, exactly once.
     */
    private static class JSBridgeManagerHolder {
        private static final JSBridgeManager sInstance = new JSBridgeManager();
    }

    public static String getWeChatAppId() {
        return sWeChatAppId;
    }

    public static void setWeChatAppId(String weChatAppId) {
        sWeChatAppId = weChatAppId;
    }

    public String getChannelType() {
        return multichannel ? CHANNEL_TYPE_MULTIPLE : CHANNEL_TYPE_SINGLE;
    }

    public static boolean isMultichannel() {
        return multichannel;
    }

    public static void setMultichannel(boolean multichannel) {
        JSBridgeManager.multichannel = multichannel;
    }

    public boolean isH5Debug() {
        return h5Debug;
    }

    public void setH5Debug(boolean h5Debug) {
        this.h5Debug = h5Debug;
    }

    public static JSBridgeManager getInstance() {
        return JSBridgeManagerHolder.sInstance;
    }

    public String getRemRule() {
        return WEB_REM_RULE;
    }

    public String getVendorDllRule() {
        return WEB_VENDOR_DLL_RULE;
    }

    public void setRemRule(String remRule) {
        WEB_REM_RULE = remRule;
    }

    public void setVendorDllRule(String vendorDllRule) {
        WEB_VENDOR_DLL_RULE = vendorDllRule;
    }

    public boolean isNewApi() {
        return isNewApi;
    }

    public void setNewApi(boolean newApi) {
        isNewApi = newApi;
    }
}
