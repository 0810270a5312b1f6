// Stand-in for the offline ride-code SDK (com.torderix.newsdk.qrcode, a separate SDK library no registry serves).
// Replaces its OnAppAuthCallBack: asked when the SDK holds no authorisation for the user.
package com.torderix.newsdk.qrcode.bwtinterface;

public interface OnAppAuthCallBack {
    /** random: a nonce; sequence: the request sequence; sdkVersion: this SDK's version; userId: the user. */
    void onAppAuth(String random, String sequence, String sdkVersion, String userId, AuthApplyCallBack back);
}
