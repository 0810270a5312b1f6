/*
 * Holds ride code settings as static fields shared across the process, each read and written
 * through a plain getter and setter. Setters store values without checks. Fields with no
 * initializer stay null, or false, until set, so card details and credentials read before
 * configuration come back null. Two credential sets are kept side by side, one suffixed YiSDK, and
 * no setter touches the other set.
 */
package com.torderix.metro.ridecode.ui.utils;

public class RideCodeManager {

    private static boolean mMetro = true;

    public static boolean ismMetro() {
        return mMetro;
    }

    public static void setmMetro(boolean mMetro) {
        RideCodeManager.mMetro = mMetro;
    }

    //生码错码
    private static String RideCodeErrorCode = "2132,1123";

    /**
     * The error codes are held as one comma-separated string rather than a collection, and
     * setRideCodeErrorCode replaces the whole string.
     */
    public static String getRideCodeErrorCode() {
        return RideCodeErrorCode;
    }

    public static void setRideCodeErrorCode(String rideCodeErrorCode) {
        RideCodeErrorCode = rideCodeErrorCode;
    }

    //生码二维码尺寸
    private static int qrCodeSize = 43;

    public static int getQrCodeSize() {
        return qrCodeSize;
    }

    /**
     * No range check is applied, so zero or negative sizes are stored as given.
     */
    public static void setQrCodeSize(int qrCodeSize) {
        RideCodeManager.qrCodeSize = qrCodeSize;
    }

    /**
     * Starts null, unlike the defaulted fields around it.
     */
    private static String localYiSdkLogo ;

    public static String getLocalYiSdkLogo() {
        return localYiSdkLogo;
    }

    public static void setLocalYiSdkLogo(String localYiSdkLogo) {
        RideCodeManager.localYiSdkLogo = localYiSdkLogo;
    }

    //是否是多渠道开通
    private static boolean multichannel = true;

    public static boolean isMultichannel() {
        return multichannel;
    }

    public static void setMultichannel(boolean multichannel) {
        RideCodeManager.multichannel = multichannel;
    }

    /**
     * Card id and name are independent fields that both start null; setting one leaves the other
     * unchanged.
     */
    private static String cardId;

    public static String getCardId() {
        return cardId;
    }

    public static void setCardId(String cardId) {
        RideCodeManager.cardId = cardId;
    }

    private static String cardName;

    public static String getCardName() {
        return cardName;
    }

    public static void setCardName(String cardName) {
        RideCodeManager.cardName = cardName;
    }

    /**
     * Uninitialized, so debug mode is false until setDebugMode(true) is called.
     */
    private static boolean mDebugMode;

    public static boolean isDebugMode() {
        return mDebugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /**
     * 设置从服务中获取的moduleGroup的appAssociate
     */
    private static int CTM_MODULE_GROUP = 30;//默认为30

    /**
     * The default of 30 holds until the setter runs. LineMenuView filters on a fixed 12 and does
     * not read this value.
     */
    public static int getCtmModuleGroup() {
        return CTM_MODULE_GROUP;
    }

    public static void setCtmModuleGroup(int ctmModuleGroup) {
        CTM_MODULE_GROUP = ctmModuleGroup;
    }

    /**
     * 截屏 录屏 开关
     */
    private static boolean FLAG_SECURE = true;

    /**
     * True by default, so the secure flag stays on unless a caller passes false.
     */
    public static boolean isFlagSecure() {
        return FLAG_SECURE;
    }

    public static void setFlagSecure(boolean flagSecure) {
        FLAG_SECURE = flagSecure;
    }


    /**
     * 二维码显示模式
     * 普通模式mode_normal
     * 小码模式mode_small
     */
    public static final class DISPLAYMODE {
        /**
         * mode_normal and mode_small are mutable public statics, not final constants.
         * isDisplayModeNormal compares against whatever mode_normal holds when it is called.
         */
        public static int mode_normal = 0;
        public static int mode_small = 1;
    }

    /**
     * Starts as mode_small, so isDisplayModeNormal returns false until setQrCodeDisplayMode(0) is
     * called. Any int is accepted, and values other than mode_normal also read as not normal.
     */
    private static int qrCodeDisplayMode = DISPLAYMODE.mode_small;

    public static int getQrCodeDisplayMode() {
        return qrCodeDisplayMode;
    }

    /**
     * 是否普通模式
     */
    public static boolean isDisplayModeNormal() {
        return qrCodeDisplayMode == DISPLAYMODE.mode_normal;
    }

    public static void setQrCodeDisplayMode(int qrCodeDisplayMode) {
        RideCodeManager.qrCodeDisplayMode = qrCodeDisplayMode;
    }


    /**
     * 过闸方式
     * true蓝牙
     * false二维码
     */
    private static boolean FLAG_BULETOOTH = false;

    /**
     * Starts false, so the QR code path applies until setFlagBuletooth(true) is called.
     */
    public static boolean isFlagBuletooth() {
        return FLAG_BULETOOTH;
    }

    public static void setFlagBuletooth(boolean flagBuletooth) {
        FLAG_BULETOOTH = flagBuletooth;
    }


    //appId
    private static String appId;

    /**
     * appId, appKey and platPublicKey start null and are set independently of the YiSDK fields
     * below.
     */
    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        RideCodeManager.appId = appId;
    }

    //appKey
    private static String appKey;

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        RideCodeManager.appKey = appKey;
    }

    //平台公钥
    private static String platPublicKey;

    public static String getPlatPublicKey() {
        return platPublicKey;
    }

    public static void setPlatPublicKey(String platPublicKey) {
        RideCodeManager.platPublicKey = platPublicKey;
    }

    /**
     * Held as a string with default "1"; the setter stores any value, including null.
     */
    private static String mApplicationType = "1";

    public static String getApplicationType() {
        return mApplicationType;
    }

    public static void setApplicationType(String applicationType) {
        RideCodeManager.mApplicationType = applicationType;
    }


    //appId
    private static String appIdYiSDK;

    /**
     * Separate from appId; setAppIdYiSDK writes only this field.
     */
    public static String getAppIdYiSDK() {
        return appIdYiSDK;
    }

    public static void setAppIdYiSDK(String AppIdYiSDK) {
        appIdYiSDK = AppIdYiSDK;
    }

    //appKey
    private static String appKeyYiSDK ;

    public static String getAppKeyYiSDK() {
        return appKeyYiSDK;
    }

    public static void setAppKeyYiSDK(String appKeyYiSDK) {
        RideCodeManager.appKeyYiSDK = appKeyYiSDK;
    }

    //平台公钥
    private static String platPublicKeyYiSDK;

    public static String getPlatPublicKeyYiSDK() {
        return platPublicKeyYiSDK;
    }

    public static void setPlatPublicKeyYiSDK(String platPublicKeyYiSDK) {
        RideCodeManager.platPublicKeyYiSDK = platPublicKeyYiSDK;
    }

}
