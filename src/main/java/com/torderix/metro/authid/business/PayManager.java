package com.torderix.metro.authid.business;

/**
 * Hands the outcome of the bank's bind-card page (PayActivity) to the presenter that opened it.
 * One pending listener at a time; it is dropped once it has been told.
 */
public class PayManager {

    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAIL = -1;
    public static final int STATE_CANCEL = 0;

    private static OnPayListener sListener;
    private static String sCancelMsg;

    public interface OnPayListener {
        /**
         * @param state 1 success, -1 failure, 0 cancelled by the user
         * @param msg   text to show
         */
        void onPayState(int state, String msg);
    }

    public static void setOnPayListener(String cancelMsg, OnPayListener listener) {
        sCancelMsg = cancelMsg;
        sListener = listener;
    }

    public static void notifyPayState(int state, String msg) {
        OnPayListener listener = sListener;
        sListener = null;
        if (listener != null) {
            listener.onPayState(state, state == STATE_CANCEL ? sCancelMsg : msg);
        }
    }
}
