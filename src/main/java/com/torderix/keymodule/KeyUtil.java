/*
 * XOR cipher over strings with a repeating key: encryption writes each XORed character as a
 * three-digit decimal code, and decryption parses those codes and XORs again with the same key to
 * restore the text.
 */
package com.torderix.keymodule;

import android.util.Log;

/**
 * 密钥加解密相关
 */
public class KeyUtil {

    /**
     * 采用异或运算进行加密，加密结果转成字符串
     *
     * @param str1 待加密字符串
     * @param str2 密钥
     * @return 加密后字符串
     */
    public static String encryptByXor(String str1, String str2) {
        int[] cipherchar = new int[str1.length()];

        int m = 0;
        // m wraps to 0 at the key's end, so the key repeats; it must be non-empty.
        for (int j = 0; j < str1.length(); j++, m++) {
            if (m == str2.length()) {
                m = 0;
            }

            cipherchar[j] = str1.charAt(j) ^ str2.charAt(m);
        }

        String s = "";
        String miwen = "";
        for (int i = 0; i < str1.length(); i++) {
            // Zero-pads to three digits: 'a' (97) XOR key 'b' (98) is 3, written "003".
            if (cipherchar[i] < 10) {
                miwen = "00" + cipherchar[i] + "";
            } else if (cipherchar[i] < 100) {
                miwen = "0" + cipherchar[i] + "";
            }
            s = s + miwen;
        }

        return s;
    }

    /**
     * 采用异或进行解密，解密结果为字符串
     * @param str1 待解密字符串
     * @param str2 密钥
     * @return 解密后字符串
     */
    public static String decryptByXor(String str1, String str2) {
        try {
            int n = 0;
            char[] cipherchar2 = new char[str1.length() / 3];
            // Takes three-digit groups and drops any leftover tail; "003" with key "b" gives 3 XOR
            // 98 = 97, which is 'a'.
            for (int lop = 0; lop < str1.length() / 3; lop++, n++) {
                if (n == str2.length()) {
                    n = 0;
                }
                String aaa = str1.substring(lop * 3, lop * 3 + 3);
                int aa = Integer.parseInt(aaa);
                char cc = (char) aa;
                cipherchar2[lop] = (char) (cc ^ str2.charAt(n));
            }

            String b = "";
            for (int k = 0; k < str1.length() / 3; k++) {
                String c = cipherchar2[k] + "";
                b = b + c;
            }
            return b;
        } catch (Exception e) {
            Log.e("decryptByXor", "decryptByXor: ", e);
            return "";
        }

    }
}
