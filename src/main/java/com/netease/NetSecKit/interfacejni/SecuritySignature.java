/*
 * Offers two signing calls over the shared GenInfoImpl: whiteBoxSign reaches the native WB
 * signature and securitySign the common one. Both return an empty string for null or empty input.
 * Both run their native call under the SecruityInfo.class lock shared with the other wrappers.
 */
package com.netease.NetSecKit.interfacejni;

import android.content.Context;

import com.netease.NetSecKit.impl.getInfo.GenInfoImpl;
import com.netease.NetSecKit.impl.getInfo.IGenInfo;

public class SecuritySignature {

    static {
        System.loadLibrary("netseckit-4.3.1");
    }

    IGenInfo genInfo;

    /**
     * Gets the process-wide GenInfoImpl, so this context is ignored if another wrapper created
     * that instance first.
     */
    public SecuritySignature(final Context context) {
        synchronized (SecuritySignature.class) {
            if (this.genInfo == null) {
                this.genInfo = GenInfoImpl.getInstance(context);
            }
        }
    }

    public String whiteBoxSign(final String origInput) {
        String result = "";
        if (origInput != null && origInput.length() > 0) {
            synchronized (SecruityInfo.class) {
                result = this.genInfo.getWBSign(origInput);
            }
        }
        return result;
    }

    public String securitySign(final String origInput) {
        String result = "";
        if (origInput != null && origInput.length() > 0) {
            synchronized (SecruityInfo.class) {
                result = this.genInfo.getCommonSign(origInput);
            }
        }
        return result;
    }
}
