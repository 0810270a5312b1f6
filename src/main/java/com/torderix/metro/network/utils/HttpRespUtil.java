/*
 * Checks that a server response is signed with the expected RSA public key. Each checker builds a
 * plain string: the bare body, or an appid/message/nonce/sequence/timestamp query with an optional
 * trailing filemd5. It hashes that string with MD5 and compares the hash, ignoring case, with the
 * text recovered by decrypting the signature with the public key. Recovery tries the library Rsa
 * helper first and falls back to the local JCA decryption below. Missing required fields or any
 * null along the way give false.
 */
package com.torderix.metro.network.utils;

import android.text.TextUtils;

import com.hjy.encryption.Base64;
import com.hjy.encryption.Hash;
import com.hjy.encryption.Rsa;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;

/**
 * 请求响应工具类
 */
public class HttpRespUtil {

    /**
     * 验证响应报文
     */
    public static boolean checkResponse(String signature, String bizContent, String rsaPublic) {
        // Only the body is signed here: the MD5 of bizContent (an empty string when null) must
        // match the recovered text, and an empty signature fails at once.
        boolean result = false;

        if (TextUtils.isEmpty(signature)) {
            return result;
        }

        String decryNewBizContent = "";
        if (bizContent != null) {
            decryNewBizContent = bizContent;
        }

        String md5 = null;
        String sign = null;

        md5 = Hash.getMD5(decryNewBizContent);
        // The local JCA path runs only when the library call returns null, and it also returns
        // null on any error, so a bad key or signature just yields false.
        sign = Rsa.decryptByPublicKey(signature, rsaPublic);
        if (sign == null) {
            sign = decryptByPublicKey(signature, rsaPublic);
        }

        // A null hash or null recovered text counts as a mismatch, never as a pass.
        if (md5 != null && sign != null) {
            result = md5.equalsIgnoreCase(sign);
        } else {
            result = false;
        }

        return result;
    }

    public static boolean checkResponse(String signature, String platformTypeId, String nonce,
                                        String sequence, String timestamp, String bizContent,
                                        String rsaPublic) {

        // Signature, timestamp, nonce and platformTypeId must be non-empty, but sequence is not
        // checked; a null sequence is concatenated as the text "null".
        boolean result = false;

        if (TextUtils.isEmpty(signature)) {
            return result;
        }

        if (TextUtils.isEmpty(timestamp)) {
            return result;
        }

        if (TextUtils.isEmpty(nonce)) {
            return result;
        }

        if (TextUtils.isEmpty(platformTypeId)) {
            return result;
        }

        if (bizContent == null) {
            bizContent = "";
        }

        // Field order is fixed and must match the signer's; e.g. appid "A1", body "{}", nonce "n",
        // sequence "7", timestamp "t" gives "appid=A1&message={}&nonce=n&sequence=7&timestamp=t".
        String strBuf =
            "appid=" + platformTypeId + "&message=" + bizContent + "&nonce=" + nonce + "&sequence="
                + sequence + "&timestamp=" + timestamp;

        String md5 = null;
        String sign = null;
        md5 = Hash.getMD5(strBuf);

        sign = Rsa.decryptByPublicKey(signature, rsaPublic);
        if (sign == null) {
            sign = decryptByPublicKey(signature, rsaPublic);
        }
        if (md5 != null && sign != null) {
            result = md5.equalsIgnoreCase(sign);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 0400接口验证专用接口
     */
    public static boolean check0400Response(String signature, String platformTypeId, String nonce,
                                            String sequence, String timestamp, String bizContent,
                                            String rsaPublic) {

        // Builds the same string and applies the same field rules as the seven-argument
        // checkResponse; only the handling of the library call differs.
        boolean result = false;

        if (TextUtils.isEmpty(signature)) {
            return result;
        }

        if (TextUtils.isEmpty(timestamp)) {
            return result;
        }

        if (TextUtils.isEmpty(nonce)) {
            return result;
        }

        if (TextUtils.isEmpty(platformTypeId)) {
            return result;
        }

        if (bizContent == null) {
            bizContent = "";
        }

        String strBuf =
            "appid=" + platformTypeId + "&message=" + bizContent + "&nonce=" + nonce + "&sequence="
                + sequence + "&timestamp=" + timestamp;

        String md5 = null;
        String sign = null;
        md5 = Hash.getMD5(strBuf);

        // Any exception thrown by the library call is rethrown wrapped in a RuntimeException, so
        // the caller gets an exception instead of the fallback below.
        try {
            sign = Rsa.decryptByPublicKey(signature, rsaPublic);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        if (sign == null) {
            sign = decryptByPublicKey(signature, rsaPublic);
        }
        if (md5 != null && sign != null) {
            result = md5.equalsIgnoreCase(sign);
        } else {
            result = false;
        }

        return result;
    }

    public static boolean checkResponse(String signature, String platformTypeId, String nonce,
                                        String sequence, String timestamp, String bizContent,
                                        String filemd5, String rsaPublic) {

        // Same rules as the seven-argument overload, with "&filemd5=" plus filemd5 appended last;
        // filemd5 is not checked, so null becomes "filemd5=null".
        boolean result = false;

        if (TextUtils.isEmpty(signature)) {
            return result;
        }

        if (TextUtils.isEmpty(timestamp)) {
            return result;
        }

        if (TextUtils.isEmpty(nonce)) {
            return result;
        }

        if (TextUtils.isEmpty(platformTypeId)) {
            return result;
        }

        if (bizContent == null) {
            bizContent = "";
        }

        String strBuf =
            "appid=" + platformTypeId + "&message=" + bizContent + "&nonce=" + nonce + "&sequence="
                + sequence + "&timestamp=" + timestamp + "&filemd5=" + filemd5;

        String md5 = null;
        String sign = null;
        md5 = Hash.getMD5(strBuf);
        sign = Rsa.decryptByPublicKey(signature, rsaPublic);
        if (sign == null) {
            sign = decryptByPublicKey(signature, rsaPublic);
        }
        if (md5 != null && sign != null) {
            result = md5.equalsIgnoreCase(sign);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 用公钥解密
     */
    public static String decryptByPublicKey(String data, String key) {
        // Decodes the signature with this library's Base64 using flag 2 and passes the key as the
        // UTF-8 bytes of its Base64 text, which the private overload decodes. The result is read
        // as UTF-8. Any exception, including a NullPointerException from null data or key, is
        // printed and turned into null.
        try {
            byte[] bytes = Base64.decode(data.getBytes(), 2);
            byte[] decodedData = decryptByPublicKey(bytes, key.getBytes("utf-8"));
            return new String(decodedData, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 公钥解密
     */
    private static byte[] decryptByPublicKey(byte[] data, byte[] key) throws Exception {
        // 对公钥解密
        byte[] keyBytes = Base64.decode(key, 2);
        // 取得公钥 二进制密钥的解密
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        // The decoded key must be an X.509 SubjectPublicKeyInfo encoding of an RSA key; otherwise
        // generatePublic throws.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // 生成公钥
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        // 数据解密
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        // The cipher is requested by the bare algorithm name, so the provider's default RSA mode
        // and padding apply. Decrypting with the public key recovers data that was encrypted with
        // the matching private key.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // A single doFinal call handles one block: the input must be one ciphertext block for the
        // key size (for example 256 bytes for a 2048-bit key), otherwise it throws.
        return cipher.doFinal(data);
    }
}
