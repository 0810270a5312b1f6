package com.torderix.app;

import com.torderix.metro.authid.business.bindcard.BindCardActivity;
import com.torderix.metro.authid.business.realnameauth.RealNameAuthVerifyActivity;
import com.torderix.qrcodepay.business.migrate.passivityscan.views.PassivityScanActivity;
import com.torderix.qrcodepay.business.migrate.paymanager.views.PayManagerActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's device (Robolectric on a JVM) has no PassGuard native library: on a phone libPassGuard ships
 * inside the PassGuard SDK, whose Java side here is the stand-in cn.passguard.PassGuardEdit (it needs no
 * native code). Four pages load that library in their static initializers. Robolectric makes
 * System.loadLibrary a no-op in the classes it instruments, and it instruments a class a shadow names:
 * these shadows name the four pages and change nothing else, so each page's own initializer runs as written.
 * Registered for every test in robolectric.properties.
 */
public final class PassGuardLibraryShadows {
    private PassGuardLibraryShadows() {
    }

    @Implements(RealNameAuthVerifyActivity.class)
    public static class RealNameAuth extends ShadowActivity {
    }

    @Implements(BindCardActivity.class)
    public static class BindCard extends ShadowActivity {
    }

    @Implements(PassivityScanActivity.class)
    public static class PassivityScan extends ShadowActivity {
    }

    @Implements(PayManagerActivity.class)
    public static class PayManager extends ShadowActivity {
    }
}
