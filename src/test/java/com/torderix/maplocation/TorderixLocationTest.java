/*
 * Robolectric tests of TorderixLocation with LocationClient answering from a system property
 * holding latitude, longitude and city. Fixes are collected by a registered callback, and
 * BWTLocation events by an EventBus subscriber; setUp and tearDown register and remove both, set
 * and clear the property, and save and restore the stored city. Each test waits on these lists,
 * with a timeout, instead of calling in a fixed order.
 */
package com.torderix.maplocation;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.baidu.location.LocationClient;
import com.torderix.jsbridge.bridge.JSBridge;
import com.torderix.jsbridge.view.BwtWebViewActivity;
import com.torderix.jsbridge.view.BwtWebViewFragment;
import com.torderix.metro.basebiz.BasebizTestSupport;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A one-shot fix reaches the registered callbacks and is posted as CommBizEvent "BWTLocation";
 * an interval fix keeps coming while a callback is registered; a page's callback that unregisters itself
 * on the fix leaves the city and the event to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class TorderixLocationTest {

    /**
     * EventBus calls this public subscriber; events with other keys are ignored.
     */
    public static class Collector {
        /**
         * Copy-on-write lists let the polling lambdas read while deliveries add to them.
         */
        final List<CommBizEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(CommBizEvent event) {
            if ("BWTLocation".equals(event.getKey())) {
                events.add(event);
            }
        }
    }

    private final Collector collector = new Collector();
    private final List<TorderixLatLng> fixes = new CopyOnWriteArrayList<>();
    /**
     * Held in a field so tearDown can unregister this exact instance.
     */
    private final LocationCallBack callBack = fixes::add;
    private Application app;

    private String cityBefore;

    @Before
    public void setUp() {
        // CityManager is static; the city is saved here and restored in tearDown because the tests
        // change it.
        cityBefore = CityManager.getLocationCityName();
        System.setProperty(LocationClient.LOCATION_PROPERTY, "32.04,118.78,南京市");
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        // Removed after each test so later tests receive no fixes through it.
        TorderixLocation.getInstance(app).unRegisterLocationCallBack(callBack);
        EventBus.getDefault().unregister(collector);
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
        CityManager.setLocationCityName(cityBefore);
    }

    @Test
    public void oneShotFixReachesCallbackAndEvent() {
        TorderixLocation location = TorderixLocation.getInstance(app).setEffectiveTime(0);
        location.registerLocationCallBack(callBack);
        location.startLocation();
        BasebizTestSupport.await("a location fix", 5000, () -> !fixes.isEmpty());

        TorderixLatLng fix = fixes.get(0);
        assertEquals(32.04, fix.latitude, 1e-6);
        assertEquals(118.78, fix.longitude, 1e-6);
        assertEquals("南京市", fix.city);
        BasebizTestSupport.await("the BWTLocation event", 2000, () -> !collector.events.isEmpty());
        // The event's content carries only "latitude,longitude", without the city.
        assertEquals("32.04,118.78", collector.events.get(0).getContent());
    }

    @Test
    public void intervalFixesKeepComing() {
        // setSpan(5000) requests a fix every 5 s; after the first fix an 11 s idle covers two more
        // spans, so at least two fixes are expected.
        TorderixLocation location = TorderixLocation.getInstance(app).setEffectiveTime(0).setSpan(5000);
        location.registerLocationCallBack(callBack);
        location.startLocation();
        BasebizTestSupport.await("the first fix", 5000, () -> !fixes.isEmpty());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        BasebizTestSupport.await("more fixes", 5000, () -> fixes.size() >= 2);
        assertTrue(fixes.size() >= 2);
        // Span is put back to 0 at the end.
        location.setSpan(0);
    }

    // From a page: an H5 page asks once (runtime/getLocation) and its callback unregisters itself
    // on the fix; the page gets the fix and the app still records the city and posts BWTLocation.
    @Test
    public void pageAskingOnceGetsTheFixAndTheAppStillHearsIt() {
        // Granted so the page's location request is not stopped by a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TorderixLocation.getInstance(app).setEffectiveTime(0);
        // Emptied so the later city check can only pass if this fix set it.
        CityManager.setLocationCityName("");
        String page = "http://127.0.0.1:18080/h5/index.html";
        // Router turns the hybrid scheme URL, with the page address encoded as its url parameter,
        // into the activity intent.
        Intent intent = Router.getInstance().buildWithUrl("msx://m.torderix.com/hybird?url=" + Uri.encode(page)).parseIntent(app);
        ActivityController<BwtWebViewActivity> controller = Robolectric.buildActivity(BwtWebViewActivity.class, intent).setup();
        BwtWebViewFragment fragment = (BwtWebViewFragment) controller.get().getSupportFragmentManager().findFragmentByTag("BwtWebViewFragment");
        fragment.getWebView().loadUrl(page);
        JSBridge.callJava(fragment, fragment.getWebView(), "JSBridge://runtime:61/getLocation?{}");

        // Waits for the reply on the port 61 sent with the call.
        BasebizTestSupport.await("the page's answer", 5000, () -> String.valueOf(shadowOf(fragment.getWebView()).getLastLoadedUrl())
                .startsWith("javascript:JSBridge._handleMessageFromNative('61'"));
        assertTrue(shadowOf(fragment.getWebView()).getLastLoadedUrl().contains("118.78"));
        BasebizTestSupport.await("the BWTLocation event", 2000, () -> !collector.events.isEmpty());
        // The page's callback unregisters itself on the fix, yet the app still stores the city and
        // posts the event.
        assertEquals("南京市", CityManager.getLocationCityName());
        controller.pause().stop().destroy();
    }
}
