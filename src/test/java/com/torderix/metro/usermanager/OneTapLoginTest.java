/*
 * Tests MobileAuthActivity, the one-tap entry page, and LoginModule's reading of config keys. A
 * mode other than "0" forwards to MobileActivity and finishes inside onCreate. Mode "0" with no
 * secret ends with a failure toast and a finished page. With a secret and a ready SIM, the carrier
 * token leads to a login of the SIM's number. AuthLoginManager's static secret and priority flag,
 * the shared module config, the session and the endpoint records are put back in finally blocks.
 */
package com.torderix.metro.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.torderix.metro.sharedata.UserManager;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;
import com.torderix.metro.usermanager.business.mobile.views.MobileAuthActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import backend.AccountsEndpoints;
import backend.BackendServer;

/**
 * One-tap login: any mode but "0" hands the page to the phone hub with the same extras; in
 * one-tap mode, a carrier check that fails (no app secret configured here) is told and closes the
 * page; with a secret and a ready SIM, the carrier's token logs the SIM's number in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {

    @Test
    public void otherModesGoToThePhoneHub_failedCarrierCheckCloses() throws Exception {
        // create() alone is enough here, because the forward and the finish both happen during
        // onCreate.
        MobileAuthActivity modify = Robolectric.buildActivity(MobileAuthActivity.class,
                new Intent().putExtra("mobile_type", "1")).create().get();
        Intent hub = AccountsTestSupport.nextStarted(modify);
        assertNotNull(hub);
        assertEquals(MobileActivity.class.getName(), hub.getComponent().getClassName());
        // The mode extra reaches the hub unchanged.
        assertEquals("1", hub.getStringExtra("mobile_type"));
        assertTrue(modify.isFinishing());

        MobileAuthActivity oneTap = Robolectric.buildActivity(MobileAuthActivity.class,
                new Intent().putExtra("mobile_type", "0")).setup().get();
        // Polls for up to five seconds, draining the main looper each round, because the carrier
        // check answers later and not during setup.
        long end = System.currentTimeMillis() + 5000;
        while (!oneTap.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(oneTap.isFinishing());
        // The failure toast the page shows when no app secret is configured.
        assertEquals("AppID、Appkey解析失败", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    // The plain priorityAuthMobile config key turns priority one-tap login on, as the appInfo one does.
    @Test
    public void plainConfigKeyTurnsOnPriorityOneTap() {
        // LoginModule.init reads this shared config map; the keys added here are removed again in
        // the finally block.
        Map<String, String> config = BwtAutoModuleRegister.getInstance().getConfig();
        config.put("priorityAuthMobile", "true");
        config.put("mobile_auth_secret", "one-tap-test-secret");
        LoginModule module = new LoginModule();
        try {
            // init copies both keys into AuthLoginManager's static state, which the asserts then
            // read back.
            module.init(RuntimeEnvironment.getApplication());
            assertTrue(AuthLoginManager.isPriorityAuthMobile());
            assertEquals("one-tap-test-secret", AuthLoginManager.getAuthSecret());
        } finally {
            // Undoes the module's EventBus registration and the static values init set, so later
            // tests start with priority one-tap off and an empty secret.
            EventBus.getDefault().unregister(module);
            config.remove("priorityAuthMobile");
            config.remove("mobile_auth_secret");
            AuthLoginManager.setPriorityAuthMobile(false);
            AuthLoginManager.setAuthSecret("");
        }
    }

    @Test
    public void carrierTokenLogsTheSimsNumberIn() throws Exception {
        BackendServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));
        // A ready SIM state is what lets one-tap go ahead; the line number carries a country
        // prefix that the login drops, so +8613800000077 ends up as 13800000077.
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setLine1Number("+8613800000077");
        // A non-empty secret gets past the configuration failure seen in the first test.
        AuthLoginManager.setAuthSecret("one-tap-test-secret");
        UserManager users = UserManager.getInstance(app);
        ActivityController<MobileAuthActivity> page = Robolectric.buildActivity(MobileAuthActivity.class,
                new Intent().putExtra("mobile_type", "0"));
        try {
            page.setup();
            // setup() starts the one-tap flow, and the test waits for the login it produces rather
            // than for any page.
            AccountsTestSupport.waitFor(users::isLogin);
            assertEquals("13800000077", users.getUserInfo().getMobile());
        } finally {
            // Destroys the page and clears the secret, the session and the recorded endpoint
            // state, even when the wait fails.
            page.pause().stop().destroy();
            AuthLoginManager.setAuthSecret("");
            users.setTokenAndLoginStatus("", false);
            AccountsEndpoints.reset();
        }
    }
}
