// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its OnCheckDeviceListener: the device can't show the code (SHQRCode84.NOT_SUPPORT_* reason).
package com.zenvono.library.listener;

public interface OnCheckDeviceListener {
    void OnCheckDevice(int reason);
}
