/*
 * Keeps the message plus the failing interface; the errcode is never set.
 */
package com.torderix.metro.network.exception;

/**
 * 响应验签失败.
 */
public class SignInvalidException extends ApiException {

    public SignInvalidException(String message, String api) {
        super(message);
        setApi(api);
    }
}
