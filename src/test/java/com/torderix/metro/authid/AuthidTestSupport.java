package com.torderix.metro.authid;

import android.view.View;
import android.widget.TextView;

import com.torderix.metro.lanuch.StartTestSupport;

import java.util.function.BooleanSupplier;

/**
 * Shared waits and look-ups of the authid tests: the app's calls run on Rx IO threads against the
 * backend stand-in and come back on the (paused) main looper.
 */
final class AuthidTestSupport {
    private AuthidTestSupport() {
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        StartTestSupport.await("the condition", 15000, condition);
    }

    /** The first TextView below view showing exactly text (a RecyclerView is laid out first), or null. */
    static TextView findText(View view, String text) {
        return StartTestSupport.findText(view, text);
    }
}
