package com.torderix.metro.usermanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.UserManager;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import android.app.Application;

import backend.AccountsEndpoints;
import backend.BackendServer;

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
        StartTestSupport.enableButterKnifeClicks();
    }

    /** Starts the backend stand-in with its seeded accounts and logs the app out, ButterKnife clicks on. */
    static void resetAccounts() throws Exception {
        BackendServer.ensureStarted();
        enableButterKnifeClicks();
        AccountsEndpoints.reset();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setTokenAndLoginStatus("", false);
    }

    /** Forgets the code pages' resend countdowns (a running one stops the next page from sending). */
    static void clearCodeCountdowns() {
        for (String flag : new String[]{"0", "1", "2", "3", "4", "19"}) {
            com.torderix.metro.tools.CountdownManager.getInstance().removeCountDown("NewVerifyCodePresenter_" + flag);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        StartTestSupport.await("the condition", 15000, condition);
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
