// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its OnQrCodeStatusCallBack callback.
package com.torderix.tjsdk.bwtinterface;

public interface OnQrCodeStatusCallBack {
    void success(boolean isOpen, String openTime);
    void error(String code, String msg);
}
