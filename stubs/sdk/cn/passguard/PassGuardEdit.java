// Stand-in for the PassGuard secure-keyboard SDK (cn.passguard.PassGuardEdit, a bank-grade input
// field with its own native keyboard and SM2/SM4 output). The vendor SDK is not served by any
// registry; this is a plain EditText with the members the app calls. Its licence check stays in
// force: no licence server exists here, so every licence is refused, and a field whose licence was
// refused opens no keyboard and yields no ciphertext.
package cn.passguard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class PassGuardEdit extends EditText {

    public static final int KEY_NONE_CHAOS = 0;
    public static final int KEY_CHAOS_SWITCH_VIEW = 2;

    private static String sLicense;
    private static boolean sNoOff;

    private String mCipherKey;
    private String mPublicKey;
    private String mEccKey;
    private int mMaxLength;
    private String mMatchRegex;
    private boolean mInitialized;

    public PassGuardEdit(Context context) {
        super(context);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassGuardEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setLicense(String license) {
        sLicense = license;
    }

    public static void setNO_OFF(boolean noOff) {
        sNoOff = noOff;
    }

    /**
     * The vendor checks the licence against its own server; none exists here, so no licence is
     * valid.
     */
    static boolean isLicenseValid() {
        return false;
    }

    public void setCipherKey(String key) {
        mCipherKey = key;
    }

    public void setPublicKey(String key) {
        mPublicKey = key;
    }

    public void setEccKey(String key) {
        mEccKey = key;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
    }

    public void setEncrypt(boolean encrypt) {
    }

    public void setButtonPressAnim(boolean anim) {
    }

    public void setButtonPress(boolean press) {
    }

    public void needScrollView(boolean need) {
    }

    public void setScrollView(View view) {
    }

    public void setWatchOutside(boolean watch) {
    }

    public void setClip(boolean clip) {
    }

    public void useNumberPad(boolean numberPad) {
    }

    public void setReorder(int reorder) {
    }

    public void setMatchRegex(String regex) {
        mMatchRegex = regex;
    }

    /**
     * Builds the secure keyboard. With a refused licence the field stays closed to input.
     */
    public void initPassGuardKeyBoard() {
        mInitialized = isLicenseValid();
        setFocusable(mInitialized);
        setFocusableInTouchMode(mInitialized);
    }

    public void StartPassGuardKeyBoard() {
        if (mInitialized) {
            requestFocus();
        }
    }

    public void StopPassGuardKeyBoard() {
        clearFocus();
    }

    public void clear() {
        setText("");
    }

    /**
     * True when the input does NOT match the regex set by setMatchRegex (the caller then reports an
     * input error).
     */
    public boolean isMachReg2() {
        String text = getText() == null ? "" : getText().toString();
        return mMatchRegex != null && !Pattern.matches(mMatchRegex, text);
    }

    /**
     * The vendor's SM2/SM4 ciphertext of the input; empty without a valid licence.
     */
    public String getSM2SM4Ciphertext() {
        return "";
    }

    public String getMD5() {
        if (!mInitialized) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(getText().toString().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
