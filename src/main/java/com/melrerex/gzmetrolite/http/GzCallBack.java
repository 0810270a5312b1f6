package com.melrerex.gzmetrolite.http;

/**
 * The host's callback of GzPresenter.call: onStart, then onSuccess or onFail.
 */
public abstract class GzCallBack {
    public void onStart() {
    }

    public void onSuccess(APIResult result) {
    }

    public void onFail(int errorCode, String errorMsg) {
    }
}
