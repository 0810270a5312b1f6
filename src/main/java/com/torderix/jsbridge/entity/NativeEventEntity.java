package com.torderix.jsbridge.entity;

/**
 * A page's native notification (type and its params as JSON text), carried in the content of the
 * "BWTWebviewNativeNotify" CommBizEvent.
 */
public class NativeEventEntity {

    private String type;
    private String result;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
