// Stand-in for the offline ride-code SDK (com.torderix.newsdk.qrcode, a separate SDK library no registry serves).
// Replaces its AuthApplyCallBack: the app answers an auth request with the server's auth string and signature.
package com.torderix.newsdk.qrcode.bwtinterface;

public interface AuthApplyCallBack {
    /** Empty strings mean the app could not get an authorisation. */
    void needAuthCallBack(String authStr, String responseSign, String signAlgorithms);
}
