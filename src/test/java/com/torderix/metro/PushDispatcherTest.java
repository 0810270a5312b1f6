/*
 * Checks where a notification click lands when it goes through PushDispatcherActivity under
 * Robolectric. Each test clears the record of started activities and launches the dispatcher with
 * an optional "pushData" extra. It waits for LanuchActivity, then starts MainTabActivity itself
 * and waits for the page that should follow. A type-103 payload's router_url leads to
 * PrivacySettingActivity, while a missing payload or another message type leads to the main tab.
 * endLaunched runs after every test.
 */
package com.torderix.metro;

import android.content.Intent;

import com.torderix.metro.permission.PrivacySettingActivity;
import com.torderix.metro.lanuch.LanuchActivity;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.usermanager.LoginConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.torderix.metro.lanuch.StartTestSupport.app;
import static com.torderix.metro.lanuch.StartTestSupport.awaitStarted;
import static com.torderix.metro.lanuch.StartTestSupport.clearStarted;
import static com.torderix.metro.lanuch.StartTestSupport.endLaunched;
import static com.torderix.metro.lanuch.StartTestSupport.launch;

/** A notification click through PushDispatcherActivity opens its router_url page (after the start), or home. */
@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {

    /**
     * A null payload leaves the "pushData" extra out altogether, so the no-payload case reaches
     * the dispatcher with no key at all rather than with an empty string.
     */
    private static Intent push(String pushData) {
        Intent intent = new Intent(app(), PushDispatcherActivity.class);
        if (pushData != null) {
            intent.putExtra("pushData", pushData);
        }
        return intent;
    }

    @After
    public void tearDown() {
        endLaunched();
    }

    @Test
    public void routerUrl_opensItsPageOnceTheMainTabIsUp() {
        BackendServer.ensureStarted();
        // Only this test records the new agreement flag as accepted in the login preferences
        // before launching; the two home-route tests leave it as they find it.
        SPUtil.put(app(), LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, true);
        // Cleared just before the launch so that each awaitStarted below can only be satisfied by
        // activities this test started.
        clearStarted();
        // customInfo is itself a JSON string inside the JSON payload, so its quotes are escaped
        // twice; router_url sits inside it, not at the top level.
        launch(PushDispatcherActivity.class, push(
                "{\"type\":103,\"customInfo\":\"{\\\"router_url\\\":\\\"msx://m.torderix.com/privacy/setting\\\"}\"}"));
        awaitStarted(LanuchActivity.class, 5000);
        // The routed page is awaited only after the main tab has been launched by hand, since the
        // page opens once the main tab is up, not straight from the dispatcher.
        launch(MainTabActivity.class, new Intent(app(), MainTabActivity.class));
        awaitStarted(PrivacySettingActivity.class, 5000);
    }

    @Test
    public void noPushData_opensHome() {
        clearStarted();
        launch(PushDispatcherActivity.class, push(null));
        awaitStarted(LanuchActivity.class, 5000);
        // the main tab, once up, opens the saved home route (and so clears it)
        launch(MainTabActivity.class, new Intent(app(), MainTabActivity.class));
        awaitStarted(MainTabActivity.class, 5000);
    }

    @Test
    public void otherMessageType_opensHome_notItsUrl() {
        clearStarted();
        // Type 1 carries a url at the top level and has no customInfo, so this payload takes the
        // same path as having no payload at all.
        launch(PushDispatcherActivity.class, push("{\"type\":1,\"url\":\"msx://m.torderix.com/privacy/setting\"}"));
        awaitStarted(LanuchActivity.class, 5000);
        // the main tab, once up, opens the saved home route (and so clears it)
        launch(MainTabActivity.class, new Intent(app(), MainTabActivity.class));
        awaitStarted(MainTabActivity.class, 5000);
    }
}
