/*
 * Signs upload requests under the "GatewayUpload" config and verifies their responses. Unlike the
 * business signing, the signed message is always "{}" rather than the body, and the value of the
 * request's "fileMd5" header is appended as a trailing "filemd5" field. Verification checks that
 * the response echoes the request nonce and then passes the response's own fileMd5 header to the
 * signature check.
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

public class FileUploadSignatureStrategy implements SignatureStrategy {

    @Override
    public Map<String, String> generateSignature(Headers headers, String message, String reqAesKey) {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("GatewayUpload");
        String randomStr = "";
        if (!TextUtils.isEmpty(reqAesKey)) {
            randomStr = Rsa.encryptByPublicKey(reqAesKey,httpConfig.getPublicKey());
        }
        String timestamp = System.currentTimeMillis() + "";
        String nonce = timestamp + SequenceUtil.genRandomNum(18);
        String sequence = SequenceUtil.genSequence(10);
        String version = "0200";
        String appid = httpConfig.getAppId();
        // The body text is never signed here; the message field is the constant "{}" and the file
        // is represented by its hash instead.
        String bodyStr = "{}";
        // Read from "fileMd5", not the "file-md5" header used by the other strategies; if absent,
        // Java string concatenation writes "null" into the signed string.
        String fileMd5 = headers.get("fileMd5");
        String signMsgStr = "";
        if (TextUtils.isEmpty(randomStr)) {
            // E.g. "appid=A&message={}&nonce=N&sequence=S&timestamp=T&version=0200&filemd5=H":
            // filemd5 comes last, after version.
            signMsgStr = "appid=" + appid +  "&message=" + bodyStr + "&nonce=" + nonce + "&sequence=" + sequence + "&timestamp=" + timestamp + "&version=" + version + "&filemd5=" + fileMd5;
        } else {
            signMsgStr = "appid=" + appid + "&message=" + bodyStr + "&nonce=" + nonce + "&random=" + randomStr + "&sequence=" + sequence + "&timestamp=" + timestamp + "&version=" + version + "&filemd5=" + fileMd5;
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
    public boolean verifySignature(Headers requestHeaders, Headers responseHeaders, String message) {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("GatewayUpload");
        String reqNonce = requestHeaders.get("nonce");

        String signature = responseHeaders.get("signature");
        String appId = responseHeaders.get("appid");
        String timestamp = responseHeaders.get("timestamp");
        String nonce = responseHeaders.get("nonce");
        String sequence = responseHeaders.get("sequence");
        // Taken from the response headers, not the request's, and checked with the eight-argument
        // form of checkResponse.
        String fileMd5 = responseHeaders.get("fileMd5");

        boolean verifyResult = true;
        // A mismatch returns false without checking the signature; two absent nonces count as
        // equal.
        if (!TextUtils.equals(reqNonce, nonce)) {
            verifyResult = false;
        }
        if(verifyResult){
            verifyResult = HttpRespUtil.checkResponse(signature,appId,nonce,sequence,timestamp,message,fileMd5,httpConfig.getPublicKey());
        }
        return verifyResult;
    }
}
