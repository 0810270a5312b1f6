// Stand-in for the CSII PowerEnter secure-keyboard SDK (com.csii.powerenter), which no registry serves.
// The field that owns a secure keyboard: it hands its attributes to PEKbdActivity as intent extras and
// returns the typed value RSA-encrypted. Stand-in format of getValue: Base64 of RSA/ECB/PKCS1 over
// UTF-8 "<plaintext>|<nonce>" with the public key set by setPublicKey (X.509, Base64).
package com.csii.powerenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PEEditText extends EditText {

    static final String EXTRA_NAME = "PEKbdName";
    static final String EXTRA_MAX_LENGTH = "maxLength";
    static final String EXTRA_RANDOM = "kbdRandom";
    static final String EXTRA_VIBRATOR = "kbdVibrator";
    static final String EXTRA_WHEN_MAX_CLOSE = "whenMaxCloseKbd";
    static final String EXTRA_CLEAR_WHEN_OPEN = "clearWhenOpenKbd";

    private PEEditTextAttrSet attrSet;
    private String publicKey;

    public PEEditText(Context context) {
        super(context);
    }

    public void initialize(PEEditTextAttrSet attrSet) {
        this.attrSet = attrSet;
        new PEJNILib(attrSet.name);
    }

    public void clear() {
        if (attrSet != null) {
            PEJNILib.clear(attrSet.name);
        }
        setText("");
    }

    public Bundle createKbdAttrSet() {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_NAME, attrSet.name);
        bundle.putInt(EXTRA_MAX_LENGTH, attrSet.maxLength);
        bundle.putBoolean(EXTRA_RANDOM, attrSet.kbdRandom);
        bundle.putBoolean(EXTRA_VIBRATOR, attrSet.kbdVibrator);
        bundle.putBoolean(EXTRA_WHEN_MAX_CLOSE, attrSet.whenMaxCloseKbd);
        bundle.putBoolean(EXTRA_CLEAR_WHEN_OPEN, attrSet.clearWhenOpenKbd);
        return bundle;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /** The typed value encrypted with the public key, or "" when there is no key or encryption fails. */
    public String getValue(String nonce) {
        if (attrSet == null || publicKey == null) {
            return "";
        }
        try {
            byte[] der = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String plain = PEJNILib.plaintext(attrSet.name) + "|" + nonce;
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public void onDestroy() {
        if (attrSet != null) {
            PEJNILib.clear(attrSet.name);
        }
    }
}
