package com.torderix.yisdk.extra.ddh;

/**
 * Authorisation data from the DDH server for the Shanghai code.
 */
public class UQrCodeRes {
    public String mobile;
    public String channelMac;
    public String dataMac;
    public String cardType;
    public String accountCertCode;
    public String refreshInterval;
    public String factor;
    public String processKey;
    public String accountToken;
}
