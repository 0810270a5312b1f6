/*
 * Mutable holder of one result: the constructors set the code alone or all three fields, and the
 * setters let a result be filled step by step.
 */
package com.melrerex.gzmetrolite.http;

/**
 * What GzPresenter.call reports to the host: code (10000 success, 2000x failures), message, data.
 */
public class APIResult {
    private int code;
    private String message;
    private String data;

    public APIResult() {
    }

    /**
     * Message and data stay null here, so readers must expect null.
     */
    public APIResult(int code) {
        this.code = code;
    }

    public APIResult(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
