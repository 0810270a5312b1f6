package com.melrerex.gzmetrolite.http;

/**
 * A server answer: code, msg, and data (the JSON of the data field as text).
 */
public class ApiResponse {
    private String code;
    private String msg;
    private String data;

    public ApiResponse(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
