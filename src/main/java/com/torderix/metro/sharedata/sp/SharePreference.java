/*
 * Offers typed getters and setters over two ShareSettings stores: a general store for push,
 * device, location and app state, and a user-info store for city, card and pay-style data. init
 * must run once before getInstance returns anything but null. The most involved path is
 * getDeviceToken, which returns a cleaned cached ID or derives one from DRM, a random UUID or the
 * current time, then caches it. Latitude and longitude fall back to a separate "torderix_location"
 * store read through SPUtil. The remaining static helpers read and write text files and build
 * device identifiers.
 */
package com.torderix.metro.sharedata.sp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.torderix.R;
import com.torderix.metro.tools.SPUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.UUID;

public class SharePreference {
    private Context context;
    private static SharePreference setting;
    /**
     * Set by the first init, so later calls keep the first context and stores.
     */
    private static boolean isInited = false;
    private static String SHARE_STORE_NAME = "torderix";
    private static String SHARE_STORE_USER_INFO = "torderix_user_info";

    private static final String PUSH_STRING = "push_string";
    private static final String PUSH_TOKEN = "push_token";
    private static final String MSG_READ_STATUS = "msg_status";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String DEVICE_TOKEN_DALIAN = "device_token_dalian";
    private static final String FIRST_INSTALL_STATUS = "first_install";
    private static final String VERSION_LOGIN_STATUS = "first_version_login";
    private static final String APP_OPEN_DATE = "app_open_date";
    private static final String BUGLY_DATA = "bugly_data";
    private static final String CURR_CARD_ID = "curr_card_id";
    private static final String DEFAULT_PAY_STYLE_CARD_ID = "default_pay_style_card_id";
    private static final String PAY_STYLE = "pay_style";
    private static final String CURR_CITY_NAME = "curr_city_name";
    private static final String CURR_CITY_ID = "curr_city_id";
    private static final String LAST_UPDATE_DIALOG_SHOW_TIME = "last_update_dialog_show_time";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String DOMAIN = "domain";
    private static final String CURR_DATA_VERSION = "curr_data_version";
    private static final String LAST_SHOW_SWITCH_CITY_DIALOG_TIME = "switch_city_dialog";
    private static final String LOGIN_MOBILE= "login_mobile";
    private static final String LOCATION_CITY= "location_city";

    /**
     * General store named "torderix". City, card and pay-card values go to iUserInfoSettings
     * instead.
     */
    private ShareSettings iSettings;
    private ShareSettings iUserInfoSettings;

    private SharePreference() {
    }

    /**
     * Returns null until init has run.
     */
    public static SharePreference getInstance() {
        return setting;
    }

    public static void init(Context context) {
        if (!isInited) {
            setting = new SharePreference();
            isInited = true;
            setting.context = context.getApplicationContext();
            setting.iSettings = ShareFactory.newInstance(setting.context, SHARE_STORE_NAME);
            setting.iUserInfoSettings = ShareFactory.newInstance(setting.context, SHARE_STORE_USER_INFO);
        }
    }

    public void setPushToken(String token){
        iSettings.setSetting(PUSH_TOKEN,token);
    }

    public String getPushToken(){
        return iSettings.getString(PUSH_TOKEN,"");
    }

    public void setPushString(String pushString) {
        iSettings.setSetting(PUSH_STRING, pushString);
    }

    /**
     * 获取最近一次展示更新弹窗时间
     */
    public long getLastUpdateDialogShowTime() {
        // Returns 0 when the dialog has never been shown.
        return iSettings.getLong(LAST_UPDATE_DIALOG_SHOW_TIME, 0);
    }

    /**
     * 设置上次展示更新弹窗时间
     */
    public void setLastUpdateDialogShowTime(long time) {
        iSettings.setSetting(LAST_UPDATE_DIALOG_SHOW_TIME, time);
    }

    public String getPushString() {
        return iSettings.getString(PUSH_STRING);
    }

    public void setSmartFeeStatus(int status) {
        iSettings.setSetting(PAY_STYLE, status);
    }

