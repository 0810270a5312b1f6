package com.torderix.qrcodepay;

import com.torderix.qrcodepay.business.migrate.passivityscan.views.PassivityScanActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host (Robolectric on a JVM) has no PassGuard native library: on a phone it ships inside the
 * PassGuard SDK, which here is the Java stand-in cn.passguard.PassGuardEdit (it needs no native code).
 * PassivityScanActivity loads that library in its static initializer; this shadow runs the initializer
 * without the library load (the class's only other static, TYPE_KEY, is set as the class sets it).
 */
@Implements(PassivityScanActivity.class)
public class PassGuardLibraryShadow extends ShadowActivity {

    @Implementation
    protected static void __staticInitializer__() {
        PassivityScanActivity.TYPE_KEY = "passivity_scan_key";
    }
}
