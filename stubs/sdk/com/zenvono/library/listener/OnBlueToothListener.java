// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its OnBlueToothListener: Bluetooth and advertising state.
package com.zenvono.library.listener;

public interface OnBlueToothListener {
    void OnBlueToothAdvertiseStateChange(int advertisingState);

    void OnBlueToothStateChange(int state);
}
