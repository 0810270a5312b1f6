// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its MetroQrCodeInfo: the code data from the app's server.
package com.zenvono.library.baen;

public class MetroQrCodeInfo {
    private String bluetoothAddress;
    private String cardMac;
    private String processDataMac;
    private String cardType;
    private String certCode;
    private int qrInterval;
    private String factor;
    private String location;
    private byte operatorOS;
    private String processKey;
    private String userToken;

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getCardMac() {
        return cardMac;
    }

    public void setCardMac(String cardMac) {
        this.cardMac = cardMac;
    }

    public String getProcessDataMac() {
        return processDataMac;
    }

    public void setProcessDataMac(String processDataMac) {
        this.processDataMac = processDataMac;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCertCode() {
        return certCode;
    }

    public void setCertCode(String certCode) {
        this.certCode = certCode;
    }

    public int getQrInterval() {
        return qrInterval;
    }

    public void setQrInterval(int qrInterval) {
        this.qrInterval = qrInterval;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public byte getOperatorOS() {
        return operatorOS;
    }

    public void setOperatorOS(byte operatorOS) {
        this.operatorOS = operatorOS;
    }

    public String getProcessKey() {
        return processKey;
    }

    public void setProcessKey(String processKey) {
        this.processKey = processKey;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

}
