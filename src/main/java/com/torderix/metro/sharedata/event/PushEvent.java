package com.torderix.metro.sharedata.event;

/**
 * EventBus event for a received push message: its type (1 ride, 5 system, 7 QR consume, …),
 * title and content.
 */
public class PushEvent {

    public int type;
    public String title;
    public String content;

    public PushEvent(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "PushEvent{type=" + type + ", title='" + title + "', content='" + content + "'}";
    }
}
