package com.torderix.yisdk.extra.ddh;

/**
 * Bluetooth switched on or off (BluetoothAdapter state).
 */
public interface IBlueToothStateChangeListener {
    void OnBlueToothStateChange(int state);
}