    /**
     * The stored int selects a label: 0 (also the default when unset) gives smart payment, 1 gives
     * secondary card, 2 gives balance. Any other value gives "".
     */
    public String getSmartFeeStatus() {
        int payStyle = iSettings.getInt(PAY_STYLE, 0);
        switch (payStyle) {
            case 0:
                return context.getString(R.string.sharedata_smart_payment);
            case 1:
                return context.getString(R.string.sharedata_secondary_card_payment);
            case 2:
                return context.getString(R.string.sharedata_balance_payment);

        }
        return "";
    }

    public int getPayStyle() {
        return iSettings.getInt(PAY_STYLE, 0);
    }

    public void setMsgReadStatus(boolean status) {
        iSettings.setSetting(MSG_READ_STATUS, status);
    }

    public boolean getMsgReadStatus() {
        return iSettings.getBoolean(MSG_READ_STATUS, false);
    }

    public void setFirstInstallStatus(boolean status) {
        iSettings.setSetting(FIRST_INSTALL_STATUS, status);
    }

    public boolean getFirstInstallStatus() {
        // Defaults to true, so a fresh install reports first-install until it is set to false.
        return iSettings.getBoolean(FIRST_INSTALL_STATUS, true);
    }

    public void setVersionLoginStatus(String versionCode, boolean status) {
        // The version code is appended to the key, so each version has its own flag. For example,
        // "25" is stored under "first_version_login25".
        iSettings.setSetting(VERSION_LOGIN_STATUS + versionCode, status);
    }

    public boolean getVersionLoginStatus(String versionCode) {
        // Unseen versions default to true.
        return iSettings.getBoolean(VERSION_LOGIN_STATUS + versionCode, true);
    }

    /**
     * 获取设备TOKEN
     * 0.未同意协议时，每次返回一个随机UUID，不缓存
     * 1.从本地获取上次缓存的TOKEN，不为空，返回给调用者
     * 2.获取DRM设备ID，如果获取不到进入 3
     * 3.获取随机UUID，如果获取不到进入 4
     * 4.根据当前时间生成一个伪随机作为TOKEN
     * 2~4 得到的TOKEN会被缓存
     */
    public String getDeviceToken() {
        if (!BwtAutoModuleRegister.getInstance().isAgreeProtocol()){
            // A dash-free UUID is 32 hex characters, which cleaning leaves unchanged. Because
            // nothing is stored, two calls return different values.
            return cleanDeviceID(UUID.randomUUID().toString().replace("-", ""));
        }
        // The stored value is cleaned on every read. A token saved through setDeviceToken with
        // control characters is returned stripped, while the stored copy keeps them.
        String storedToken = cleanDeviceID(iSettings.getString(DEVICE_TOKEN, null));
        if (!TextUtils.isEmpty(storedToken)) {
            return storedToken;
        }
        String drmId = cleanDeviceID(getDeviceIdByDrm());
        if (TextUtils.isEmpty(drmId)) {
            drmId = cleanDeviceID(UUID.randomUUID().toString().replace("-", ""));
        }
        if (TextUtils.isEmpty(drmId)) {
            drmId = randomDeviceToken();
        }
        // The cleaned value is cached, so later calls return early at the stored-token check.
        iSettings.setSetting(DEVICE_TOKEN, drmId);
        return drmId;
    }


