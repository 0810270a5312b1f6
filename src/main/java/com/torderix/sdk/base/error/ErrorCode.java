package com.torderix.sdk.base.error;

/**
 * Error codes of the SDKs.
 */
public enum ErrorCode {
    PARAMETER_ERROR("10004", "参数错误");

    private final String code;
    private final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
