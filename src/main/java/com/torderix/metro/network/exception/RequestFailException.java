/*
 * An ApiException with a message and the failing interface, but no errcode.
 */
package com.torderix.metro.network.exception;

/**
 * HTTP 状态不是 2xx.
 */
public class RequestFailException extends ApiException {

    public RequestFailException(String message, String api) {
        super(message);
        setApi(api);
    }
}
