/*
 * Signs requests and verifies responses for the "MSXLocal" config using the timestamp, nonce and
 * sequence scheme. Unlike the Gateway and Business_LX strategies, it signs the message argument as
 * given and ignores any file-md5 header. generateSignature builds the alphabetical key=value
 * string, signs it with HttpReqParamUtil and returns the generated fields in a new map.
 * verifySignature requires the response nonce to match the request nonce before HttpRespUtil
 * checks the signature over the response fields and body.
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

public class MSX0200SignatureStrategy implements SignatureStrategy {
    @Override
    public Map<String, String> generateSignature(Headers headers, String message, String aesKey) {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("MSXLocal");
        String random = "";
        // random, the AES key encrypted with the config's RSA public key, is produced only for a
        // non-empty aesKey and decides which string layout is used below.
        if (!TextUtils.isEmpty(aesKey)) {
            random = Rsa.encryptByPublicKey(aesKey, httpConfig.getPublicKey());
        }
        String timeStamp = System.currentTimeMillis() + "";
        // The nonce is the same timestamp used in the signed string, followed by
        // SequenceUtil.genRandomNum output, which keeps nonces apart within one millisecond.
        String nonce = timeStamp + SequenceUtil.genRandomNum(18);
        String sequence = SequenceUtil.genSequence(10);
        String appId = httpConfig.getAppId();
        String version = "0200";
        String signOriData;
        // The pairs follow alphabetical key order, and random sits between nonce and sequence only
        // when present. For example, appid=A&message=M&nonce=N&sequence=S&timestamp=T&version=0200
        // when there is no key. Any reordering changes what is signed.
        if (TextUtils.isEmpty(random)) {
            signOriData = "appid=" + appId + "&message=" +
                    message + "&nonce=" + nonce + "&sequence=" + sequence +
                    "&timestamp=" + timeStamp + "&version=" + version;
        } else {
            signOriData = "appid=" + appId + "&message=" +
                    message + "&nonce=" + nonce + "&random=" + random + "&sequence=" + sequence +
                    "&timestamp=" + timeStamp + "&version=" + version;
        }
        String signature = HttpReqParamUtil.signReqJsonBody(signOriData, httpConfig.getPublicKey());
        // Only the generated values and the signature go into the result; appid and message are
        // not repeated there.
        Map<String, String> signatureMap = new HashMap<>();
        signatureMap.put("timestamp", timeStamp);
        signatureMap.put("nonce", nonce);
        signatureMap.put("sequence", sequence);
        signatureMap.put("version", version);
        signatureMap.put("signature", signature);
        if (!TextUtils.isEmpty(random)) {
            signatureMap.put("random", random);
        }
        return signatureMap;
    }

    @Override
    public boolean verifySignature(Headers requestHeaders, Headers responseHeaders, String respBody) {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("MSXLocal");
        String reqNonce = requestHeaders.get("nonce");
        String signature = responseHeaders.get("signature");
        String appId = responseHeaders.get("appid");
        String timeStamp = responseHeaders.get("timestamp");
        String nonce = responseHeaders.get("nonce");
        String sequence = responseHeaders.get("sequence");
        // A nonce mismatch returns false without a signature check. TextUtils.equals treats two
        // null nonces as a match.
        if(TextUtils.equals(reqNonce, nonce)){
            return HttpRespUtil.checkResponse(signature, appId, nonce, sequence, timeStamp, respBody, httpConfig.getPublicKey());
        }
        return false;
    }
}
