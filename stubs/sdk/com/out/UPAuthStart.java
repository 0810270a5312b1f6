/*
 * Stand-in for UnionPay's real-name / password-free signing SDK (com.out.UPAuthStart), which no
 * registry serves. It is a bank authorisation service: the UnionPay app is not here, so no
 * authorisation or signing page can be opened (the calls answer false), and a returned intent
 * yields the answer fields it carries.
 */
package com.out;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class UPAuthStart {

    /** Opens UnionPay's real-name page; false when it can't be opened. */
    public static boolean LaunchUPActivity(Context context, String appId, String scope) {
        return false;
    }

    /** Opens UnionPay's password-free signing page; false when it can't be opened. */
    public static boolean nonSecertSigning(Context context, String appId, String scope, String planId) {
        return false;
    }

    /** The answer fields of the intent UnionPay returned (errCode, errMsg, code…). */
    public static HashMap<String, String> UPAuthActivityResult(Intent data) {
        HashMap<String, String> result = new HashMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                result.put(key, value == null ? null : String.valueOf(value));
            }
        }
        return result;
    }
}
