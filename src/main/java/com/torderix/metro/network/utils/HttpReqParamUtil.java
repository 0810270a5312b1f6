package com.torderix.metro.network.utils;

import com.hjy.encryption.Hash;
import com.hjy.encryption.Rsa;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request parameter helpers: AES keys, signatures, query strings.
 */
public class HttpReqParamUtil {

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random 16-character AES key.
     */
    public static String genAesKey() {
        return genAesKey(16);
    }

    /**
     * A random key of length letters and digits.
     */
    public static String genAesKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The request signature: the MD5 of the text, RSA-encrypted with the server's public key
     * (Base64). The server decrypts it with its private key and compares the MD5.
     */
    public static String signReqJsonBody(String text, String publicKey) {
        String md5 = Hash.getMD5(text == null ? "" : text);
        return Rsa.encryptByPublicKey(md5, publicKey);
    }

    /**
     * The entries sorted by key as "k1=v1&k2=v2"; empty values are left out.
     */
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (value == null || value.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }
}
