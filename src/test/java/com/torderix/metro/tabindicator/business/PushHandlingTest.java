/*
 * Feeds three JSON pushes to NotificationMessageHelper.handlerPush and checks each outcome through
 * Robolectric's notification-manager shadow and a rule that collects posted PushEvents. The
 * handlers registered for types 1 and 0 are global state in BwtPushManager. They are saved before
 * each test and restored after it, so the handlers that PushHandlerImpl registers during the test
 * do not leak into other tests.
 */
package com.torderix.metro.tabindicator.business;

import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.tabindicator.HomeTestSupport;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torderix.metro.homebusiness_v3.handlerimpl.PushHandlerImpl;
import com.torderix.metro.mine.common.business.views.SettingActivity;
import com.torderix.metro.push.BwtPushManager;
import com.torderix.metro.push.handlermsg.IHandlerMessage;
import com.torderix.metro.sharedata.event.PushEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push goes to its registered handler (the ride-code home's entry/exit handlers for
 * types 1/0 take it silently), else to a notification opening its router_url, else to a
 * notification opening the message list; each is also posted as a PushEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHandlingTest {

    /**
     * Collects each PushEvent posted during the test. The final count of 3 shows that the silently
     * handled push and both notified pushes are all posted.
     */
    @Rule
    public final StartTestSupport.EventCollector<PushEvent> collector = new StartTestSupport.EventCollector<>(PushEvent.class);
    private IHandlerMessage savedEntry;
    private IHandlerMessage savedExit;

    @Before
    public void setUp() {
        // Reads the current registrations before handlerInOutMessage replaces them, so tearDown
        // can put back whatever was there before.
        savedEntry = BwtPushManager.getHandlerMessage(1);
        savedExit = BwtPushManager.getHandlerMessage(0);
    }

    @After
    public void tearDown() {
        BwtPushManager.registerHandlerMsg(1, savedEntry);
        BwtPushManager.registerHandlerMsg(0, savedExit);
    }

    @Test
    public void pushGoesToHandlerElseRouterElseMessageList() throws Exception {
        HomeTestSupport.guardBackgroundThreads();
        Application app = RuntimeEnvironment.getApplication();
        // Taken before the first push and expected to stay empty, because type 1 goes to a
        // handler. It is read again after each later push.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Registers the ride-code home's handlers for types 1 and 0, which the first push then
        // depends on.
        new PushHandlerImpl().handlerInOutMessage();

        NotificationMessageHelper.handlerPush(app, "{\"type\":1,\"title\":\"进站\",\"content\":\"您已进站\"}");
        assertEquals(1, collector.events.size());
        assertEquals(1, collector.events.get(0).getType());
        assertTrue(shown.isEmpty());

        // customInfo is itself a JSON string nested inside the push and holds router_url. Its
        // route decides the notification's target, which here is SettingActivity.
        NotificationMessageHelper.handlerPush(app, "{\"type\":2,\"title\":\"设置\",\"content\":\"去设置\","
                + "\"customInfo\":\"{\\\"router_url\\\":\\\"msx://m.torderix.com/mine/setting\\\"}\"}");
        shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent without
        // sending it.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SettingActivity.class.getName(), opens.getComponent().getClassName());

        NotificationMessageHelper.handlerPush(app, "{\"type\":2,\"title\":\"通知\",\"content\":\"新消息\"}");
        shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // A type 2 push without router_url still notifies and adds a second notification. Together
        // with the two earlier pushes, this makes three events.
        assertEquals(2, shown.size());
        assertEquals(3, collector.events.size());
    }
}
