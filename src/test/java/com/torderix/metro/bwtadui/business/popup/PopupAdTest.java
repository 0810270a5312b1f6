package com.torderix.metro.bwtadui.business.popup;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.torderix.metro.bwtadui.R;
import com.torderix.metro.bwtadui.event.RecePopUpAdvertEvent;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.business.MainTabActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Popup: the main tab screen's ad space (advert_spaceid_list.json → MSX_TC_00001) is
 * fetched from ad/advertisement/getAds when the screen opens and shown as a popup over it; a tap
 * on the picture opens the ad's link and closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupAdTest {

    public static class Collector {
        final List<RecePopUpAdvertEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(RecePopUpAdvertEvent event) {
            events.add(event);
        }
    }

    private final Collector collector = new Collector();

    private static boolean popupShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.sdv_main) != null;
    }

    private Intent holder;

    /** Whether the popup's own holder page was started (other pages the screens open are passed over). */
    private boolean holderStarted(Application app) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && PopDialogFixActivity.class.getName().equals(next.getComponent().getClassName())) {
                holder = next;
            }
        }
        return holder != null;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
    }

    @Test
    public void mainTabPopupShowsAndItsClickOpensTheLink() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        // as on a device: the main tab screen is the top of the front task
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app, MainTabActivity.class);
        front.baseActivity = front.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        EventBus.getDefault().register(collector);
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        HomeTestSupport.await("the popup ad of the main tab", 15000, () -> !collector.events.isEmpty());
        assertEquals("AD0201", collector.events.get(0).advertInfo.getAdvertisementId());
        // over the current page when the ad manager knows it, else in its own holder page
        HomeTestSupport.await("the popup", 15000, () -> popupShowing() || holderStarted(app));
        ActivityController<PopDialogFixActivity> fix = null;
        if (!popupShowing()) {
            fix = Robolectric.buildActivity(PopDialogFixActivity.class, holder).setup();
            HomeTestSupport.await("the popup in its holder page", 5000, PopupAdTest::popupShowing);
        }
        Dialog popup = ShadowDialog.getLatestDialog();

        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the screens opened before the tap
        }
        popup.findViewById(R.id.sdv_main).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.torderix.jsbridge.view.BwtWebViewActivity", opened.getComponent().getClassName());
        assertFalse(popup.isShowing());
        if (fix != null) {
            fix.pause().stop().destroy();
        }
        main.pause().stop().destroy();
    }
}
