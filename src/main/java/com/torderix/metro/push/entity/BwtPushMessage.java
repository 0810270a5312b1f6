/*
 * Holds one received push message: its numeric type, the raw passthrough payload, the title,
 * content and URL, the SDK GTTransmitMessage it arrived in, and custom data in both object and
 * string form. Apart from toString, every method only stores or returns a field.
 */
package com.torderix.metro.push.entity;

import com.igexin.sdk.message.GTTransmitMessage;

public class BwtPushMessage {

    private int type;
    //传透消息原始内容
    private String sourceData;
    //标题
    private String title;
    //详细内容
    private String content;
    private String url;
    private GTTransmitMessage mGTTransmitMessage;
    /**
     * Gson skips transient fields by default, so in a Gson round trip only customInfoStr survives,
     * not this object.
     */
    private transient CustomInfo customInfo;
    private String customInfoStr;

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public GTTransmitMessage getGTTransmitMessage() {
        return mGTTransmitMessage;
    }

    public void setGTTransmitMessage(GTTransmitMessage mGTTransmitMessage) {
        this.mGTTransmitMessage = mGTTransmitMessage;
    }

    public CustomInfo getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(CustomInfo customInfo) {
        this.customInfo = customInfo;
    }

    public String getCustomInfoStr() {
        return customInfoStr;
    }

    public void setCustomInfoStr(String customInfoStr) {
        this.customInfoStr = customInfoStr;
    }

    @Override
    public String toString() {
        // Lists every field. customInfo prints in Object's default form, because CustomInfo
        // defines no toString.
        return "BwtPushMessage{" +
                "type=" + type +
                ", sourceData='" + sourceData + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", mGTTransmitMessage=" + mGTTransmitMessage +
                ", customInfo=" + customInfo +
                ", customInfoStr='" + customInfoStr + '\'' +
                '}';
    }
}
