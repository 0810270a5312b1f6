/*
 * Keeps string and byte-array values in native local storage under string keys, through the shared
 * GenInfoImpl. Strings are turned into bytes with the platform default charset on the way in and
 * rebuilt the same way on the way out. Byte arrays are stored and returned as given, under the
 * caller's key plus a suffix. Null or empty arguments are rejected up front with status 3, or with
 * an empty or null value for reads, and native calls lock on SecruityInfo.class like the other
 * wrappers.
 */
package com.netease.NetSecKit.interfacejni;

import android.content.Context;

import com.netease.NetSecKit.impl.getInfo.GenInfoImpl;
import com.netease.NetSecKit.impl.getInfo.IGenInfo;

public class SecurityStore {
    static {
        System.loadLibrary("");
    }

    IGenInfo genInfo;

    public SecurityStore(final Context context) {
        synchronized (SecruityInfo.class) {
            if (this.genInfo == null) {
                this.genInfo = GenInfoImpl.getInstance(context);
            }
        }
    }

    /*
     * 将字符串逐字符与密码循环异或
     */
    private String xorWithPassword(final String text, final String password) {
        // Each char of text is XORed with the password char at the same index modulo the password
        // length. For example, "abc" with "xy" pairs a^x, b^y, c^x, and the output has the length
        // of text. A non-empty password is needed whenever text is non-empty.
        char[] pwdchars = password.toCharArray();
        StringBuffer strb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            strb.append((char) (text.charAt(i) ^ pwdchars[i % pwdchars.length]));
        }
        return strb.toString();
    }

    /**
     * Returns 3 for a null or empty value or key without a native call; otherwise it returns the
     * status from EncryptStringToLocal.
     */
    public int putString(final String urlstr, final String origInput) {

        if (origInput == null || origInput.length() == 0) {
            return 3;
        }

        if (urlstr == null || urlstr.equals("") || urlstr.length() <= 0) {
            return 3;
        }

        byte[] data = strToByteArray(origInput);
        synchronized (SecruityInfo.class) {
            return this.genInfo.EncryptStringToLocal(urlstr, data);
        }
    }

    /**
     * A private overload used by putByteArray to store bytes as given, with no charset round trip.
     */
    private int putString(final String urlstr, final byte[] origInput) {
        synchronized (SecruityInfo.class) {
            return this.genInfo.EncryptStringToLocal(urlstr, origInput);
        }
    }

    /**
     * A null array from the native read is passed through byteArrayToStr as null, so the caller
     * gets an empty string.
     */
    public String getString(final String urlstr) {
        String result = "";

        if (urlstr == null || urlstr.equals("") || urlstr.length() <= 0) {
            return result;
        }

        byte[] origInput = getDataFromLocal(urlstr);

        String data = byteArrayToStr(origInput);
        if (data == null) {
            return result;
        }
        result = data;
        return result;
    }

    /**
     * The old entry is removed first, and the new value is written only if removal returned 0. Any
     * other removal status is returned as is and nothing is written.
     */
    public int updateString(final String urlstr, final String origInput) {

        if (origInput == null || origInput.length() <= 0) {
            return 3;
        }

        if (urlstr == null || urlstr.equals("") || urlstr.length() <= 0) {
            return 3;
        }

        int ret;
        synchronized (SecruityInfo.class) {
            ret = this.genInfo.RemoveStringFromLocal(urlstr);
        }
        if (ret == 0) {
            byte[] data = strToByteArray(origInput);
            synchronized (SecruityInfo.class) {
                ret = this.genInfo.EncryptStringToLocal(urlstr, data);
            }
        }
        return ret;
    }

    private byte[] getDataFromLocal(final String origInput) {
        synchronized (SecruityInfo.class) {
            return this.genInfo.DecryptStringFromLocal(origInput);
        }
    }

    public int removeString(final String origInput) {

        if (origInput == null || origInput.equals("") || origInput.length() <= 0) {
            return 3;
        }
        synchronized (SecruityInfo.class) {
            return this.genInfo.RemoveStringFromLocal(origInput);
        }
    }

    /**
     * Bytes go under the caller's key with the xorWithPassword suffix appended. getByteArray,
     * removeByteArray and updateByteArray build the same key, so all four address one entry.
     */
    public int putByteArray(final String urlstr, final byte[] origInput) {

        if ((urlstr == null) || (urlstr.equals("")) || (urlstr.length() <= 0)) {
            return 3;
        }

        if ((origInput == null) || (origInput.length <= 0)) {
            return 3;
        }
        String newUrlstr = urlstr
                + xorWithPassword("", "");
        return putString(newUrlstr, origInput);
    }

    /**
     * Returns null for a null or empty key; otherwise it returns the bytes as read from native
     * storage under the suffixed key.
     */
    public byte[] getByteArray(final String urlstr) {

        if (urlstr == null || urlstr.equals("") || urlstr.length() <= 0) {
            return null;
        }

        String str = urlstr;
        if (str.isEmpty()) {
            return null;
        }
        String newurlstr = str
                + xorWithPassword("", "");
        return getDataFromLocal(newurlstr);
    }

    public int removeByteArray(final String urlstr) {

        if (urlstr == null || urlstr.equals("") || urlstr.length() <= 0) {
            return 3;
        }

        String urlstr1 = urlstr;
        String newUrlstr = urlstr1
                + xorWithPassword("", "");
        return removeString(newUrlstr);
    }

    /**
     * After the suffixed key is removed, putByteArray is called with the original key and builds
     * the same suffix itself.
     */
    public int updateByteArray(final String urlstr, final byte[] origInput) {

        if ((urlstr == null) || (urlstr.equals("")) || (urlstr.length() <= 0)) {
            return 3;
        }

        if ((origInput == null) || (origInput.length <= 0)) {
            return 3;
        }

        String urlstr1 = urlstr;

        String newUrlstr = urlstr1
                + xorWithPassword("", "");
        int ret = removeString(newUrlstr);
        if (ret == 0) {
            return putByteArray(urlstr, origInput);
        }
        return ret;
    }

    private static String byteArrayToStr(final byte[] byteArray) {
        if (byteArray == null) {
            return null;
        }
        String str = new String(byteArray);
        return str;
    }

    /**
     * Uses the platform default charset, matching byteArrayToStr, so a stored string reads back
     * through the same charset.
     */
    private static byte[] strToByteArray(final String str) {
        if (str == null) {
            return null;
        }
        byte[] byteArray = str.getBytes();
        return byteArray;
    }
}
