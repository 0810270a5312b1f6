// Stand-in for the Hohhot metro SDK (com.founder.metro.hs, Founder), which no registry serves.
// Replaces its BaseResponse: the SDK's answer envelope (rtStatus "0" success, rtCode, rtMessage, rtData).
package com.founder.metro.hs.model;

public class BaseResponse<T> {
    private String rtStatus;
    private String rtCode;
    private String rtMessage;
    private T rtData;

    public String getRtStatus() {
        return rtStatus;
    }

    public void setRtStatus(String rtStatus) {
        this.rtStatus = rtStatus;
    }

    public String getRtCode() {
        return rtCode;
    }

    public void setRtCode(String rtCode) {
        this.rtCode = rtCode;
    }

    public String getRtMessage() {
        return rtMessage;
    }

    public void setRtMessage(String rtMessage) {
        this.rtMessage = rtMessage;
    }

    public T getRtData() {
        return rtData;
    }

    public void setRtData(T rtData) {
        this.rtData = rtData;
    }
}
