/*
 * Produces per-request signature headers from headers, body text and AES key, and checks a
 * response's signature against its request.
 */
package com.torderix.metro.network.strategy;

import java.util.Map;

import okhttp3.Headers;

/**
 * 接口签名策略
 */
public interface SignatureStrategy {

    Map<String,String> generateSignature(Headers headers, String message, String reqAesKey);

    boolean verifySignature(Headers request, Headers response, String message);

}
