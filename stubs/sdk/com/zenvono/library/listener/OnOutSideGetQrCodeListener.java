// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its OnOutSideGetQrCodeListener: the library needs code data (MetroQrCodeInfo) from the app's server.
package com.zenvono.library.listener;

public interface OnOutSideGetQrCodeListener {
    void getQrCode(int weight);
}
