/*
 * Drives the push module and its intent service under Robolectric, and checks where each effect
 * lands: the stored push token, PushEvents caught by the collector rule, activities started on the
 * application, and notifications posted to the shadow NotificationManager. The token test calls
 * rearInit and then advances the main looper past the delay. The message tests point
 * PushModule.sContext at the test application, create the service, and feed it GTTransmitMessage
 * payloads as UTF-8 JSON bytes. Both messages share one router_url tail, so the started intent and
 * the notification's saved intent are checked against the same decoded address.
 */
package com.torderix.metro.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.torderix.metro.base.webview.BwtWebviewActivity;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.sharedata.sp.SharePreference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push client id becomes the push token; a message posts a PushEvent; a
 * system message opens the page its router link names, another type shows a notification that opens
 * it; an empty payload does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * JUnit builds a new test instance for each method, so every test starts with an empty event
     * list. That is why the second test can expect exactly two events and the third expects none.
     */
    @Rule
    public final StartTestSupport.EventCollector<PushEvent> collector = new StartTestSupport.EventCollector<>(PushEvent.class);
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void clientIdBecomesThePushTokenFiveSecondsAfterRearInit() {
        new PushModule().rearInit(app);
        // Six seconds of main-looper time covers the five-second delay in the test name, so the
        // delayed work from rearInit has run before the token is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        String clientId = PushManager.getInstance().getClientid(app);
        assertNotNull(clientId);
        assertFalse(clientId.isEmpty());
        assertEquals(clientId, SharePreference.getInstance().getPushToken());
    }

    @Test
    public void messagesPostAnEventAndOpenOrNotifyTheirRouterPage() {
        PushModule.sContext = app;
        BwtIntentService service = Robolectric.setupService(BwtIntentService.class);
        String link = "\"customInfo\":{\"router_url\":\"msx://m.torderix.com/webview/ui?url=http%3A%2F%2F127.0.0.1%3A18080%2Fh5%2FBWTH5Privacy.html\"}}";

        // A system message (type 5) with a router link opens its page at once.
        shadowOf(app).clearNextStartedActivities();
        String system = "{\"type\":5,\"title\":\"系统通知\",\"content\":\"隐私政策已更新\"," + link;
        // Nothing idles the looper here, so the page must already be on the started list when
        // onReceiveMessageData returns.
        service.onReceiveMessageData(app, new GTTransmitMessage("task-1", "msg-1", system.getBytes(StandardCharsets.UTF_8)));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(BwtWebviewActivity.class.getName(), opened.getComponent().getClassName());
        // The url extra carries the decoded query value of router_url, not the whole router link.
        assertEquals("http://127.0.0.1:18080/h5/BWTH5Privacy.html", opened.getStringExtra("url"));

        // A type no handler takes shows a notification whose click opens the linked page.
        String other = "{\"type\":2,\"title\":\"活动\",\"content\":\"新活动上线\"," + link;
        // The same link goes through a different path here: instead of an activity start, a
        // notification is expected.
        service.onReceiveMessageData(app, new GTTransmitMessage("task-2", "msg-2", other.getBytes(StandardCharsets.UTF_8)));

        // Both messages post an event whatever their type, in arrival order, so index 0 is the
        // type-5 message and index 1 the type-2 one.
        assertEquals(2, collector.events.size());
        assertEquals(5, collector.events.get(0).getType());
        assertEquals(2, collector.events.get(1).getType());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification also shows that the type-5 message opened its page without
        // notifying.
        assertEquals(1, shown.size());
        // contentIntent is a PendingIntent; the shadow exposes the wrapped Intent without firing
        // it.
        Intent target = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(BwtWebviewActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/BWTH5Privacy.html", target.getStringExtra("url"));
    }

    @Test
    public void emptyPayloadIsAcknowledgedButIgnored() {
        PushModule.sContext = app;
        BwtIntentService service = Robolectric.setupService(BwtIntentService.class);
        // A zero-length payload must return without throwing, and must post no event and show no
        // notification.
        service.onReceiveMessageData(app, new GTTransmitMessage("task-2", "msg-2", new byte[0]));
        assertTrue(collector.events.isEmpty());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
