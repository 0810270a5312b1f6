package com.torderix.yisdk.yisdkinterface;

/**
 * Asked by the Yi SDK when it holds no authorisation for the user: random (nonce), sequence, the
 * SDK version and the user id, and where to send the answer.
 */
public interface OnYXAppAuthCallBack {
    void onAppAuth(String random, String sequence, String sdkVersion, String userId, OnYXAuthApplyCallBack authApplyCallBack);
}
