package com.torderix.metro.ridecode;

import android.app.Application;

import com.torderix.metro.lanuch.StartTestSupport;

import java.util.function.BooleanSupplier;

/** Log-in and waiting helpers for the ride-code tests (the server is the backend stand-in). */
final class RideCodeTestSupport {

    private RideCodeTestSupport() {
    }

    /** Logs phone in on the backend stand-in and in the app's user store. */
    static void login(Application app, String phone, boolean realName) {
        StartTestSupport.login(app, phone, realName);
    }

    private static boolean rearInitDone;

    /**
     * The ride-code part of the second start-up phase (BwtAutoModuleRegister.rearInitModules, run by the
     * main tab): the modules pick their API and initialise the travel SDK. Once per JVM, as in the app.
     */
    static void rearInit(Application app) {
        if (!rearInitDone) {
            new com.torderix.metro.ridecode.ui.RideCodeModule().rearInit(app);
            new com.torderix.metro.ridecode.core.RideCodeModule().rearInit(app);
            rearInitDone = true;
        }
    }

    /** Idles the main looper until the condition holds, failing after the timeout. */
    static void await(String what, long timeoutMs, BooleanSupplier condition) {
        StartTestSupport.await(what, timeoutMs, condition);
    }
}
