package com.solvaza.top.bean;

/**
 * An extra ad source of the host app: its own ad server, asked with the user id and signed with its key.
 */
public class ExtendChannel {
    private final String name;
    private final String userId;
    private final String url;
    private final String key;

    public ExtendChannel(String name, String userId, String url, String key) {
        this.name = name;
        this.userId = userId;
        this.url = url;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }
}
