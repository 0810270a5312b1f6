package com.torderix.metro.tools;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * App-wide toast on the application context; empty text shows nothing. Shown on the main thread
 * whichever thread asks.
 */
public class BwtToast {

    private static final int LONG_DURATION_MS = 3500;

    private static Toast sToast;

    public static void showShort(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getString(resId));
    }

    public static void showLong(CharSequence text) {
        showToast(text, LONG_DURATION_MS);
    }

    public static void showLong(int resId) {
        showLong(Utils.getApp().getString(resId));
    }

    /**
     * duration in milliseconds (3500 or more shows a long toast), or Toast.LENGTH_SHORT/LONG.
     */
    public static void showToast(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text) || Utils.getApp() == null) {
            return;
        }
        final int length = duration == Toast.LENGTH_LONG || duration >= LONG_DURATION_MS
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One toast at a time: a new text replaces the one showing.
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(Utils.getApp(), text, length);
                sToast.show();
            }
        });
    }
}
