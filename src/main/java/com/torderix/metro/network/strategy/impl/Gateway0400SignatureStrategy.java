/*
 * Signs requests under the "Gateway" config with version "0400" and verifies their responses. The
 * flow matches the business signing: a fresh timestamp, nonce and sequence, a key=value string
 * over app id and body, a signature from HttpReqParamUtil, and those values returned as headers.
 * It differs in how the AES key becomes the "random" value, which here goes through
 * RSAUtil.encrypt with HttpReqParamUtil.genAesKey(8) as a third argument.
 */
package com.torderix.metro.network.strategy.impl;

import android.text.TextUtils;

import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.strategy.SignatureStrategy;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.metro.network.utils.HttpRespUtil;
import com.torderix.metro.network.utils.RSAUtil;
import com.torderix.metro.network.utils.SequenceUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class Gateway0400SignatureStrategy implements SignatureStrategy {

    @Override
    public Map<String, String> generateSignature(Headers request, String message, String reqAesKey) {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("Gateway");
        String randomStr = "";
        if (!TextUtils.isEmpty(reqAesKey)) {

            try {
                // Any failure is rethrown as an unchecked RuntimeException, so it leaves the
                // request interceptor as that rather than as an ApiException.
                randomStr = RSAUtil.encrypt(reqAesKey,httpConfig.getPublicKey(),HttpReqParamUtil.genAesKey(8));
            }catch (Exception e){
                throw new RuntimeException(e);
            }
        }
        String timestamp = System.currentTimeMillis() + "";
        // As with the other strategies, the nonce is prefixed with the timestamp used in the
        // signed string, and the response must echo it back.
        String nonce = timestamp + SequenceUtil.genRandomNum(18);
        String sequence = SequenceUtil.genSequence(10);
        String version = "0400";
        String appid = httpConfig.getAppId();
        String bodyStr = message;
        String signMsgStr = "";

        // a file-md5 header replaces the body in the signed message
        String fileMd5 = request.get("file-md5");
        // E.g. with a "file-md5" header H the signed string reads "...&message=H&..." and the body
        // text is ignored.
        if(!TextUtils.isEmpty(fileMd5)){
            bodyStr = fileMd5;
        }

        if (TextUtils.isEmpty(randomStr)) {
            signMsgStr = "appid=" + appid +  "&message=" + bodyStr + "&nonce=" + nonce + "&sequence=" + sequence + "&timestamp=" + timestamp + "&version=" + version;
        } else {
            signMsgStr = "appid=" + appid + "&message=" + bodyStr + "&nonce=" + nonce + "&random=" + randomStr + "&sequence=" + sequence + "&timestamp=" + timestamp + "&version=" + version;
        }

        // The signed string includes "random" only when an AES key was given, and that same value
        // is returned as the "random" header.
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
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("Gateway");
        String reqNonce = request.get("nonce");
        String signature = response.get("signature");
        String appId = response.get("appid");
        String timestamp = response.get("timestamp");
        String nonce = response.get("nonce");
        String sequence = response.get("sequence");

        boolean verifyResult = true;
        // The nonce check comes first; only a matching pair, or two absent nonces, reaches
        // checkResponse.
        if (!TextUtils.equals(reqNonce, nonce)) {
            verifyResult = false;
        }
        if(verifyResult){
            verifyResult = HttpRespUtil.checkResponse(signature,appId,nonce,sequence,timestamp,message,httpConfig.getPublicKey());
        }
        return verifyResult;
    }

}
