// Stand-in for the Qingdao metro SDK (com.sdjictec.qdmetro), which no registry serves.
// Replaces its OnShowQrCodeListener: a new ride code (content, status 0 normal / 1 in / 2 out) or an error.
package com.sdjictec.qdmetro.qrcode.listener;

public interface OnShowQrCodeListener {
    void onShowQrCodeSuccess(String qrCode, int status);

    void onShowQrCodeError(String code, String msg);
}
