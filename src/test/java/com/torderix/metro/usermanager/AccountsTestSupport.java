package com.torderix.metro.usermanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import android.app.Application;

/**
 * Shared waits of the accounts tests: the app's calls run on Rx IO threads against the backend
 * stand-in and come back on the (paused) main looper.
 */
final class AccountsTestSupport {
    private AccountsTestSupport() {
    }

    /**
     * ButterKnife's click debounce is a static flag that a posted runnable turns back on; a test
     * that ends before the main looper runs it leaves every later ButterKnife click ignored.
     */
    static void enableButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Forgets the code pages' resend countdowns (a running one stops the next page from sending). */
    static void clearCodeCountdowns() {
        for (String flag : new String[]{"0", "1", "2", "3", "4", "19"}) {
            com.torderix.metro.tools.CountdownManager.getInstance().removeCountDown("NewVerifyCodePresenter_" + flag);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("condition not reached in 15 s");
    }

    /** The next activity started from the activity or from the application context, or null. */
    static Intent nextStarted(Activity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        if (i == null) {
            Application app = RuntimeEnvironment.getApplication();
            i = shadowOf(app).getNextStartedActivity();
        }
        return i;
    }
}
