/*
 * Exercises the weather helper against a local backend server that starts once per class. Before
 * each test the second start-up phase runs, so the widget knows its weather source. The helper
 * tests set the current city and register a listener that stores the latest WeatherInfo, then wait
 * for it. getWeatherInfo returns null when it must ask the server, and the cached copy otherwise.
 * Moving the cache time back a day forces a new request. The view test follows a CityChangedEvent
 * to the new city's weather.
 */
package com.torderix.msx;

import android.app.Application;

import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.lanuch.BwtAutoModuleRearInitHelper;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tools.SPUtil;
import com.torderix.msx.uiwidget.components.weather.BwtWeatherHelper;
import com.torderix.msx.uiwidget.components.weather.OnWeatherChangeListener;
import com.torderix.msx.uiwidget.entity.WeatherInfo;

import android.app.Activity;
import android.widget.TextView;

import com.torderix.metro.sharedata.event.CityChangedEvent;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.weather.BwtWeatherView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The city's weather from the app's own endpoint (weatherDataSource "torderix"
 * in bwtconfig, set by BwtBusinessModule in the start's second phase), then served from the cache until its
 * refresh hour, and asked again after it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * An AtomicReference lets await's polling see the value whichever thread the listener runs on.
     */
    private final AtomicReference<WeatherInfo> received = new AtomicReference<>();
    /**
     * A single listener instance, so tearDown removes the very object that was added.
     */
    private final OnWeatherChangeListener listener = received::set;

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Before
    public void rearInit() {
        // the second start-up phase, as the main tab runs it: BwtBusinessModule hands the
        // configured weather source to the widget there
        BwtAutoModuleRearInitHelper.checkRearInitModule(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Listeners are held through the helper's static methods, so one left behind would receive
        // later tests' weather.
        BwtWeatherHelper.removeListener(listener);
    }

    @Test
    public void cityWeatherComesFromTheAppsEndpointThenFromTheCache() {
        Application app = RuntimeEnvironment.getApplication();
        CityManager.setCurrentCity(3201, "南京");
        BwtWeatherHelper.addListener(listener);
        // Null means nothing was served from the cache and a request was started. The answer comes
        // through the listener.
        assertNull("first call asks the server", BwtWeatherHelper.getWeatherInfo(app));
        CoreTestSupport.await("weather", 10000, () -> received.get() != null);
        assertEquals("南京市", received.get().getCity());
        assertEquals("晴", received.get().getWeather());
        assertEquals("18", received.get().getTemperature());
        assertEquals("东北", received.get().getWinddirection());

        // The same city is asked again right after the answer, before any refresh hour, so the
        // cached copy comes back.
        WeatherInfo cached = BwtWeatherHelper.getWeatherInfo(app);
        assertNotNull("second call is served from the cache", cached);
        assertEquals("南京市", cached.getCity());
    }

    @Test
    public void weatherCachedBeforeTheLastRefreshHourIsAskedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        CityManager.setCurrentCity(3201, "南京");
        BwtWeatherHelper.addListener(listener);
        BwtWeatherHelper.getWeatherInfo(app);
        CoreTestSupport.await("weather", 10000, () -> received.get() != null);
        // the cached copy dates from a day ago, so a refresh hour (0, 6, 12 or 18 o'clock) has passed
        SPUtil.put(app, "uibiz_weather_cache", "uibiz_weather_cache_time_prefix_3201",
                System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        // Clearing the reference lets the wait below see only the fresh answer, not the first one.
        // The stale time above was written under a key ending in city code 3201.
        received.set(null);
        assertNull("a stale copy is not served", BwtWeatherHelper.getWeatherInfo(app));
        CoreTestSupport.await("fresh weather", 10000, () -> received.get() != null);
        // Once the fresh answer is in, the cache serves again.
        assertNotNull(BwtWeatherHelper.getWeatherInfo(app));
    }

    @Test
    public void weatherViewShowsTheCityWeatherAndFollowsACityChange() {
        CityManager.setCurrentCity(3201, "南京");
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = page.get();
        BwtWeatherView view = new BwtWeatherView(activity);
        activity.setContentView(view);
        // No listener is added here; the view fetches and shows the weather on its own once
        // created.
        TextView weather = view.findViewById(R.id.uibiz_tv_weather);
        CoreTestSupport.await("weather shown", 10000, () -> String.valueOf(weather.getText()).contains("晴"));

        CityManager.setCurrentCity(1401, "太原");
        // The view changes city on this event, and both the city manager and the event carry code
        // 1401.
        EventBus.getDefault().post(new CityChangedEvent(1401, "太原", "140100"));
        CoreTestSupport.await("new city's weather", 10000, () -> String.valueOf(weather.getText()).contains("多云"));
        // Runs the page through its lifecycle so it is released before the next test.
        page.pause().stop().destroy();
    }
}
