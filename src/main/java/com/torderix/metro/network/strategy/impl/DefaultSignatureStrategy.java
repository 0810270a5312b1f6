/*
 * Signature strategy that adds nothing and accepts everything: requests go out unsigned and every
 * response passes verification.
 */
package com.torderix.metro.network.strategy.impl;

import com.torderix.metro.network.strategy.SignatureStrategy;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 对请求参数不进行签名处理
 */
public class DefaultSignatureStrategy implements SignatureStrategy {

    /**
     * One map shared by all calls and only read by the request interceptor, which skips it while
     * it stays empty.
     */
    private Map<String,String> signMap = new HashMap<>();

    @Override
    public Map<String, String> generateSignature(Headers request, String message, String reqAesKey) {
        return signMap;
    }

    @Override
    public boolean verifySignature(Headers request, Headers response, String message) {
        return true;
    }

}
