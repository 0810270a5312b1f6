/*
 * Body of a reply packet, holding a status code and a message. It has setters for the JSON mapper
 * and a compact toString that appears inside BasePacket's output.
 */
package com.torderix.bwtlongconnection.response;

/**
 * 回执消息体
 */
public class BaseResponsePacket {

    private int code;
    private String message;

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

    @Override
    public String toString() {
        return "{code=" + code + ", message='" + message + "'}";
    }
}
