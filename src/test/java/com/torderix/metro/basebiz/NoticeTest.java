/*
 * Fetches home-page notices through CommBizManager and receives them over EventBus in a registered
 * collector. It marks one notice read through CommonBizApi, fetches again, and expects the unread
 * list to drop from two entries to one. setUp registers the collector and tearDown unregisters it,
 * so the default bus keeps no stale subscriber between tests. Urgency notices come back as an
 * observable instead of an event, and marking a notice with an empty id must not report success.
 */
package com.torderix.metro.basebiz;

import com.torderix.metro.basebiz.api.bas.CommonBizApi;
import com.torderix.metro.basebiz.event.NoticeUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import backend.BasebizEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Home-page notices are fetched and posted; marking one read calls update-read-status-single,
 * after which the unread list no longer holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    public static class Collector {
        final List<NoticeUpdateEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(NoticeUpdateEvent event) {
            events.add(event);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        BasebizEndpoints.reset();
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
    }

    @Test
    public void noticesArriveAndReadOnesDropOut() {
        // The first argument comes back as the event's type, as the next assertion checks.
        CommBizManager.getInstance().getNotice("2", "0");
        BasebizTestSupport.await("the notices", 10000, () -> !collector.events.isEmpty());
        assertEquals("2", collector.events.get(0).type);
        assertEquals(2, collector.events.get(0).noticeEntities.size());
        assertEquals("n1001", collector.events.get(0).noticeEntities.get(0).getId());

        final Object[] marked = new Object[1];
        // The success handler stores a Boolean and the error handler a Throwable, so only a
        // successful mark equals Boolean.TRUE.
        CommonBizApi.updateNoticeStatus("n1001").subscribe(r -> marked[0] = r.isSuccessfull(), t -> marked[0] = t);
        BasebizTestSupport.await("the read mark", 10000, () -> marked[0] != null);
        assertEquals(Boolean.TRUE, marked[0]);

        // Cleared before the second fetch so that index 0 is the new answer and not the earlier
        // one.
        collector.events.clear();
        CommBizManager.getInstance().getNotice("2", "0");
        BasebizTestSupport.await("the unread notices", 10000, () -> !collector.events.isEmpty());
        assertEquals(1, collector.events.get(0).noticeEntities.size());
        assertEquals("n1002", collector.events.get(0).noticeEntities.get(0).getId());
    }

    @Test
    public void urgencyNoticesComeFromTheirOwnList() {
        final Object[] result = new Object[1];
        CommBizManager.getInstance().getUrgencyNotice("1", "0").subscribe(r -> result[0] = r.getResult(), t -> result[0] = t);
        BasebizTestSupport.await("the urgency notices", 10000, () -> result[0] != null);
        // The result is read as a plain list, and only its size is checked.
        assertEquals(1, ((List<?>) result[0]).size());
    }

    @Test
    public void markingWithoutIdIsRefused() {
        final Object[] marked = new Object[1];
        CommonBizApi.updateNoticeStatus("").subscribe(r -> marked[0] = r.isSuccessfull(), t -> marked[0] = t);
        BasebizTestSupport.await("the refusal", 10000, () -> marked[0] != null);
        // A false flag and an error both count as a refusal.
        assertFalse(Boolean.TRUE.equals(marked[0]));
    }
}
