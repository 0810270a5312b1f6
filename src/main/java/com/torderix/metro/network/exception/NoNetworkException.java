/*
 * A local ApiException carrying only a message, with no errcode or interface.
 */
package com.torderix.metro.network.exception;

/**
 * 请求前没有可用网络.
 */
public class NoNetworkException extends ApiException {

    public NoNetworkException(String message) {
        super(message);
    }
}
