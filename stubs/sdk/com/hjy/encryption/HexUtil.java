// Stand-in for com.hjy.encryption.HexUtil (an encryption helper library not served by any
// registry): hex text to bytes and back.
package com.hjy.encryption;

public class HexUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Bytes of a hex string (two characters per byte); an odd trailing character is ignored.
     */
    public static byte[] toByte(String hex) {
        if (hex == null) {
            return null;
        }
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
            out[2 * i + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
