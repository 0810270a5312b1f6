/*
 * Compares RouterFileManager's current route-table version before and after newDownloadRouteFile,
 * and reads the receipts the local backend records through StartEndpoints. Those receipts are
 * reset in setUp, so each test sees only its own. After one update, a second call must add no
 * receipt within two seconds. The last test builds MainTabActivity instead and expects the same
 * receipt and version change from its rear init.
 */
package com.torderix.metro.basebiz;

import android.app.Application;

import com.google.gson.JsonObject;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.router.RouterFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.BackendServer;
import backend.StartEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * hot-update-check offers a newer route table, it is downloaded, installed and loaded by
 * Router.init, and the receipt reports it installed; once current, nothing more is offered. The
 * app's start takes this path.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTableUpdateTest {

    private Application app;

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        // Resets the backend's route-update state so a newer table is offered again and the
        // receipt list starts empty.
        StartEndpoints.resetRouteUpdate();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newerTableIsDownloadedInstalledAndReceipted() {
        // The version in place before the update; the update must change it.
        String shipped = RouterFileManager.getInstance().getCurrentRouterFileVersion();

        CommBizManager.getInstance().newDownloadRouteFile(app);
        BasebizTestSupport.await("the hot-update receipt", 15000, () -> !StartEndpoints.routeReceipts().isEmpty());

        List<JsonObject> receipts = StartEndpoints.routeReceipts();
        assertEquals(1, receipts.size());
        JsonObject receipt = receipts.get(0);
        // The module name is "BWTRouter-" followed by the app's package name.
        assertEquals("BWTRouter-" + app.getPackageName(), receipt.get("module_name").getAsString());
        assertEquals("1", receipt.get("state").getAsString());
        String installed = RouterFileManager.getInstance().getCurrentRouterFileVersion();
        assertNotEquals(shipped, installed);
        // The version reported in the receipt must equal the one now loaded, which ties the
        // receipt to the table actually installed.
        assertEquals(receipt.get("module_version").getAsString(), installed);
    }

    @Test
    public void currentTableGetsNoOfferAndNoReceipt() {
        CommBizManager.getInstance().newDownloadRouteFile(app);
        BasebizTestSupport.await("the first receipt", 15000, () -> !StartEndpoints.routeReceipts().isEmpty());

        CommBizManager.getInstance().newDownloadRouteFile(app);
        // A fixed pause rather than await, because the test expects something not to happen; two
        // seconds give any second receipt time to arrive.
        BasebizTestSupport.pause(2000);
        assertEquals(1, StartEndpoints.routeReceipts().size());
    }

    /** From the app's start, the main tab's rear init updates the route table through the hot-update path. */
    @Test
    public void theAppsStartUpdatesTheRouteTable() throws Exception {
        // Called before the main tab is built, so its rear init runs in this test.
        StartTestSupport.allowRearInitAgain();
        String shipped = RouterFileManager.getInstance().getCurrentRouterFileVersion();

        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        BasebizTestSupport.await("the hot-update receipt", 15000, () -> !StartEndpoints.routeReceipts().isEmpty());
        JsonObject receipt = StartEndpoints.routeReceipts().get(0);
        assertEquals("1", receipt.get("state").getAsString());
        assertNotEquals(shipped, RouterFileManager.getInstance().getCurrentRouterFileVersion());
        assertEquals(receipt.get("module_version").getAsString(), RouterFileManager.getInstance().getCurrentRouterFileVersion());
        // Takes the main tab through its end of life so it does not outlive the test.
        main.pause().stop().destroy();
    }
}
