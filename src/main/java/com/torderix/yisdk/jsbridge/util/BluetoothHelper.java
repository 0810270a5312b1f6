package com.torderix.yisdk.jsbridge.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

/**
 * Keeps Bluetooth discovery off while a city page is open (it slows the Bluetooth ride code
 * down), and restores it when the page closes.
 */
public class BluetoothHelper {
    private boolean mWasDiscovering;

    @SuppressLint("MissingPermission")
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            mWasDiscovering = true;
            adapter.cancelDiscovery();
        }
    }

    @SuppressLint("MissingPermission")
    public void stop() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && mWasDiscovering) {
            adapter.startDiscovery();
        }
        mWasDiscovering = false;
    }
}
