package com.torderix.payability;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.router.Router;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the payment & wallet tests: log-in on the backend stand-in, pages opened by their
 * route, waits on the main looper (the app's calls run on Rx IO threads and report back on it).
 */
public final class PayTestSupport {
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private PayTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs phone in on the backend stand-in and in the app's user store. */
    public static void login(String phone, boolean realName) {
        StartTestSupport.login(app(), phone, realName);
        clearStarted();
    }

    /** The intent the app's route table gives for url, with the extras (name, value pairs). */
    public static Intent route(String url, String... extras) {
        Intent intent = Router.getInstance().buildWithUrl(url).parseIntent(app());
        if (intent == null) {
            fail("no route for " + url);
        }
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** Builds and shows the activity the intent names (ended by closeAll). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("route leads to " + intent.getComponent().getClassName());
        }
        T activity = started(Robolectric.buildActivity(type, intent).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Keeps the controller so that closeAll ends its activity. */
    public static <T extends Activity> ActivityController<T> started(ActivityController<T> controller) {
        STARTED.add(controller);
        return controller;
    }

    /** Ends the activities started through this class, so their timers and polling stop with the test. */
    public static void closeAll() {
        List<ActivityController<?>> started = new ArrayList<>(STARTED);
        STARTED.clear();
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        StartTestSupport.await(what, timeoutMs, condition);
    }

    public static Intent awaitStarted(Class<? extends Activity> type, long timeoutMs) {
        return StartTestSupport.awaitStarted(type, timeoutMs);
    }

    public static void clearStarted() {
        StartTestSupport.clearStarted();
    }

    /**
     * POSTs a JSON body to the backend stand-in (what a terminal or the server side does, or the logged-in
     * user's own call, with the user's token); returns the answer.
     */
    public static String post(String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:" + BackendServer.ensureStarted() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("token", String.valueOf(UserManager.getInstance(app()).getToken()));
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError("POST " + path, e);
        }
    }

    /** The first view under root whose text is the given one. */
    public static View findByText(View root, String text) {
        return StartTestSupport.findByText(root, text);
    }
}
