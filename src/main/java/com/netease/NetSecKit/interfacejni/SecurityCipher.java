/*
 * Wraps the shared native WB string calls with empty-input guards and adds a Base64 step for byte
 * arrays. The buffer methods reuse the string methods: bytes are Base64 encoded before the WB
 * encrypt, and the WB decrypt reply is decoded back to bytes. Native calls lock on
 * SecruityInfo.class, the lock the other wrappers use.
 */
package com.netease.NetSecKit.interfacejni;

import android.content.Context;
import android.util.Base64;

import com.netease.NetSecKit.impl.getInfo.GenInfoImpl;
import com.netease.NetSecKit.impl.getInfo.IGenInfo;

public class SecurityCipher {

    static {
        System.loadLibrary("netseckit-4.3.1");
    }

    IGenInfo genInfo;

    public SecurityCipher(final Context context) {
        synchronized (SecurityCipher.class) {
            if (this.genInfo == null) {
                this.genInfo = GenInfoImpl.getInstance(context);
            }
        }
    }

    /**
     * Null or empty input returns an empty string without a native call; the same guard applies to
     * getWBDecryptString.
     */
    public String getWBEncryptString(final String origInput) {
        String result = "";
        if (origInput != null && origInput.length() > 0) {
            synchronized (SecruityInfo.class) {
                result = this.genInfo.getWBEncryptString(origInput);
            }
        }
        return result;
    }

    public String getWBDecryptString(final String origInput) {
        String result = "";
        if (origInput != null && origInput.length() > 0) {
            synchronized (SecruityInfo.class) {
                result = this.genInfo.getWBDecryptString(origInput);
            }
        }
        return result;
    }

    public String getWBEncryptBuffer(final byte[] origInput) {
        String result = "";
        if (origInput != null && origInput.length > 0) {
            result = getWBEncryptString(encode(origInput));
        }
        return result;
    }

    /**
     * Null or empty input returns null. Otherwise the decrypt reply is Base64 decoded, so a reply
     * that is not valid Base64 makes decode throw IllegalArgumentException.
     */
    public byte[] getWBDecryptBuffer(final String origInput) {
        if (origInput != null && origInput.length() > 0) {
            String result = getWBDecryptString(origInput);
            return decode(result);
        }
        return null;
    }

    public static String encode(final byte[] input) {
        byte[] output = Base64.encode(input, 0);
        return new String(output);
    }

    public static byte[] decode(final String str) {
        byte[] input = str.getBytes();
        byte[] output = Base64.decode(input, 0);
        return output;
    }
}
