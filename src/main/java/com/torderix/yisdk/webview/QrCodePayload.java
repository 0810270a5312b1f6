/*
 * Immutable holder for one Base64 code image, created only through of() because the constructor is
 * private.
 */
package com.torderix.yisdk.webview;

/**
 * A code image for the page (Base64).
 */
public class QrCodePayload {
    private final String qrCode;

    private QrCodePayload(String qrCode) {
        this.qrCode = qrCode;
    }

    public static QrCodePayload of(String qrCode) {
        return new QrCodePayload(qrCode);
    }

    public String getQrCode() {
        return qrCode;
    }
}
