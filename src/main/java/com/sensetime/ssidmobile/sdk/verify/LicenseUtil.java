package com.sensetime.ssidmobile.sdk.verify;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Puts the licence file's path into the form handed to the native licence loader: Base64 of its
 * UTF-8 bytes, so any path reaches native code as plain ASCII. The licence itself is checked by
 * the native library.
 */
public final class LicenseUtil {

    private LicenseUtil() {
    }

    public static String encode(String licensePath) {
        if (licensePath == null) {
            return null;
        }
        return Base64.encodeToString(licensePath.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
