/*
 * Signs "Business" requests and verifies their responses. generateSignature builds a fresh
 * timestamp, nonce and sequence, joins them with the app id and body into one key=value string,
 * passes that with the configured public key to HttpReqParamUtil.signReqJsonBody, and returns the
 * values as headers for the request interceptor to merge. verifySignature requires the response to
 * echo the request's nonce before it checks the response signature.
 */
package com.torderix.metro.network.strategy.impl;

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
 * Business接口签名策略
 */
public class BusinessSignatureStrategy implements SignatureStrategy {

    @Override
    public Map<String,String> generateSignature(Headers headers, String message, String reqAesKey) {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("Business");
        String randomStr = "";
        if (!TextUtils.isEmpty(reqAesKey)) {
            // Only this RSA-encrypted form of the AES key travels, as the "random" header, and the
            // same value is part of the signed string.
            randomStr = Rsa.encryptByPublicKey(reqAesKey,httpConfig.getPublicKey());
        }
        String timestamp = System.currentTimeMillis() + "";
        // The nonce begins with the same millisecond timestamp: for timestamp T it is T followed
        // by SequenceUtil.genRandomNum(18).
        String nonce = timestamp + SequenceUtil.genRandomNum(18);
        String sequence = SequenceUtil.genSequence(10);
        // Fixed protocol version, both signed and sent as a header; it overrides any "version"
        // header from the header strategy.
        String version = "0200";
        String appid = httpConfig.getAppId();
        String bodyStr = message;

        String signMsgStr = "";

        // a file-md5 header replaces the body in the signed message
        String fileMd5 = headers.get("file-md5");
        if(!TextUtils.isEmpty(fileMd5)){
            bodyStr = fileMd5;
        }

        if (TextUtils.isEmpty(randomStr)) {
            // Keys are in fixed alphabetical order, e.g.
            // "appid=A&message={}&nonce=N&sequence=S&timestamp=T&version=0200". "random" is
            // inserted after nonce only when present.
            signMsgStr = "appid=" + appid +  "&message=" + bodyStr + "&nonce=" + nonce + "&sequence=" + sequence + "&timestamp=" + timestamp + "&version=" + version;
        } else {
            signMsgStr = "appid=" + appid + "&message=" + bodyStr + "&nonce=" + nonce + "&random=" + randomStr + "&sequence=" + sequence + "&timestamp=" + timestamp + "&version=" + version;
        }

        String signResult = HttpReqParamUtil.signReqJsonBody(signMsgStr, httpConfig.getPublicKey());

        Map<String,String> signMap = new HashMap<>();
        signMap.put("timestamp", timestamp);
        signMap.put("nonce", nonce);
        signMap.put("sequence", sequence);
        signMap.put("version", version);
        signMap.put("signature", signResult);
        if(!TextUtils.isEmpty(randomStr)){
            signMap.put("random", randomStr);
        }

        return signMap;
    }

    @Override
    public boolean verifySignature(Headers request, Headers response, String message) {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("Business");
        String reqNonce = request.get("nonce");
        String signature = response.get("signature");
        String appId = response.get("appid");
        String timestamp = response.get("timestamp");
        String nonce = response.get("nonce");
        String sequence = response.get("sequence");
        boolean verifyResult = true;
        // A mismatch returns false without checking the signature; two absent nonces count as
        // equal under TextUtils.equals, so verification then rests on checkResponse alone.
        if (!TextUtils.equals(reqNonce, nonce)) {
            verifyResult = false;
        }

        if(verifyResult){
            // Response headers are read by lower-case names such as "appid" and "nonce"; OkHttp
            // header lookup ignores case.
            verifyResult = HttpRespUtil.checkResponse(signature,appId,nonce,sequence,timestamp,message,httpConfig.getPublicKey());
        }
        return verifyResult;
    }

}
