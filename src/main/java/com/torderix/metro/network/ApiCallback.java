package com.torderix.metro.network;

/**
 * Result of a call made through BaseApi.toSubscribe, on the main thread.
 */
public interface ApiCallback<T> {

    void onSucc(T t);

    void onError(Throwable throwable);
}
