package com.torderix.metro.base;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting helper for the core tests: network, Room and logger work runs on background threads and
 * reports on the main looper, which Robolectric runs only when idled.
 */
public final class CoreTestSupport {

    private CoreTestSupport() {
    }

    /** Idles the main looper until the condition holds, failing after the timeout. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            fail("timed out waiting for " + what);
        }
    }
}
