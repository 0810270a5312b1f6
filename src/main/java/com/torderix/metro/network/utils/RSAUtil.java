/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding. The key and IV are the
 * raw UTF-8 bytes of the given strings, and ciphertext is carried as Android Base64.
 */
package com.torderix.metro.network.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RSAUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String AES = "AES";

    /**
     * AES/CBC 加密
     */
    public static String encrypt(String plainText, String key, String ivParameter)
        throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 length must be 16, 24 or 32 bytes, and the IV must be 16 bytes; any
        // other length makes init throw.
        SecretKeySpec secretKeySpec =
            new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES);
        IvParameterSpec parameterSpec = new IvParameterSpec(ivParameter.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, parameterSpec);
        final byte[] bytes = cipher.doFinal((plainText.getBytes(StandardCharsets.UTF_8)));
        final String encrypt = Base64.encodeToString(bytes, Base64.DEFAULT);
        // The result is "AES/CBC:" + iv + "," + Base64 text. Base64.DEFAULT may insert line breaks
        // into that text.
        return "AES/CBC:" + ivParameter + "," + encrypt;
    }

    /**
     * AES/CBC 解密
     */
    public static String decrypt(String cipherText, String key, String ivParameter)
        throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        SecretKeySpec secretKeySpec =
            new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES);
        IvParameterSpec parameterSpec = new IvParameterSpec(ivParameter.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, parameterSpec);
        // Expects only the Base64 ciphertext, so the "AES/CBC:iv," prefix that encrypt adds must
        // be stripped first; DEFAULT decoding tolerates the line breaks.
        byte[] decrypted =  cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
