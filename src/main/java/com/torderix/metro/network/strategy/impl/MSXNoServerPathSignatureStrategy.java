/*
 * Signs request messages and checks response signatures for the "MSXLocalNoServerPath" config,
 * with the same simple scheme as MSXLocalSignatureStrategy. generateSignature signs the message
 * text as given with HttpReqParamUtil and adds the AES key, RSA-encrypted under the config's
 * public key, as random only when a key is supplied. verifySignature hands only the response
 * signature header and body to HttpRespUtil, with no nonce or timestamp check.
 */
package com.torderix.metro.network.strategy.impl;

import android.text.TextUtils;

import com.torderix.metro.network.BwtHttpConfig;
import com.torderix.metro.network.BwtHttpManager;
import com.torderix.metro.network.strategy.SignatureStrategy;
import com.torderix.metro.network.utils.HttpReqParamUtil;
import com.torderix.metro.network.utils.HttpRespUtil;
import com.hjy.encryption.Rsa;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

public class MSXNoServerPathSignatureStrategy implements SignatureStrategy {

    @Override
    public Map<String, String> generateSignature(Headers headers, String message, String aesKey) {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("MSXLocalNoServerPath");
        // No timestamp or nonce is mixed in, so the same message signed twice gives input
        // identical to that of HttpReqParamUtil.
        String signObject = HttpReqParamUtil.signReqJsonBody(message, httpConfig.getPublicKey());
        Map<String, String> signatureMap = new HashMap<>();
        signatureMap.put("signature", signObject);
        // A null or empty aesKey leaves random out, so the result then has the signature entry
        // only.
        if (!TextUtils.isEmpty(aesKey)) {
            String random = Rsa.encryptByPublicKey(aesKey, httpConfig.getPublicKey());
            signatureMap.put("random", random);
        }
        return signatureMap;
    }

    @Override
    public boolean verifySignature(Headers requestHeaders, Headers responseHeaders, String respBody) {
        BwtHttpConfig httpConfig = BwtHttpManager.getInstance().getHttpConfig("MSXLocalNoServerPath");
        // A missing signature header yields null from OkHttp, which is passed on to checkResponse
        // unchanged.
        String reqSignature = responseHeaders.get("signature");
        return HttpRespUtil.checkResponse(reqSignature, respBody, httpConfig.getPublicKey());
    }
}
