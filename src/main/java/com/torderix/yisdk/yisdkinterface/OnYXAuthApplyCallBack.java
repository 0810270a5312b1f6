package com.torderix.yisdk.yisdkinterface;

/**
 * App's answer to an authorisation request of the Yi SDK: the server's auth string and signature,
 * or empty strings when none could be had.
 */
public interface OnYXAuthApplyCallBack {
    void needAuthCallBack(String authStr, String responseSign, String signAlgorithms);
}
