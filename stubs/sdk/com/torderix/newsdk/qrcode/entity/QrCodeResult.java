// Stand-in for the offline ride-code SDK (com.torderix.newsdk.qrcode, a separate SDK library no registry serves).
// Replaces its QrCodeResult: one offline code.
package com.torderix.newsdk.qrcode.entity;

public class QrCodeResult {
    private String qrcodeData;
    /** "01" plain text (this stand-in's only format). */
    private String qrcodeFormat;
    /** Seconds the code stays valid. */
    private int expiresIn;

    public QrCodeResult(String qrcodeData, String qrcodeFormat, int expiresIn) {
        this.qrcodeData = qrcodeData;
        this.qrcodeFormat = qrcodeFormat;
        this.expiresIn = expiresIn;
    }

    public String getQrcodeData() {
        return qrcodeData;
    }

    public String getQrcodeFormat() {
        return qrcodeFormat;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
