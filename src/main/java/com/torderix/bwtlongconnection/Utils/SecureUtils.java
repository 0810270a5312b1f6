/*
 * Computes the MD5 digest of a string and returns it as lowercase hex, with no shared state.
 */
package com.torderix.bwtlongconnection.Utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecureUtils {

    /**
     * 对字符串进行MD5加密,并返回它的十六进制表现
     * @param plainTxt 明文
     * @return 消息结果,且为十六进制表现
     */
    public static String md5Hex(String plainTxt) {

        String signature = "";

        // Null or empty input returns the empty string, as does a missing MD5 provider.
        if (TextUtils.isEmpty(plainTxt)) {
            return signature;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(plainTxt.getBytes());

            for (byte b : digest) {
                // Masking with 0xFF maps negative bytes to 0..255, and a one-digit result gets a
                // leading zero, so byte 0x0A becomes "0a" and a full digest gives 32 characters.
                String shaHex = Integer.toHexString(b & 0xFF);
                if (shaHex.length() == 1)
                    signature += "0";
                signature += shaHex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return signature;
    }
}
