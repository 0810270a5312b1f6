package com.torderix.metro.sharedata.event;

/**
 * EventBus event between modules: a key naming what happened (e.g. "BWTRefreshToken",
 * "BWTRefreshAllBanner", "PushAdEvent") and its content, often JSON.
 */
public class CommBizEvent {

    public String key;
    public String content;

    public CommBizEvent(String key, String content) {
        this.key = key;
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CommBizEvent{key='" + key + "', content='" + content + "'}";
    }
}
