package com.torderix.yisdk.jsbridge;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torderix.yisdk.extra.ddh.IBlueToothStateChangeListener;

/**
 * Bluetooth, network and NFC changes while a city page is open; a Bluetooth change goes to the
 * page's activity (it sends OnBluetoothStateChange to the page).
 */
public class ConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                && context instanceof IBlueToothStateChangeListener) {
            ((IBlueToothStateChangeListener) context).OnBlueToothStateChange(
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        }
    }
}
