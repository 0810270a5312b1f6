package com.melrerex.gzmetrolite.utils;

import android.content.Context;

import com.melrerex.gzmetrolite.utils.cache.CacheStore;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The code data last handed out by the server (kept so a code can be shown offline), and the
 * card code built from it: card data + channel + time (8 hex digits, Unix seconds) + the first
 * 16 hex digits of HMAC-SHA256 over those and the buffer, keyed with the user's key.
 */
public class QrCodeStorage {
    private static final String KEY_CODE_DATA = "key_user_qrcode_data";

    public static String getCodeData(Context context) {
        return CacheStore.getInstance(context).get(KEY_CODE_DATA);
    }

    public static String getQrCode(Context context) {
        return getCodeData(context);
    }

    public static void saveCodeData(Context context, String data) {
        CacheStore.getInstance(context).put(KEY_CODE_DATA, data);
    }

    public static void clearCodeData(Context context) {
        CacheStore.getInstance(context).remove(KEY_CODE_DATA);
    }

    public static void clear(Context context) {
        clearCodeData(context);
    }

    /** Throws NullPointerException when a part is missing. */
    public static String generateCardCode(Context context, String cardData, String currchannel,
                                          String userperkey, String buffer) {
        if (cardData == null || currchannel == null || userperkey == null || buffer == null) {
            throw new NullPointerException("code data incomplete");
        }
        String time = String.format("%08X", System.currentTimeMillis() / 1000);
        String body = cardData + currchannel + time;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(userperkey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal((body + buffer).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(body);
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02X", sign[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException | IllegalArgumentException e) {
            MLog.exception(e);
            return "";
        }
    }
}
