/*
 * Drives the city picker against the local backend. It covers choosing a listed city, choosing the
 * current one, and locating in a hidden city or with no city at all. CityManager holds the current
 * city across tests, so each test sets it first where the outcome depends on it. The location is
 * faked through a system property that LocationClient reads, and teardown clears it.
 */
package com.torderix.metro.city;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.baidu.location.LocationClient;
import com.torderix.metro.R;
import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.city.business.view.CityListActivity;
import com.torderix.metro.city.entity.SupportCityInfo;
import com.torderix.metro.city.utils.DataUtil;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.event.CityChangedEvent;
import com.torderix.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city picker (route BWTSelectCityPage) lists the opened cities from the server, hides
 * the hidden ones, keeps the list for next time, and the chosen city becomes CityManager's city
 * with a CityChangedEvent. With location allowed, the located city is shown; located in a hidden
 * city, the picker offers that city's own app.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    /**
     * Rule that gathers every CityChangedEvent posted during one test, so the tests can count and
     * inspect them.
     */
    @Rule
    public final StartTestSupport.EventCollector<CityChangedEvent> collector = new StartTestSupport.EventCollector<>(CityChangedEvent.class);
    private Application app;

    @Before
    public void setUp() {
        // The picker loads its cities from the local backend, so the server must be up before any
        // page opens.
        BackendServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clears the faked fix so a later test does not start with a location it did not set.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void routeOpensThePickerAndTheChosenCityBecomesTheAppsCity() {
        // Resolves the route name to an intent, which also proves the route is registered.
        Intent intent = Router.getInstance().buildWithName("BWTSelectCityPage").parseIntent(app);
        assertNotNull("BWTSelectCityPage is routed", intent);
        assertEquals(CityListActivity.class.getName(), intent.getComponent().getClassName());

        // Starts from another city (3201), so choosing 3205 is a change and must fire an event.
        CityManager.setCurrentCity(3201, "南京");
        Activity activity = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        CoreTestSupport.await("the opened cities", 10000, () -> {
            // Robolectric does not lay out by itself, so each poll measures and lays out the
            // window at 1080×1920 to bind the rows the list has received.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return StartTestSupport.findText(root, "苏州") != null;
        });
        // the hidden city is not offered
        assertNull(StartTestSupport.findText(root, "无锡"));
        // the list is kept for the next time
        List<SupportCityInfo> cached = DataUtil.getCachedCityList(app);
        // The picker keeps the fetched list on disk; a null or empty cache fails the test.
        assertNotNull(cached);
        assertFalse(cached.isEmpty());

        ((View) StartTestSupport.findText(root, "苏州").getParent()).performClick();
        // The tap goes to the row holding the label, and it must update the id and name and post
        // one event carrying 3205.
        assertEquals(3205, CityManager.getCurrCityId());
        assertEquals("苏州", CityManager.getCurrCityName());
        assertEquals(1, collector.events.size());
        assertEquals(3205, collector.events.get(0).getCityId());
        // Choosing a city closes the picker.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingTheCurrentCityOnlyClosesThePage() {
        // The current city is already 3205, so choosing it must close the page without posting a
        // CityChangedEvent.
        CityManager.setCurrentCity(3205, "苏州");
        Activity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        CoreTestSupport.await("the opened cities", 10000, () -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return StartTestSupport.findText(root, "苏州") != null;
        });
        ((View) StartTestSupport.findText(root, "苏州").getParent()).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(collector.events.isEmpty());
    }

    @Test
    public void locatedInAHiddenCityThePickerOffersThatCitysApp() {
        // Without the granted permission the picker would not ask for a location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The property holds latitude, longitude and city name; a city the server hides leads to
        // the offer of that city's own app.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.57,120.30,无锡市");
        Activity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        TextView located = activity.findViewById(R.id.city_tv_locate_city);
        CoreTestSupport.await("the offer of the city's app", 10000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && StartTestSupport.findText(dialog.getWindow().getDecorView(), "无锡乘车请使用无锡地铁App") != null;
        });
        // The label shows the located city's name as given, even though the city is not offered in
        // the list.
        assertEquals("无锡市", located.getText().toString());
        // Drops pages started earlier, so the next started intent is the one from the download
        // tap.
        shadowOf(activity).clearNextStartedActivities();
        StartTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去下载").performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertNotNull(download);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link comes from the local backend's answer for the hidden city.
        assertEquals("http://127.0.0.1:18080/download/wuxi.apk", download.getDataString());
    }

    /** A fix without a city is retried, then the failure is shown (the label stayed on locating). */
    @Test
    public void aFixWithoutACityEndsInTheLocateFailure() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The city part after the last comma is empty, so the fix has no city.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.57,120.30,");
        Activity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        TextView located = activity.findViewById(R.id.city_tv_locate_city);
        CoreTestSupport.await("the locate failure", 10000,
                () -> activity.getString(R.string.city_fail).contentEquals(located.getText()));
    }
}
