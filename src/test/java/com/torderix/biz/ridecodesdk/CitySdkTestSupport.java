package com.torderix.biz.ridecodesdk;

import android.app.Application;
import android.content.Intent;

import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.ridecode.core.sdk.RegisterSdkHelper;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.newsdk.qrcode.BwtTravelSdk;
import com.torderix.router.Router;
import com.torderix.yisdk.BwtYiiSdk;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.RidecodeEndpoints;

/** Log-in, start-up and waiting helpers for the city ride-code SDK tests (the server is the backend stand-in). */
public final class CitySdkTestSupport {

    private CitySdkTestSupport() {
    }

    /**
     * Logs phone in on the backend stand-in and in the app's user store; the server counts the phone's
     * ride code as opened (undone by {@link #logout}).
     */
    public static void login(Application app, String phone, boolean realName) {
        RidecodeEndpoints.OPENED.add(phone);
        StartTestSupport.login(app, phone, realName);
    }

    public static void logout(Application app, String phone) {
        RidecodeEndpoints.OPENED.remove(phone);
        UserManager.getInstance(app).logout();
    }

    /**
     * QrCodeUtil, QrCodeUtilV2 and the ride code's RegisterSdkHelper keep their in-flight authorisations
     * (flags and waiting callbacks) in statics, and the travel and Yi SDKs their authorisations and the code
     * requests waiting for one, which on a device live as long as the process; a request whose answer was
     * dropped with an earlier test's main looper would leave every later one waiting. Each test starts like a
     * fresh process.
     */
    public static void resetPendingAuth() {
        BwtTravelSdk.getInstance().clearCache();
        BwtYiiSdk.getInstance().clearCache();
        try {
            for (Class<?> owner : new Class<?>[]{QrCodeUtil.class, QrCodeUtilV2.class}) {
                for (String name : new String[]{"mRequesting", "mCallBacks", "mYiCallBacks"}) {
                    Field field = owner.getDeclaredField(name);
                    field.setAccessible(true);
                    if (field.getType() == boolean.class) {
                        field.setBoolean(null, false);
                    } else {
                        ((List<?>) field.get(null)).clear();
                    }
                }
            }
            Field requesting = RegisterSdkHelper.class.getDeclaredField("mRequesting");
            requesting.setAccessible(true);
            ((Set<?>) requesting.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent the app's route table gives for url. */
    public static Intent route(Application app, String url) {
        return Router.getInstance().buildWithUrl(url).parseIntent(app);
    }

    /** Idles the main looper until the condition holds, failing after the timeout. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        StartTestSupport.await(what, timeoutMs, condition);
    }
}
