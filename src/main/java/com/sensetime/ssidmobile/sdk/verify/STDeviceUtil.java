/*
 * Reads device identifiers from Android system services, Build fields and system properties, and
 * most methods give an empty string instead of failing when a source is unavailable.
 * getMacAddressForced builds on getMacAddress, and getMachineSerialNumber tries
 * getTempSerialNumber first, then Build, then the ro.serialno property.
 */
package com.sensetime.ssidmobile.sdk.verify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.UUID;

public class STDeviceUtil {

    public static String getHardwareInfo() {
        try {
            // 获取版序、主板、硬件驱动等信息
            String serial = Build.BOARD +
                    Build.HARDWARE +
                    Build.MODEL +
                    Build.PRODUCT;
            // Each int hashCode is sign-extended to a long, so the first UUID group reads 00000000
            // for a non-negative hash and ffffffff for a negative one; the PRODUCT hash fills the
            // last eight hex digits, with the sign bits before it. Devices sharing these four
            // Build values get the same string.
            return new UUID(("sense" + serial).hashCode(),
                    Build.PRODUCT.hashCode()).toString();
        }catch (Exception ignored){
        }
        return "";
    }

    public static String getAndroidId(Context context){
        String r = "";
        try {
            String au = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty value leaves r as "", so the method never returns null.
            if(!TextUtils.isEmpty(au)) {
                r = au;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return r;
    }

    public static String getMacAddressForced(Context context){
        String mac = getMacAddress(context);
        if (mac == null) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // With count-- > 0 the loop body runs at most three times, so a device with no
            // readable MAC blocks the caller for about 1.5 s (3 × 500 ms) and then gets null.
            int count = 3;
            // 最多尝试三次打开 wifi 后重新读取
            while (mac == null && count-- > 0) {
                // Wi-Fi stays switched on afterwards, since nothing here turns it back off.
                wm.setWifiEnabled(true);
                SystemClock.sleep(500L);
                mac = getMacAddress(context);
            }
        }
        return mac;
    }

    @SuppressLint("WifiManagerLeak")
    public static String getMacAddress(Context context){
        // There is no null check or try block, so a missing service or connection info reaches the
        // caller as an exception, while a null address is returned as is and is what
        // getMacAddressForced retries on.
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String MacAdd = wifiInfo.getMacAddress();
        return MacAdd;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context){
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from API 26 and older releases only offer getDeviceId. Any exception,
            // such as a SecurityException without phone-state permission, is swallowed and leaves
            // imei null.
            if(VERSION.SDK_INT >= VERSION_CODES.O){
                imei = telephonyManager.getImei();
            }else {
                imei = telephonyManager.getDeviceId();
            }
        }catch (Exception ignored){}

        // Null, empty, any value containing six zeros in a row, and the single fixed value below
        // all become "", so the result is never null.
        if (TextUtils.isEmpty(imei) ||
                imei.indexOf("000000") != -1 ||
                imei.equals("012345678912345")) {
            imei = "";
        }

        return imei;
    }

    public static String getTempSerialNumber(){
        String r = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");

            Method set = c.getMethod("set", String.class, String.class);
            set.setAccessible(true);
            // set and get share one try, so a failing set skips the get, and any reflection
            // failure leaves r as "".
            set.invoke(c, "sys.ctrl.writesn", "read");

            Method get = c.getMethod("get", String.class);
            get.setAccessible(true);
            r = (String) get.invoke(c, "sys.st.sn");

        }catch (Exception ignored){}

        return r;
    }

    public static String getMachineSerialNumber(){
        String serialNumber = getTempSerialNumber();
            if (TextUtils.isEmpty(serialNumber)) {
                try {
                    // Build.SERIAL is read below API 26 and Build.getSerial() from API 26. An
                    // exception from either, or a value that is empty or "unknown" in any letter
                    // case, falls through to the ro.serialno property.
                    if (VERSION.SDK_INT < VERSION_CODES.O) {
                        serialNumber = Build.SERIAL;
                    } else {
                        serialNumber = Build.getSerial();
                    }

                    if(!TextUtils.isEmpty(serialNumber) &&
                            !("unknown".equalsIgnoreCase(serialNumber))){
                        return serialNumber;
                    }
                }catch (Exception e){
                }
                try {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class);
                    get.setAccessible(true);
                    // This value is returned without the empty or "unknown" check used above, and
                    // a reflection failure gives "".
                    serialNumber = (String) get.invoke(c, "ro.serialno");
                }catch (Exception e){
                    serialNumber = "";
                }
            }

        return serialNumber;
    }
}
