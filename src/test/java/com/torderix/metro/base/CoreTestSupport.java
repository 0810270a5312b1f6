package com.torderix.metro.base;

import com.torderix.metro.lanuch.StartTestSupport;

import java.util.function.BooleanSupplier;

/**
 * Waiting helper for the core tests: network, Room and logger work runs on background threads and
 * reports on the main looper, which Robolectric runs only when idled.
 */
public final class CoreTestSupport {

    private CoreTestSupport() {
    }

    /** Idles the main looper until the condition holds, failing after the timeout. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        StartTestSupport.await(what, timeoutMs, condition);
    }
}
