package com.torderix.metro.basebiz;

import com.torderix.metro.lanuch.StartTestSupport;

import java.util.function.BooleanSupplier;

/**
 * Waiting helpers for the common-business tests: work runs on real background threads (network,
 * netty, coroutines) and reports on the main looper, which Robolectric only runs when idled.
 */
public final class BasebizTestSupport {

    private BasebizTestSupport() {
    }

    /** Keeps the main looper running for this long. */
    public static void pause(long ms) {
        StartTestSupport.pause(ms);
    }

    /** Idles the main looper until the condition holds, failing after the timeout. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        StartTestSupport.await(what, timeoutMs, condition);
    }
}
