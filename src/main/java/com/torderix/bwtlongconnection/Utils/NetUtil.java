/*
 * Reports whether there is an active, connected network. It answers false when the context, the
 * connectivity service or the active network is missing.
 */
package com.torderix.bwtlongconnection.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    /**
     * The suppression covers getActiveNetworkInfo and NetworkInfo, which are deprecated in newer
     * Android versions.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
