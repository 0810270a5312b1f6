/*
 * Signs request bodies and checks signed responses. generateSignature joins appid, body, nonce,
 * the optional encrypted random, sequence, timestamp and version into one string, signs it with
 * the configured public key, and returns those values as headers. verifySignature then checks that
 * the response echoes the request's nonce before passing the response fields to the response
 * checker. Both methods read the config registered as "MSXLocal".
 */
package com.torderix.msx.ncb.http;

import android.text.TextUtils;

import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.strategy.SignatureStrategy;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.metro.network.utils.HttpRespUtil;
import com.torderix.metro.network.utils.SequenceUtil;
import com.hjy.encryption.Rsa;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * 请求参数进行签名时按什么规则进行签名逻辑
 */
public class MSXChangZhouSignatureStrategy implements SignatureStrategy {

    @Override
    public Map<String, String> generateSignature(Headers headers, String body, String random) {
        BwtHttpConfig bizConfig = BwtHttpManager.getInstance().getHttpConfig("MSXLocal");
        String encodedRandom = "";
        // The random value is RSA-encrypted with the configured public key only when one is
        // supplied; otherwise encodedRandom stays empty and random is left out of both the signed
        // string and the headers.
        if (!TextUtils.isEmpty(random)) {
            encodedRandom = Rsa.encryptByPublicKey(random, bizConfig.getPublicKey());
        }
        String timestamp = System.currentTimeMillis() + "";
        // The nonce is the timestamp text followed by genRandomNum(18); verifySignature later
        // requires the response to echo exactly this value.
        String nonce = timestamp + SequenceUtil.genRandomNum(18);
        String sequence = SequenceUtil.genSequence(10);
        String signature;
        String appId = bizConfig.getAppId();
        String version = "0200";
        // Keys appear in alphabetical order, with random placed between nonce and sequence only
        // when present; the body is inserted as-is, without escaping.
        if (!TextUtils.isEmpty(encodedRandom)) {
            signature = "appid=" + appId + "&message=" + body + "&nonce=" + nonce + "&random=" + encodedRandom + "&sequence=" + sequence + "&timestamp=" + timestamp + "&version=" + version;
        } else {
            signature = "appid=" + appId + "&message=" + body + "&nonce=" + nonce + "&sequence=" + sequence + "&timestamp=" + timestamp + "&version=" + version;
        }
        // Only this signed result is sent in the signature header; the plain string is never sent.
        signature = HttpReqParamUtil.signReqJsonBody(signature, bizConfig.getPublicKey());
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("timestamp", timestamp);
        headerMap.put("nonce", nonce);
        headerMap.put("sequence", sequence);
        headerMap.put("version", version);
        headerMap.put("signature", signature);
        if (!TextUtils.isEmpty(encodedRandom)) {
            headerMap.put("random", encodedRandom);
        }
        return headerMap;
    }

    @Override
    public boolean verifySignature(Headers requestHeader, Headers responseHeader, String encryptedResponse) {
        BwtHttpConfig bizConfig = BwtHttpManager.getInstance().getHttpConfig("MSXLocal");

        String requestNonce = requestHeader.get("nonce");
        // 服务器返回信息
        String signature = responseHeader.get("signature");
        String appId = responseHeader.get("appid");
        String retTimestamp = responseHeader.get("timestamp");
        String retNonce = responseHeader.get("nonce");
        String retSequence = responseHeader.get("sequence");

        String publicKey = bizConfig.getPublicKey();
        // 判断请求头和响应头的nonce是否是前后一致，一致则继续验证数据
        return TextUtils.equals(requestNonce, retNonce) && HttpRespUtil.checkResponse(signature, appId, retNonce, retSequence, retTimestamp, encryptedResponse, publicKey);
    }
}