    /**
     * 删除非法ID，排除非法字符
     */
    private String cleanDeviceID(String deviceID) {
        // null and "" are returned unchanged, so a null input stays null.
        if (TextUtils.isEmpty(deviceID)) {
            return deviceID;
        }
        StringBuilder buffer = new StringBuilder();
        char c = 0;
        for (int i = 0; i < deviceID.length(); i++) {
            c = deviceID.charAt(i);
            // Keeps only tab (9) and codes 32 to 126. For example, "ab\ncd" becomes "abcd", and
            // DEL (127) and any non-ASCII character are dropped.
            if (((c > 31) || c == 9) && c < 127) {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * 生成伪随机
     */
    private String randomDeviceToken() {
        StringBuilder sb = new StringBuilder();
        // The hex form of the current millisecond time is padded with random hex digits to 32
        // characters. An 11-digit time string gets 21 random digits.
        String time = Long.toHexString(System.currentTimeMillis());
        sb.append(time);
        // The 16 characters are exactly the lowercase hex digits, so the token is all hex.
        String chars = "1234567890abcdef";
        int len = 32 - time.length();
        Random r = new Random();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(r.nextInt(chars.length())));
        }
        return sb.toString();
    }

    public static String getLocalId(Context context) {
        // Returns the platform's per-device ANDROID_ID string. Its value is not checked here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String buildDeviceUUID(Context context) {
        String androidId = getLocalId(context);
        // When the ID equals the fixed string, Build.SERIAL is returned. Otherwise a UUID is built
        // with the ID's hashCode as the high bits and getBuildInfo's hashCode as the low bits.
        return "9774d56d682e549c".equals(androidId) ? getDeviceUniqID(context) : new UUID((androidId.hashCode()), getBuildInfo().hashCode()).toString();
    }

    public static String getDeviceUniqID(Context context) {
        return Build.SERIAL;
    }

    private String getDeviceIdByDrm() {
        UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
        MediaDrm mediaDrm = null;
        try {
            // Throws UnsupportedSchemeException when the device does not support this scheme. That
            // exception is swallowed, and the null check below turns it into "".
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
        } catch (UnsupportedSchemeException e) {
        }
        if (mediaDrm == null) {
            return "";
        }
        byte[] widevineId;
        try {
            widevineId = mediaDrm.getPropertyByteArray("deviceUniqueId");
        } finally {
            // The MediaDrm session is released even when reading the property throws, and that
            // exception still propagates.
            mediaDrm.release();
        }
        StringBuilder result = new StringBuilder();
        // Only the first 16 bytes are used, each printed as two lowercase hex digits, giving a
        // 32-character ID. A negative byte such as -1 prints as "ff". Arrays shorter than 16 bytes
        // give "".
        if (widevineId.length >= 16) {
            for (int i = 0; i < 16; i++) {
                result.append(String.format("%02x", widevineId[i]));
            }
        }
        return result.toString();
    }

    private static String getBuildInfo() {
        StringBuffer sb = new StringBuffer();
        // Produces a "BRAND/PRODUCT/DEVICE/ID/INCREMENTAL" string, which buildDeviceUUID hashes.
        sb.append(Build.BRAND).append('/')
                .append(Build.PRODUCT).append('/')
                .append(Build.DEVICE).append('/')
                .append(Build.ID).append('/')
                .append(Build.VERSION.INCREMENTAL);
        return sb.toString();
    }

    private static String getOwnCacheDirectory(Context context, String cacheDir) {
        // Creates the app's internal files directory if needed and returns its absolute path.
        // cacheDir is not consulted.
        File appCacheDir = context.getFilesDir();
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir.getAbsolutePath();
    }

    private static boolean hasExternalStoragePermission(Context context) {
        // Checks whether the app or its current caller holds external write permission.
        int perm = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    public static String readText(File src) {
        if (src == null || !src.exists()) {
            // Returns null for a null or missing file, and also after any read error below.
            return null;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        StringBuilder builder = new StringBuilder();
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(src));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            // readLine drops line terminators, so lines are joined directly. For example, "a\nb"
            // reads as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed, and closeIO tolerates null when construction failed
            // partway.
            closeIO(inputStreamReader);
            closeIO(bufferedReader);
        }
        return null;
    }

    public static void closeIO(Closeable obj) {
        // Accepts null and only logs a close failure, so callers can use it in finally blocks
        // without extra checks.
        if (obj != null) {
            try {
                obj.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void writeText(File file, String text) {
        FileWriter writer = null;
        try {
            // FileWriter replaces any existing content rather than appending. Write errors are
            // only logged.
            writer = new FileWriter(file);
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeIO(writer);
        }
    }

    public void setDeviceToken(String token) {
        // Overwrites the cached token. getDeviceToken returns it, cleaned, once the protocol is
        // agreed and the value is non-empty.
        iSettings.setSetting(DEVICE_TOKEN, token);
    }

    public void setAppOpenDate(String date) {
        iSettings.setSetting(APP_OPEN_DATE, date);
    }

    public String getAppOpenDate() {
        return iSettings.getString(APP_OPEN_DATE, "");
    }

    public void setBuglyData(boolean b){
        iSettings.setSetting(BUGLY_DATA,b);
    }

    public boolean getBuglyData(){
        return iSettings.getBoolean(BUGLY_DATA,true);
    }

    public void setCurrDataVersion(int version) {
        iSettings.setSetting(CURR_DATA_VERSION, version);
    }

    public int getCurrDataVersion() {
        return iSettings.getInt(CURR_DATA_VERSION, 0);
    }

    public void setCurrLoginMobile(String loginMobile) {
        iSettings.setSetting(LOGIN_MOBILE, loginMobile);
    }

    public String getCurrLoginMobile() {
        return iSettings.getString(LOGIN_MOBILE);
    }

    public void setDefaultPayStyleCardId(String cardId) {
        // Stored in the user-info store, unlike the push and device values.
        iUserInfoSettings.setSetting(DEFAULT_PAY_STYLE_CARD_ID, cardId);
    }

    public String getDefaultPayStyleCardId() {
        return iUserInfoSettings.getString(DEFAULT_PAY_STYLE_CARD_ID, "");
    }

    public void setCurrCity(String cityName, int cityId, String cardId) {
        // The three writes are separate calls, each handed to ShareSettings on its own.
        iUserInfoSettings.setSetting(CURR_CITY_NAME, cityName);
        iUserInfoSettings.setSetting(CURR_CITY_ID, cityId);
        iUserInfoSettings.setSetting(CURR_CARD_ID, cardId);
    }

    public void setCurrCity(String cityName, int cityId) {
        // Leaves the stored card ID as it was, unlike the three-argument overload.
        iUserInfoSettings.setSetting(CURR_CITY_NAME, cityName);
        iUserInfoSettings.setSetting(CURR_CITY_ID, cityId);
    }

    public int getCurrCityId() {
        // Returns 3202 when no city ID has been stored.
        return iUserInfoSettings.getInt(CURR_CITY_ID, 3202);
    }

    public String getCurrCardId() {
        return iUserInfoSettings.getString(CURR_CARD_ID, "");
    }

    public String getCurrCityName() {
        return iUserInfoSettings.getString(CURR_CITY_NAME, "");
    }

    /**
     * 获取上次展示切换城市弹窗时间
     */
    public String getLastShowSwitchCityDialogTime() {
        // Returns null rather than "" when the time was never set, so callers must check for null.
        return iUserInfoSettings.getString(LAST_SHOW_SWITCH_CITY_DIALOG_TIME, null);
    }

    /**
     * 设置上次展示切换城市弹窗时间
     */
    public void setLastShowSwitchCityDialogTime(String time) {
        iUserInfoSettings.setSetting(LAST_SHOW_SWITCH_CITY_DIALOG_TIME, time);
    }

    /**
     * 获取定位城市纬度，本地没有时从 torderix_location 中读取
     */
    public String getLatitude() {
        // The local value wins. When it is empty, the "lat" key in the torderix_location store is
        // read.
        String latitude = iSettings.getString(LATITUDE, "");
        if(!TextUtils.isEmpty(latitude)){
            return latitude;
        }
        return SPUtil.getString(context, "torderix_location", "lat");
    }
    public void setLatitude(String value){
        // Empty values are ignored, so a stored latitude cannot be cleared through this setter and
        // the SPUtil fallback is then never reached.
        if(TextUtils.isEmpty(value)){
            return;
        }
        iSettings.setSetting(LATITUDE, value);
    }
    public String getLocationCity(){
        return iSettings.getString(LOCATION_CITY, "");
    }
    public void setLocationCity(String value){
        // Same empty-value guard as setLatitude: an empty value never overwrites a stored city.
        if(TextUtils.isEmpty(value)){
            return;
        }
        iSettings.setSetting(LOCATION_CITY, value);
    }

    public String getLongitude() {
        String longitude = iSettings.getString(LONGITUDE, "");
        if(!TextUtils.isEmpty(longitude)){
            return longitude;
        }
        // Falls back to the "lng" key in the torderix_location store when no local value exists.
        return SPUtil.getString(context, "torderix_location", "lng");
    }
    public void setLongitude(String value){
        // Ignores empty input, mirroring setLatitude.
        if(TextUtils.isEmpty(value)){
            return;
        }
        iSettings.setSetting(LONGITUDE, value);
    }

    public void setDomain(String domain){
        // An empty domain is dropped, so getDomain keeps returning the last non-empty value, or ""
        // if none was set.
        if(TextUtils.isEmpty(domain)){
            return;
        }
        iSettings.setSetting(DOMAIN, domain);
    }
    public String getDomain(){
        return iSettings.getString(DOMAIN, "");
    }
}
