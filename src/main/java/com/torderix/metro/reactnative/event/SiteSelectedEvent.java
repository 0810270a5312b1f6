package com.torderix.metro.reactnative.event;

/**
 * EventBus event: a metro or bus station was selected; content is the selection (JSON).
 * Posted from JS through {@link BwtRNEventModule#sendNativeEvent} by class name, built with the content.
 */
public class SiteSelectedEvent {

    private String content;

    public SiteSelectedEvent() {
    }

    public SiteSelectedEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
