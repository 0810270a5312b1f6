package com.torderix.metro.network.exception;

import java.io.IOException;

/**
 * A failed call: the server's errcode and errmsg, or a local failure with only a message. It is an
 * IOException so the OkHttp interceptors can throw it through the call.
 */
public class ApiException extends IOException {

    private String code;
    /**
     * The interface that failed, when known ("?" otherwise).
     */
    private String api;
    /**
     * Whether the common handling (login expired, new version) already showed something for it.
     */
    private boolean handled;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public boolean getHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
