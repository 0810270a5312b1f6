// Stand-in for the Shanghai metro Bluetooth ride-code library (com.zenvono.library core, shqrcode aar), which no registry serves.
// Replaces its QrCodeGenerator: builds the code bytes from the server's code data (user token, cert code,
// card MACs, time) and keeps the last one.
package com.zenvono.library.core;

import android.content.Context;

import com.zenvono.library.baen.MetroQrCodeInfo;
import com.zenvono.library.util.HexUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

public class QrCodeGenerator {
    private static byte[] sLast;

    static byte[] generate(MetroQrCodeInfo info) {
        String body = info.getCardType() + "|" + info.getCertCode() + "|" + info.getUserToken() + "|" + info.getLocation()
                + "|" + (System.currentTimeMillis() / 1000);
        String mac = digest(body + "|" + info.getCardMac() + "|" + info.getProcessDataMac() + "|" + info.getProcessKey());
        sLast = (body + "|" + mac).getBytes(StandardCharsets.UTF_8);
        return sLast;
    }

    public static String getQrCodeString() {
        return sLast == null ? null : new String(sLast, StandardCharsets.UTF_8);
    }

    public static byte[] getQrCodeBytes() {
        return sLast;
    }

    /** Refresh of a fare-adjustment (bom) code: its uid, card type and a digest of the request. */
    public static HashMap cloudBomRefresh(Context context, byte[] publicKey, int cardType, String uid, int keyType, String cloudBomRefresh) {
        HashMap<String, String> result = new HashMap<>();
        result.put("uid", uid);
        result.put("cardType", String.valueOf(cardType));
        result.put("refresh", digest(HexUtils.bytesToHexString(publicKey) + "|" + keyType + "|" + cloudBomRefresh));
        return result;
    }

    private static String digest(String text) {
        try {
            byte[] out = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexUtils.bytesToHexString(out).substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
