package com.torderix.metro.homepage.common.homepage.wifiview;

import com.torderix.metro.tabindicator.HomeTestSupport;
import android.app.Activity;
import android.content.Intent;

import com.torderix.metro.sharedata.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on the home's free Wi-Fi button asks a logged-out user to log in; a logged-in user
 * who is not on Wi-Fi gets the guide page.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiViewTest {

    /** The user session is a singleton: an earlier test class may have left a user logged in. */
    @Before
    public void loggedOut() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setTokenAndLoginStatus("", false);
    }

    @After
    public void tearDown() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setTokenAndLoginStatus("", false);
    }

    @Test
    public void loggedOutAsksForLoginElseGuidePageOffWifi() {
        HomeTestSupport.guardBackgroundThreads();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WifiView wifi = new WifiView(host);

        wifi.performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals("com.torderix.metro.usermanager.business.mobile.views.MobileActivity",
                login.getComponent().getClassName());

        UserManager.getInstance(host).setTokenAndLoginStatus("token-wifi", true);
        wifi.performClick();
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals("com.torderix.jsbridge.view.BwtWebViewActivity", guide.getComponent().getClassName());
        assertEquals("file:///android_asset/wifiGuide/index.html", guide.getStringExtra("url"));
    }
}
