// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its MetroSDKConfig: who the SDK runs for (app credentials, city, user identity).
package org.gioneco.zyhmetrosdk.bean;

public class MetroSDKConfig {
    private String appId, appKey, cityCode, channelUserId, certNo, certType, certName, wechatId, mobile;

    public void setAppId(String v) { appId = v; }
    public void setAppKey(String v) { appKey = v; }
    public void setCityCode(String v) { cityCode = v; }
    public void setChannelUserId(String v) { channelUserId = v; }
    public void setCertNo(String v) { certNo = v; }
    public void setCertType(String v) { certType = v; }
    public void setCertName(String v) { certName = v; }
    public void setWechatId(String v) { wechatId = v; }
    public void setMobile(String v) { mobile = v; }

    public String getAppId() { return appId; }
    public String getAppKey() { return appKey; }
    public String getCityCode() { return cityCode; }
    public String getChannelUserId() { return channelUserId; }
    public String getCertName() { return certName; }
    public String getMobile() { return mobile; }
    public String getWechatId() { return wechatId; }
}
