package com.torderix.metro.reactnative.event;

/**
 * EventBus event: a navigation place was selected; content is the selection (JSON).
 * Posted from JS through {@link BwtRNEventModule#sendNativeEvent} by class name, built with the content.
 */
public class NavigationPointSelectedEvent {

    private String content;

    public NavigationPointSelectedEvent() {
    }

    public NavigationPointSelectedEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
