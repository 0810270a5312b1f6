// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its OnQrCodeListener: a code to show or hide, a gate opened, errors.
package com.zenvono.library.listener;

import java.util.Date;

public interface OnQrCodeListener {
    void showQrCode(String productName, byte[] codeByte, int refreshInterval);

    void OpenDoorSuccess(String productName, String productUid, int spendCount, String spendTime, String balance,
                         int spendType, boolean deviceSpend, Date spendDateTime);

    void createQrCodeError();

    int getCardStatus();

    void phoneTimeValidateError();

    void OnBlueToothQrCodeInVisible();

    void OnBlueToothQrCodeVisible();

    void OnBlueToothQrCodeShowDefault();
}
