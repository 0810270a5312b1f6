// Stand-in for com.hjy.encryption.Hash (an encryption helper library not served by any registry):
// MD5 digests as lower-case hex, computed with java.security.MessageDigest.
package com.hjy.encryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Hash {

    /**
     * MD5 of the UTF-8 text, or null for null.
     */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return HexUtil.toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * MD5 of the file's content, or null when it cannot be read.
     */
    public static String getMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return HexUtil.toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }
}
