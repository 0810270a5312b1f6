// Stand-in for the offline ride-code SDK (com.torderix.newsdk.qrcode, a separate SDK library no registry serves).
// Replaces its RequestInfo: what a code is asked for.
package com.torderix.newsdk.qrcode.entity;

public class RequestInfo {
    public String userId;
    public String cardId;
    public String serviceScope;
    public String ticketType;
    public String voucherType;
    public String voucherNo;
    public String qrCodeStatus;
}
