/*
 * Keeps the ride code SDK's settings in private static fields. Each is read and written through a
 * static getter and setter with no validation, so a value set once is seen by every caller in the
 * process. QrCodeUtilV2 reads the app ids and the metro flag from here. Until a setter runs, metro
 * mode, multichannel and FLAG_SECURE are on, Bluetooth is off, the QR size is 43, the display mode
 * is small and the module group is 30, while the ids and keys are null.
 */
package com.torderix.biz.ridecodesdk;

public class RideCodeManager {
    private static String cardId;
    private static String cardName;

    /**
     * Null until setAppId runs; sdkAuth reads it for every request without checking it.
     */
    private static String appId;

    /**
     * Stored exactly as given; the setter does not check the encoding the comment describes.
     */
    private static String appKey;                 //Base64之后的字符串

    private static String platPublicKey;            //Base64之后的字符串
    private static String mApplicationType = "1";   //乘车码二维码应用类型
    private static boolean multichannel = true;   //是否集成YiSdk
    /**
     * Yi counterparts of appId, appKey and platPublicKey; sdkYiAuth sends appIdYiSDK as its app
     * id.
     */
    private static String appIdYiSDK;

    private static String appKeyYiSDK;                 //Base64之后的字符串

    private static String platPublicKeyYiSDK;            //Base64之后的字符串
    private static String localYiSdkLogo;
    private static int CTM_MODULE_GROUP = 30;

    private static boolean mDebugMode = false;
    //是否开启FLAG_SECURE
    private static boolean FLAG_SECURE = true;
    //是否开启蓝牙
    private static boolean FLAG_BULETOOTH = false;
    //展示模式
    private static int qrCodeSize = 43;
    /**
     * Copied from DISPLAYMODE.mode_small when this class initializes, so a later change to
     * DISPLAYMODE does not alter this stored value.
     */
    private static int qrCodeDisplayMode = DISPLAYMODE.mode_small;
    //标记当前是否乘地铁
    private static boolean mMetro = true;
    /**
     * A single comma-separated string. The setter stores it as given, and nothing in this class
     * splits it.
     */
    private static String RideCodeErrorCode = "2132,1123";

    public static boolean ismMetro() {
        return mMetro;
    }

    /**
     * Changing this changes which service id preValidate sends on its next call.
     */
    public static void setmMetro(boolean mMetro) {
        RideCodeManager.mMetro = mMetro;
    }

    public static String getRideCodeErrorCode() {
        return RideCodeErrorCode;
    }

    public static void setRideCodeErrorCode(String rideCodeErrorCode) {
        RideCodeErrorCode = rideCodeErrorCode;
    }

    public static int getQrCodeSize() {
        return qrCodeSize;
    }

    public static void setQrCodeSize(int qrCodeSize) {
        RideCodeManager.qrCodeSize = qrCodeSize;
    }

    public static String getLocalYiSdkLogo() {
        return localYiSdkLogo;
    }

    public static void setLocalYiSdkLogo(String localYiSdkLogo) {
        RideCodeManager.localYiSdkLogo = localYiSdkLogo;
    }

    public static boolean isMultichannel() {
        return multichannel;
    }

    public static void setMultichannel(boolean multichannel) {
        RideCodeManager.multichannel = multichannel;
    }

    public static String getCardId() {
        return cardId;
    }

    public static void setCardId(String cardId) {
        RideCodeManager.cardId = cardId;
    }

    public static String getCardName() {
        return cardName;
    }

    public static void setCardName(String cardName) {
        RideCodeManager.cardName = cardName;
    }

    public static boolean isDebugMode() {
        return mDebugMode;
    }

    public static void setDebugMode(boolean pDebugMode) {
        mDebugMode = pDebugMode;
    }

    public static boolean isFlagSecure() {
        return FLAG_SECURE;
    }

    public static void setFlagSecure(boolean flagSecure) {
        FLAG_SECURE = flagSecure;
    }

    public static int getQrCodeDisplayMode() {
        return qrCodeDisplayMode;
    }

    /**
     * True only when the stored mode equals the current DISPLAYMODE.mode_normal. With the defaults
     * this compares 1 with 0 and gives false, and any other int also gives false.
     */
    public static boolean isDisplayModeNormal() {
        return qrCodeDisplayMode == DISPLAYMODE.mode_normal;
    }

    /**
     * Accepts any int, not only the two DISPLAYMODE values.
     */
    public static void setQrCodeDisplayMode(int qrCodeDisplayMode) {
        RideCodeManager.qrCodeDisplayMode = qrCodeDisplayMode;
    }

    public static boolean isFlagBuletooth() {
        return FLAG_BULETOOTH;
    }

    public static void setFlagBuletooth(boolean flagBuletooth) {
        FLAG_BULETOOTH = flagBuletooth;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        RideCodeManager.appId = appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        RideCodeManager.appKey = appKey;
    }

    public static String getPlatPublicKey() {
        return platPublicKey;
    }

    public static void setPlatPublicKey(String platPublicKey) {
        RideCodeManager.platPublicKey = platPublicKey;
    }

    public static String getApplicationType() {
        return mApplicationType;
    }

    public static void setApplicationType(String pApplicationType) {
        mApplicationType = pApplicationType;
    }

    public static String getAppIdYiSDK() {
        return appIdYiSDK;
    }

    public static void setAppIdYiSDK(String appIdYiSDK) {
        RideCodeManager.appIdYiSDK = appIdYiSDK;
    }

    public static String getAppKeyYiSDK() {
        return appKeyYiSDK;
    }

    public static void setAppKeyYiSDK(String appKeyYiSDK) {
        RideCodeManager.appKeyYiSDK = appKeyYiSDK;
    }

    public static String getPlatPublicKeyYiSDK() {
        return platPublicKeyYiSDK;
    }

    public static void setPlatPublicKeyYiSDK(String platPublicKeyYiSDK) {
        RideCodeManager.platPublicKeyYiSDK = platPublicKeyYiSDK;
    }

    public static int getCtmModuleGroup() {
        return CTM_MODULE_GROUP;
    }

    public static void setCtmModuleGroup(int moduleGroup) {
        RideCodeManager.CTM_MODULE_GROUP = moduleGroup;
    }

    /**
     * Small is 1 and normal is 0. The fields are not final, so reassigning one changes the
     * comparison in isDisplayModeNormal but not a mode that has already been stored.
     */
    public static final class DISPLAYMODE {
        public static int mode_small = 1;
        public static int mode_normal = 0;
    }

}
