/*
 * Reports connectivity from the active NetworkInfo: activeInfo fetches it once per call, and
 * isConnected, isWifi, getAPNType and getNetType each derive their answer from it, with
 * getNetTypeForPub upper-casing getNetType's label. Wifi name and signal come from WifiManager's
 * connection info, the local IP from the network interfaces, and changeConnectWifi enables a saved
 * wifi configuration matched by name. Missing system services are turned into offline, empty, zero
 * or false results.
 */
package com.torderix.metro.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
 * Network state.
 */
public class NetUtil {

    /** getAPNType: no network. */
    public static final int NETWORK_NONE = -1;
    /** getAPNType: mobile data. */
    public static final int NETWORK_MOBILE = 0;
    /** getAPNType: wifi. */
    public static final int NETWORK_WIFI = 1;

    /**
     * Returns null for a null context, a missing ConnectivityManager or any exception such as a
     * missing permission, so callers need only a null check.
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isConnected(Utils.getApp());
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network can exist while still connecting, so isConnected must also hold before
        // wifi is reported.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE.
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than wifi, such as ethernet, counts as NETWORK_MOBILE here,
        // while getNetType returns "unknown" for it.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * "offLine", "wifi", "2g", "3g", "4g", "5g" or "unknown".
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "offLine";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // The mobile subtype names the radio technology; e.g. NETWORK_TYPE_HSPAP gives "3g",
        // NETWORK_TYPE_LTE gives "4g", and unlisted subtypes such as NETWORK_TYPE_UNKNOWN give
        // "unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "unknown";
        }
    }

    /**
     * Network type for the public parameters: upper case, e.g. "WIFI", "4G"; "NONE" offline.
     */
    public static String getNetTypeForPub(Context context) {
        String type = getNetType(context);
        if ("offLine".equals(type)) {
            return "NONE";
        }
        // E.g. "4g" becomes "4G" and "unknown" becomes "UNKNOWN".
        return type.toUpperCase();
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, "" when none.
     */
    public static String getNetIp() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            // Interfaces and addresses are scanned in the order the platform lists them and the
            // first non-loopback IPv4 address wins, so with several networks up the result depends
            // on that order; any exception yields "".
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    private static WifiInfo wifiInfo(Context context) {
        // Unlike activeInfo, this needs a non-null context.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /**
     * Name (SSID, without quotes) of the connected wifi, "" when none.
     */
    public static String getWifiName(Context context) {
        WifiInfo info = wifiInfo(context);
        // UNKNOWN_SSID is the placeholder the platform reports when no SSID is available, and it
        // is treated like no connection.
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        // The platform wraps UTF-8 SSIDs in double quotes; e.g. "\"Office\"" becomes Office.
        return info.getSSID().replace("\"", "");
    }

    /**
     * Signal of the connected wifi in 5 levels, 0 (weakest) to 4.
     */
    public static int getWifiIntensity(Context context) {
        WifiInfo info = wifiInfo(context);
        // calculateSignalLevel maps RSSI into 5 buckets; e.g. a signal of -50 dBm is above the
        // strong limit and gives 4.
        return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }

    /**
     * Whether the device is already on the wifi of that name.
     */
    public static boolean connectAppointWifi(Context context, String wifiName) {
        // Both must hold: wifi is the active connection and its SSID equals wifiName exactly; a
        // null wifiName never matches, because getWifiName returns at least "".
        return isWifi(context) && TextUtils.equals(getWifiName(context), wifiName);
    }

    /**
     * Switches to a wifi of that name the device has saved; false when it has none such or the
     * switch is refused.
     */
    @SuppressLint("MissingPermission")
    public static boolean changeConnectWifi(Context context, String wifiName, String homeFloor, int moduleId) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return false;
            }
            // The result of switching wifi on is not checked, so the saved-network lookup goes
            // ahead either way.
            if (!wm.isWifiEnabled()) {
                wm.setWifiEnabled(true);
            }
            List<WifiConfiguration> configs = wm.getConfiguredNetworks();
            if (configs == null) {
                return false;
            }
            for (WifiConfiguration config : configs) {
                // Saved SSIDs carry quotes too, so they are stripped before comparing; the first
                // match is enabled with disableOthers set to true, so the device prefers it over
                // other saved networks.
                if (config.SSID != null && TextUtils.equals(config.SSID.replace("\"", ""), wifiName)) {
                    return wm.enableNetwork(config.networkId, true);
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no saved SSID matches or an exception was thrown.
        return false;
    }
}
