package com.torderix.maplocation;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.baidu.location.LocationClient;
import com.torderix.metro.basebiz.BasebizTestSupport;
import com.torderix.metro.sharedata.event.CommBizEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 9: a one-shot fix reaches the registered callbacks and is posted as CommBizEvent "BWTLocation";
 * an interval fix keeps coming while a callback is registered.
 */
@RunWith(RobolectricTestRunner.class)
public class TorderixLocationTest {

    public static class Collector {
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
    private final LocationCallBack callBack = fixes::add;
    private Application app;

    @Before
    public void setUp() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "32.04,118.78,南京市");
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        TorderixLocation.getInstance(app).unRegisterLocationCallBack(callBack);
        EventBus.getDefault().unregister(collector);
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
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
        assertEquals("32.04,118.78", collector.events.get(0).getContent());
    }

    @Test
    public void intervalFixesKeepComing() {
        TorderixLocation location = TorderixLocation.getInstance(app).setEffectiveTime(0).setSpan(5000);
        location.registerLocationCallBack(callBack);
        location.startLocation();
        BasebizTestSupport.await("the first fix", 5000, () -> !fixes.isEmpty());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        BasebizTestSupport.await("more fixes", 5000, () -> fixes.size() >= 2);
        assertTrue(fixes.size() >= 2);
        location.setSpan(0);
    }
}
