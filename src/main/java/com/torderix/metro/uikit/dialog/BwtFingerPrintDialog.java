/*
 * Starts a scan on the system fingerprint sensor and records its outcome in mStatus before handing
 * off to the subclass hooks. At most one scan is live at a time: startListening cancels the
 * previous CancellationSignal through stopListening before it creates a new one. Each callback
 * holds its own signal, so a late error from a cancelled scan cannot clear a newer scan's signal.
 * The subclasses supply the UI hooks and requestFromService, which runs only after a finger has
 * been recognised.
 */
package com.torderix.metro.uikit.dialog;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Base of the fingerprint dialogs (enable, disable, login). startListening asks the system's
 * fingerprint sensor; the outcome moves mStatus and calls the subclass:
 * recognised → 3, then {@link #requestFromService()}; not recognised → 2, {@link #showFailed()};
 * sensor error, too many tries or no sensor → 4, {@link #showError()}. Subclasses set 5 (done) or
 * 6 (refused) when their request ends.
 */
public abstract class BwtFingerPrintDialog extends BaseDialog {

    public enum DialogType {
        ENABLE, DISABLE, LOGIN
    }

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LISTENING = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_RECOGNISED = 3;
    public static final int STATUS_ERROR = 4;

    protected DialogType mType;
    protected int mStatus = STATUS_IDLE;

    private CancellationSignal mCancellationSignal;

    public BwtFingerPrintDialog(Context context, DialogType type) {
        super(context);
        // A null type falls back to LOGIN, so mType is never null.
        this.mType = type == null ? DialogType.LOGIN : type;
    }

    protected abstract void showSucceeded();

    protected abstract void showFailed();

    protected abstract void showError();

    /** The server (or local) step once the finger is recognised. */
    protected abstract void requestFromService();

    @SuppressWarnings("MissingPermission")
    protected void startListening() {
        // Cancelling the earlier scan first keeps one scan live. That scan's callback later gets a
        // cancel error, which the check in onAuthenticationError drops.
        stopListening();
        FingerprintManager manager = null;
        // FingerprintManager exists only from API 23 (M). On older systems manager stays null, and
        // the check below reports an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        }
        try {
            // A missing service, a device without a sensor, or no enrolled finger all end in the
            // error state without starting a scan.
            if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
                mStatus = STATUS_ERROR;
                showError();
                return;
            }
            mStatus = STATUS_LISTENING;
            // The final local copy lets the callback tell whether mCancellationSignal still
            // belongs to this scan or to a newer one.
            final CancellationSignal signal = new CancellationSignal();
            mCancellationSignal = signal;
            manager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // The scan has ended on success, so the signal is dropped and a later
                    // stopListening has nothing to cancel.
                    mCancellationSignal = null;
                    mStatus = STATUS_RECOGNISED;
                    requestFromService();
                }

                @Override
                public void onAuthenticationFailed() {
                    // A finger that does not match does not end the scan; the sensor keeps
                    // listening, so status 2 can still become 3 on a later touch.
                    mStatus = STATUS_FAILED;
                    showFailed();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // If startListening ran twice, the first signal was cancelled and replaced.
                    // Its CANCELED error then arrives while the field holds the second signal, so
                    // the comparison fails and the second scan keeps its signal.
                    if (mCancellationSignal == signal) {
                        mCancellationSignal = null;
                    }
                    // Cancellation comes from stopListening, not from a sensor fault, so no error
                    // is shown and mStatus keeps its value.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        return;
                    }
                    mStatus = STATUS_ERROR;
                    showError();
                }
            }, null);
        } catch (SecurityException e) {
            mStatus = STATUS_ERROR;
            showError();
        }
    }

    /**
     * Does nothing when no scan is live, so it can be called more than once.
     */
    protected void stopListening() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}
