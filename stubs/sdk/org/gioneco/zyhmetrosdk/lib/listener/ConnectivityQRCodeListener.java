// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its ConnectivityQRCodeListener: progress of each ride-code generation.
package org.gioneco.zyhmetrosdk.lib.listener;

public interface ConnectivityQRCodeListener {
    void onQRCodeGenerateStarting();

    void onQRCodeGenerateSuccess(String qrCode);

    void onQRCodeGenerateFail(int errorType, String errorMsg);
}
