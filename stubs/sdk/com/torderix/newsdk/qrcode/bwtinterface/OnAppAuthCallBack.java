// Stand-in for the offline ride-code SDK (com.torderix.newsdk.qrcode, a separate SDK library no registry serves).
// Replaces its OnAppAuthCallBack: asked when the SDK holds no authorisation for the user.
package com.torderix.newsdk.qrcode.bwtinterface;

public interface OnAppAuthCallBack {
    /** random: a nonce; sdkVersion: this SDK's version; sequence: the request sequence; userId: the user. */
    void onAppAuth(String random, String sdkVersion, String sequence, String userId, AuthApplyCallBack back);
}
