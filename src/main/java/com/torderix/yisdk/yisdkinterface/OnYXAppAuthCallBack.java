package com.torderix.yisdk.yisdkinterface;

/**
 * Asked by the Yi SDK when it holds no authorisation for the user: random (nonce), the SDK version,
 * sequence and the user id, and where to send the answer.
 */
public interface OnYXAppAuthCallBack {
    void onAppAuth(String random, String sdkVersion, String sequence, String userId, OnYXAuthApplyCallBack authApplyCallBack);
}
