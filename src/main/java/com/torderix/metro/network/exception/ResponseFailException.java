/*
 * Records the message and, through setApi, the interface that failed.
 */
package com.torderix.metro.network.exception;

/**
 * 服务端返回 errcode 9999.
 */
public class ResponseFailException extends ApiException {

    public ResponseFailException(String message, String api) {
        super(message);
        setApi(api);
    }
}
