/*
 * A message-only ApiException; its errcode and interface both stay unset.
 */
package com.torderix.metro.network.exception;

/**
 * 响应体为空.
 */
public class ResponseEmptyException extends ApiException {

    public ResponseEmptyException(String message) {
        super(message);
    }
}
