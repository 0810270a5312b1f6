/*
 * Callback that receives a finished Bluetooth scan's results as a map keyed by device, with one
 * Integer value per device.
 */
package com.jalrovan.wxh.tdscanlibrary.listener;

import android.bluetooth.BluetoothDevice;

import java.util.Map;

/**
 * Description : 蓝牙扫描监听器
 */
public interface OnStartScanBluetoothListener {

    void onSuccess(Map<BluetoothDevice, Integer> blueToothDeviceMap);
}
