package com.solvaza.top.api.bean;

/**
 * Strategy of one ad position: which platform serves it, with the platform's app and position ids.
 */
public class PosInfoBean {
    private String posId;
    private String platform;
    private String thirdAppId;
    private String thirdPosId;

    public PosInfoBean() {
    }

    public PosInfoBean(String posId, String platform, String thirdAppId, String thirdPosId) {
        this.posId = posId;
        this.platform = platform;
        this.thirdAppId = thirdAppId;
        this.thirdPosId = thirdPosId;
    }

    public String getPosId() {
        return posId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public String getThirdPosId() {
        return thirdPosId;
    }
}
