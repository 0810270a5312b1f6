// Stand-in for com.hjy.encryption.Rsa (an encryption helper library not served by any registry):
// RSA/ECB/PKCS1Padding with javax.crypto on X.509 public keys given in Base64, data in Base64.
package com.hjy.encryption;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class Rsa {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static RSAPublicKey publicKey(String key) throws Exception {
        byte[] der = Base64.decode(key.replaceAll("\\s", ""), Base64.DEFAULT);
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * Encrypts the UTF-8 text with the public key (in blocks when longer than one RSA block) and
     * returns Base64 without line breaks; null on a bad key.
     */
    public static String encryptByPublicKey(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            RSAPublicKey pk = publicKey(key);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, pk);
            int block = pk.getModulus().bitLength() / 8 - 11;
            byte[] out = run(cipher, data.getBytes(StandardCharsets.UTF_8), block);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts Base64 data that was encrypted with the matching private key (a signature), giving
     * the UTF-8 text; null when it does not decrypt with this key.
     */
    public static String decryptByPublicKey(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            RSAPublicKey pk = publicKey(key);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, pk);
            int block = pk.getModulus().bitLength() / 8;
            byte[] out = run(cipher, Base64.decode(data, Base64.DEFAULT), block);
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] run(Cipher cipher, byte[] input, int block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }
}
