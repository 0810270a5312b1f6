/*
 * Signs outgoing requests and checks signed responses for the "Gateway" config. generateSignature
 * builds one string of key=value pairs in alphabetical key order. It takes the app id, the body or
 * a file-md5 header, a fresh timestamp, nonce and sequence, and the RSA-encrypted AES key when
 * there is one. It signs that string with HttpReqParamUtil and returns the generated values under
 * the names that verifySignature reads back. verifySignature accepts a response only when its
 * nonce header matches the request's nonce and HttpRespUtil accepts the signature over the
 * response fields and body.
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

public class GatewaySignatureStrategy implements SignatureStrategy {

    @Override
    public Map<String, String> generateSignature(Headers headers, String body, String aesKey) {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("Gateway");
        String random = "";
        // With a null or empty aesKey, random stays "" and the random field is left out of both
        // the signed string and the returned map.
        if (!TextUtils.isEmpty(aesKey)) {
            random = Rsa.encryptByPublicKey(aesKey, httpConfig.getPublicKey());
        }
        String timeStamp = System.currentTimeMillis() + "";
        // The nonce starts with the same millisecond timestamp that is signed and ends with
        // SequenceUtil.genRandomNum output. Two calls in the same millisecond therefore differ
        // only in that tail.
        String nonce = timeStamp + SequenceUtil.genRandomNum(18);
        String sequence = SequenceUtil.genSequence(10);
        String appId = httpConfig.getAppId();
        String version = "0200";
        // a file-md5 header replaces the body in the signed message
        String message = body;
        // OkHttp's Headers.get returns null when the header is absent, and a null or empty value
        // leaves the body as the signed message.
        String fileMd5 = headers.get("file-md5");
        if (!TextUtils.isEmpty(fileMd5)) {
            message = fileMd5;
        }
        String signOriData;
        // The pairs are joined in alphabetical key order, and random is placed between nonce and
        // sequence only when present. For example, with no key the string reads
        // appid=…&message=…&nonce=…&sequence=…&timestamp=…&version=0200. Any change of order or
        // separator changes the signed text.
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

        // The map holds the generated values and the signature but not appid or message, so
        // whoever signs for the message must get those two elsewhere.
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
        // The config is looked up again on each verification rather than cached.
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("Gateway");
        String reqNonce = requestHeaders.get("nonce");
        String signature = responseHeaders.get("signature");
        String appId = responseHeaders.get("appid");
        String timeStamp = responseHeaders.get("timestamp");
        String nonce = responseHeaders.get("nonce");
        String sequence = responseHeaders.get("sequence");
        // TextUtils.equals counts two nulls as equal, so responses and requests that both lack a
        // nonce header still reach checkResponse. Any other mismatch returns false without
        // checking the signature.
        if(TextUtils.equals(reqNonce, nonce)){
            return HttpRespUtil.checkResponse(signature, appId, nonce, sequence, timeStamp, respBody, httpConfig.getPublicKey());
        }
        return false;
    }
}
