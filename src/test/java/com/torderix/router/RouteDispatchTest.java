/*
 * Drives RouteDispatchActivity with VIEW intents built by link and checks which activity it starts
 * next, using StartTestSupport's record of started activities. clearStarted empties that record
 * before a launch, awaitStarted waits up to the given milliseconds for a matching start, and
 * endLaunched closes launched activities after every test. The whitelist check is also called
 * directly through Utils.isInWhiteList.
 */
package com.torderix.router;

import android.content.Intent;
import android.net.Uri;

import com.torderix.metro.lanuch.LanuchActivity;
import com.torderix.metro.tabindicator.business.MainTabActivity;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Deep links through RouteDispatchActivity; only whitelisted links reach the routed page. */
@RunWith(RobolectricTestRunner.class)
public class RouteDispatchTest {

    /**
     * The explicit component sends the VIEW intent straight to the dispatcher instead of going
     * through intent resolution for the scheme.
     */
    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app(), RouteDispatchActivity.class);
    }

    @After
    public void tearDown() {
        endLaunched();
    }

    @Test
    public void whitelistedLink_opensMainTabWithTheLink() {
        BackendServer.ensureStarted();
        // Clearing first keeps an earlier start from satisfying the awaitStarted call below.
        clearStarted();
        String url = "msx://m.torderix.com/mine/setting";
        launch(RouteDispatchActivity.class, link(url));
        Intent main = awaitStarted(MainTabActivity.class, 5000);
        // MainTabActivity receives the exact link string in its "url" extra.
        assertEquals(url, main.getStringExtra("url"));
    }

    @Test
    public void linkOutsideTheWhitelist_opensTheLaunchIntent() {
        clearStarted();
        // This link shares its scheme and host with the whitelisted one, so only its path puts it
        // outside the whitelist.
        launch(RouteDispatchActivity.class, link("msx://m.torderix.com/privacy/setting"));
        awaitStarted(LanuchActivity.class, 5000);
    }

    @Test
    public void whiteList_matchesSchemeHostAndPath_only() {
        // A query string does not affect matching, but the path must match in full: "settings"
        // fails where "setting" passes. A null Uri is rejected.
        assertTrue(Utils.isInWhiteList(app(), Uri.parse("msx://m.torderix.com/mine/setting?from=link")));
        assertFalse(Utils.isInWhiteList(app(), Uri.parse("msx://m.torderix.com/mine/settings")));
        assertFalse(Utils.isInWhiteList(app(), null));
    }
}
