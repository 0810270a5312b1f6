package com.torderix.metro.authid;

import com.torderix.metro.authid.business.bindcard.BindCardActivity;
import com.torderix.metro.authid.business.realnameauth.RealNameAuthVerifyActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host (Robolectric on a JVM) has no PassGuard native library: on a phone it ships inside the
 * PassGuard SDK, which here is the Java stand-in cn.passguard.PassGuardEdit (it needs no native code).
 * RealNameAuthVerifyActivity and BindCardActivity load that library in their static initializers;
 * these shadows run the initializers without the library load (each class's only other static,
 * mEtCardMaxLength, is set as the class sets it).
 */
public final class PassGuardLibraryShadows {
    private PassGuardLibraryShadows() {
    }

    @Implements(RealNameAuthVerifyActivity.class)
    public static class RealNameAuth extends ShadowActivity {
        @Implementation
        protected static void __staticInitializer__() {
            ReflectionHelpers.setStaticField(RealNameAuthVerifyActivity.class, "mEtCardMaxLength", 34);
        }
    }

    @Implements(BindCardActivity.class)
    public static class BindCard extends ShadowActivity {
        @Implementation
        protected static void __staticInitializer__() {
            ReflectionHelpers.setStaticField(BindCardActivity.class, "mEtCardMaxLength", 34);
        }
    }
}
