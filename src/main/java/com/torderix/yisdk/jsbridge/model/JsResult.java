package com.torderix.yisdk.jsbridge.model;

/**
 * A result for the page: success and its data.
 */
public class JsResult {
    private boolean success;
    private Object data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
