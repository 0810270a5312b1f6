/*
 * Error code with a message, handed to listeners' onAdFailed.
 */
package com.solvaza.top.exception;

/**
 * Why an ad could not be loaded or shown.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same text as getMessage.
     */
    public String errorMsg() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
