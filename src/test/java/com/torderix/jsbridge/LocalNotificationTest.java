/*
 * Robolectric tests that send setLocalNotification through the bridge from a page's fragment,
 * expect it to start NotificationService rather than post anything itself, then run that service
 * by hand. Each test advances the paused main looper's clock to cross the delay, checks the
 * NotificationManager by the numeric notifyId, and destroys the service. openPage supplies the
 * fragment; each test opens its own page.
 */
package com.torderix.jsbridge;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torderix.jsbridge.bridge.JSBridge;
import com.torderix.jsbridge.service.NotificationService;
import com.torderix.jsbridge.view.BwtWebViewActivity;
import com.torderix.jsbridge.view.BwtWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page's local notification shows after its delay; tapping it opens its page;
 * ending the service removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    /**
     * setup() runs the activity through create, start and resume, so the fragment is attached and
     * can be found under its tag; loading the page afterwards gives the WebView a current URL
     * before any bridge call.
     */
    private static BwtWebViewFragment openPage(Application app) {
        Intent open = new Intent(app, BwtWebViewActivity.class);
        open.putExtra("url", "http://127.0.0.1:18080/h5/index.html");
        BwtWebViewActivity activity = Robolectric.buildActivity(BwtWebViewActivity.class, open).setup().get();
        BwtWebViewFragment fragment = (BwtWebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("BwtWebViewFragment");
        fragment.getWebView().loadUrl("http://127.0.0.1:18080/h5/index.html");
        return fragment;
    }

    @Test
    public void notificationShowsAfterItsDelayAndOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        BwtWebViewFragment fragment = openPage(app);
        // Message layout is module util, callback port 5, method name, then the JSON parameters;
        // notifyId is a string here but is looked up below as the int 77, and notifyTime 3 is
        // checked below as seconds.
        JSBridge.callJava(fragment, fragment.getWebView(), "JSBridge://util:5/setLocalNotification?"
                + "{\"notifyId\":\"77\",\"notifyText\":\"列车即将到站\",\"notifyTime\":3,\"notifyRouteUrl\":\"BWTH5Privacy\"}");
        // getNextStartedService removes the intent from the shadow's queue, so each call to it
        // returns the next unconsumed start.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertNotNull(serviceIntent);
        assertEquals(NotificationService.class.getName(), serviceIntent.getComponent().getClassName());

        // startCommand(0, 1) delivers the queued intent with flags 0 and startId 1, as the system
        // would after create.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, serviceIntent)
                .create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 2000 ms is under the 3 s delay, so the notification must not exist yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull("shown before its delay", shadowOf(nm).getNotification(77));
        // 2000 + 1500 = 3500 ms has now passed, beyond the 3000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Notification notification = shadowOf(nm).getNotification(77);
        assertNotNull(notification);
        assertEquals("列车即将到站", String.valueOf(shadowOf(notification).getContentText()));
        assertNotNull("tap opens the page", notification.contentIntent);
        // getSavedIntent unwraps the PendingIntent; only a set component is required, not which
        // screen it names.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertNotNull(tap.getComponent());

        // Destroying the service must cancel its notification as well as stopping further ones.
        service.destroy();
        assertNull(shadowOf(nm).getNotification(77));
    }

    @Test
    public void twoNotificationsSetBeforeTheFirstShowsEachShowTheirOwnText() {
        Application app = RuntimeEnvironment.getApplication();
        BwtWebViewFragment fragment = openPage(app);
        // Id 77 waits 3 s and id 78 waits 1 s, so the second is set before the first shows; each
        // call queues one service start, consumed in order below.
        JSBridge.callJava(fragment, fragment.getWebView(), "JSBridge://util:5/setLocalNotification?"
                + "{\"notifyId\":\"77\",\"notifyText\":\"列车即将到站\",\"notifyTime\":3,\"notifyRouteUrl\":\"BWTH5Privacy\"}");
        JSBridge.callJava(fragment, fragment.getWebView(), "JSBridge://util:6/setLocalNotification?"
                + "{\"notifyId\":\"78\",\"notifyText\":\"请准备下车\",\"notifyTime\":1,\"notifyRouteUrl\":\"BWTH5Privacy\"}");
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The second intent goes to the same service instance with startId 2; one 3500 ms idle
        // then covers both delays, and each id must keep its own text.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("列车即将到站", String.valueOf(shadowOf(shadowOf(nm).getNotification(77)).getContentText()));
        assertEquals("请准备下车", String.valueOf(shadowOf(shadowOf(nm).getNotification(78)).getContentText()));
        service.destroy();
    }

    @Test
    public void serviceRestartedWithoutItsIntentKeepsRunning() {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        // A null intent is what a restarted sticky service receives; the test passes if this
        // returns without throwing.
        service.get().onStartCommand(null, 0, 1);
        service.destroy();
    }
}
