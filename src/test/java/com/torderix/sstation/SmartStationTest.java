/*
 * Walks the smart station feature end to end. From the home fragment it clicks through the "more"
 * page to StationListActivity, waits for two stations from the local BackendServer, taps the first
 * and checks the started TDNavActivity intent, whose "mapUrl" carries the station's mallId and
 * mode. Other tests reuse that path to exercise the map page, load-more without a network, the
 * empty-list message and the CSV download that SmartStationModule.rearInit starts. TDScan's static
 * instance is cleared before and after each test, and tearDown closes the more page and the main
 * tab.
 */
package com.torderix.sstation;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovan.wxh.tdscanlibrary.TDNavActivity;
import com.jalrovan.wxh.tdscanlibrary.TDScan;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.business.MoreFeatureActivity;
import com.torderix.router.Router;
import com.torderix.sstation.business.StationListActivity;
import com.torderix.sstation.business.adapter.StationAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Smart stations — the station list from the server, a station opening its map page
 * once location and Bluetooth are checked, and the TDScan start that downloads the building CSV.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartStationTest {
    private Application app;
    /**
     * Kept in a field so tearDown can close the more page even when a test fails after opening it.
     */
    private ActivityController<MoreFeatureActivity> more;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackendServer.ensureStarted();
        // Clearing before each test as well as after covers an instance left behind by any earlier
        // test.
        resetTDScan();
    }

    @After
    public void tearDown() throws Exception {
        if (more != null) {
            more.pause().stop().destroy();
        }
        HomeTestSupport.endMainTab();
        resetTDScan();
    }

    /** TDScan keeps the first Context it is given (one per process on a device); each test has its own Application. */
    private static void resetTDScan() throws Exception {
        // Reflection sets the private static field to null, so TDScan no longer holds a previous
        // test's Context.
        Field instance = TDScan.class.getDeclaredField("mTDScanInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** From the home's "more" page opens the list, waits for the server's stations and taps the first. */
    private Activity openListAndTapFirstStation() {
        // Granted before any page opens, so the location check that the map depends on can pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Fragment home = HomeTestSupport.openHome("the home", com.torderix.metro.homepage.newui.nanjing.ContainerFragment.class);
        // Once the label exists, the tap goes to its parent view rather than to the TextView
        // itself.
        await("the home's menus", () -> StartTestSupport.findText(home.requireView(), "更多") != null);
        ((View) StartTestSupport.findText(home.requireView(), "更多").getParent()).performClick();
        // The activity is built from the intent the click started, because Robolectric records a
        // start without creating the activity.
        more = Robolectric.buildActivity(MoreFeatureActivity.class,
                StartTestSupport.awaitStarted(MoreFeatureActivity.class, 15000)).setup();
        View page = more.get().getWindow().getDecorView();
        await("the more page's menus", () -> StartTestSupport.findText(page, "智慧车站") != null);
        ((View) StartTestSupport.findText(page, "智慧车站").getParent()).performClick();
        Activity activity = Robolectric.buildActivity(StationListActivity.class,
                StartTestSupport.awaitStarted(StationListActivity.class, 15000)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        StationAdapter adapter = (StationAdapter) list.getAdapter();
        // Waits for exactly two stations. The name check then ties the first row to the server's
        // first record.
        await("the station list", () -> adapter.getData().size() == 2);
        assertEquals("南京南站", adapter.getData().get(0).getStationName());
        // the list's own layout pass (the refresh layout around it is a stand-in)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A 1080x1920 layout pass is large enough for both rows to be laid out, which the child
        // count then confirms.
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount()); // each station's row draws
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling runs the work the click posted to the main looper, so the map start is recorded
        // before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the next recorded start, checks that it targets TDNavActivity, and looks for "mallId="
     * plus the config id inside mapUrl. The URL serves as the failure message, so a failure shows
     * it.
     */
    private static void assertMapOf(Activity activity, String configId) {
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(TDNavActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getStringExtra("mapUrl"), map.getStringExtra("mapUrl").contains("mallId=" + configId));
    }

    @Test
    public void stationListOpensTheMapOfTheTappedStation() {
        // GPS and Bluetooth are the two conditions checked before the map opens, so each map test
        // enables both.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // "1001" is the first station's config id, the same id that names the building CSV file.
        assertMapOf(openListAndTapFirstStation(), "1001");
    }

    @Test
    public void stationMapOpensOverAnEmptyBuildingCsv() throws Exception {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StartTestSupport.allowRearInitAgain(); // the start's TDScan setup downloads the CSV for this app
        Intent map = shadowOf(openListAndTapFirstStation()).getNextStartedActivity();
        // the building's CSV as a download that failed leaves it: there, but empty
        File csv = new File(app.getFilesDir(), "TDScan/building_1001.csv");
        // Waits for the download to finish first, so it cannot overwrite the truncated file.
        await("the building CSV", () -> csv.length() > 0);
        // Truncating to zero bytes leaves the file present but empty.
        Files.write(csv.toPath(), new byte[0]);
        ActivityController<TDNavActivity> page = Robolectric.buildActivity(TDNavActivity.class, map).setup();
        // The map page must stay open rather than finish when the CSV has no rows.
        assertFalse(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    @Test
    public void stationMapScansAgainWhenResumedFromADialog() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent map = shadowOf(openListAndTapFirstStation()).getNextStartedActivity();
        ActivityController<TDNavActivity> page = Robolectric.buildActivity(TDNavActivity.class, map).setup();
        page.pause().resume(); // a dialog over the map, then closed
        // After the pause and resume, at least one LE scan callback must be registered with the
        // adapter again.
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        page.pause().stop().destroy();
    }

    @Test
    public void stationMapAddressStartsItsQueryWithTheShopMode() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent map = shadowOf(openListAndTapFirstStation()).getNextStartedActivity();
        // The "mode" query parameter of mapUrl must be "shop".
        assertEquals("shop", Uri.parse(map.getStringExtra("mapUrl")).getQueryParameter("mode"));
    }

    @Test
    public void stationListLoadMoreOfflineKeepsTheShownStations() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity activity = openListAndTapFirstStation();
        // The network is removed only after the first page has loaded, so the two stations already
        // shown must survive the failed load-more.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the refresh ends
        // autoLoadMore returns true only when it actually starts a load, so this asserts that a
        // load was triggered.
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout)).autoLoadMore());
        shadowOf(Looper.getMainLooper()).idle();
        // Still two entries: the offline load must neither clear nor add data.
        assertEquals(2, ((StationAdapter) ((RecyclerView) activity.findViewById(R.id.rv_content)).getAdapter()).getData().size());
    }

    @Test
    public void stationListWithoutNetworkSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the activity is created, so the very first load is the one
        // that fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The intent comes from the router for the station list link, in the same form a deep link
        // would produce.
        Intent intent = Router.getInstance().buildWithUrl("msx://m.torderix.com/sstation/list").parseIntent(app);
        Activity activity = Robolectric.buildActivity(StationListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StationAdapter adapter = (StationAdapter) ((RecyclerView) activity.findViewById(R.id.rv_content)).getAdapter();
        assertTrue(adapter.getData().isEmpty());
        // The message lives in the adapter's empty view, under hp_center_text.
        TextView empty = adapter.getEmptyView().findViewById(R.id.hp_center_text);
        assertEquals(app.getString(R.string.module_sstation_nonetwork), empty.getText().toString());
    }

    @Test
    public void tdScanStartDownloadsTheBuildingCsv() throws Exception {
        // Calling rearInit directly starts the CSV download without opening any page.
        new SmartStationModule().rearInit(app);
        File csv = new File(app.getFilesDir(), "TDScan/building_1001.csv");
        // Two separate waits are needed because the file can exist before any content is written
        // to it.
        await("the building CSV", csv::exists);
        await("the building CSV content", () -> csv.length() > 0);
        String text = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        // The file must begin with the CSV header row. The whole text is the failure message.
        assertTrue(text, text.startsWith("uuid,major,minor,apMac"));
    }

    /**
     * Every wait in this class shares the same 15000 ms limit.
     */
    private static void await(String what, BooleanSupplier condition) {
        StartTestSupport.await(what, 15000, condition);
    }
}
