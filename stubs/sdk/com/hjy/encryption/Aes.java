// Stand-in for com.hjy.encryption.Aes (an encryption helper library not served by any registry):
// AES/ECB/PKCS5Padding with javax.crypto, result in Base64.
package com.hjy.encryption;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Aes {

    /**
     * Encrypts the UTF-8 text with AES/ECB/PKCS5Padding and returns it in Base64 (no line
     * breaks). The key's UTF-8 bytes are used as the AES key, cut or zero-padded to 16, 24 or 32
     * bytes. Null text or key gives null.
     */
    public static String encryptByECBPKCS5(String content, String key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
            byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The reverse of encryptByECBPKCS5; null when it cannot be decrypted.
     */
    public static String decryptByECBPKCS5(String content, String key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
            byte[] out = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] keyBytes(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        int size = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
        return Arrays.copyOf(raw, size);
    }
}
