// Stand-in for the Hohhot metro SDK (com.founder.metro.hs). Replaces its QrCode: the ride code content.
package com.founder.metro.hs.model;

public class QrCode {
    private String qrCode;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
