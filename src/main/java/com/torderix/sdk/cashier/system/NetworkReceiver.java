/*
 * Logs connectivity broadcasts as the active network's type name, or "none" when there is no
 * connected network. Every other broadcast is logged by its action string alone.
 */
package com.torderix.sdk.cashier.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torderix.sdk.cashier.utils.log.Logger2;

/**
 * Logs connectivity, Bluetooth and NFC changes while the cashier is open.
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated as no network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            Logger2.info("network", info != null && info.isConnected() ? info.getTypeName() : "none");
        } else {
            // String.valueOf makes a null action log as "null".
            Logger2.info("state", String.valueOf(intent.getAction()));
        }
    }
}
