package com.melrerex.gzmetrolite.http;

/**
 * Answer of one HttpClient request, on the main thread. A server answer comes to onResponse,
 * which hands it to onSuccess; a network or parse error comes to onError, which hands it on to
 * onFailure and then onFail. Override the step you need.
 */
public abstract class HttpCallback {
    public void onResponse(ApiResponse apiResponse) {
        onSuccess(apiResponse);
    }

    public void onSuccess(ApiResponse apiResponse) {
    }

    public void onError(int errCode, String errMsg) {
        onFailure(errCode, errMsg);
    }

    public void onFailure(int errCode, String errMsg) {
        onFail(errCode, errMsg);
    }

    public void onFail(int errCode, String errMsg) {
    }
}
