package com.torderix.metro.tools;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Fingerprint login: switched on or off for the app by configuration, and usable only when the
 * device has a fingerprint sensor with at least one enrolled finger.
 */
public class BwtFingerPrintManager {

    private static volatile BwtFingerPrintManager sInstance;

    private final Context mContext;
    private boolean mEnabled;

    private BwtFingerPrintManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static BwtFingerPrintManager getInstence(Context context) {
        if (sInstance == null) {
            synchronized (BwtFingerPrintManager.class) {
                if (sInstance == null) {
                    sInstance = new BwtFingerPrintManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Whether the app offers fingerprint login at all (bwtconfig fingerprintEnable).
     */
    public void enableFingerPrint(boolean enable) {
        mEnabled = enable;
    }

    @SuppressWarnings("MissingPermission")
    public boolean isFingerPrintAvailable() {
        if (!mEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            FingerprintManager fm = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }
}
