/*
 * Checks the language page: tapping row 0 sets Chinese and row 1 English, each tap posts a
 * LanguageChangeEvent, and the English choice restarts the app in a cleared task. After it, a
 * reopened page shows an English title and a request with no network fails with an English
 * message. choose and assertTitle each build a fresh LanguageActivity and destroy it afterwards;
 * the collector registered in setUp counts the events.
 */
package com.torderix.metro.language;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.basebiz.api.bas.CommonBizApi;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.event.LanguageChangeEvent;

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
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing English on the language page applies and saves the locale, tells the app and
 * restarts it from its launch page; the page's title and the texts read by locale are then English.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /**
     * Records each LanguageChangeEvent in a thread-safe list.
     */
    public static class Collector {
        final List<LanguageChangeEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(LanguageChangeEvent event) {
            events.add(event);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void setUp() {
        // Registered before any choice, so both events are caught.
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
    }

    @Test
    public void choosingEnglishSavesItAndRestartsTheApp_andTheTextsReadByLocaleFollow() {
        Application app = RuntimeEnvironment.getApplication();
        // Choosing Chinese first sets a known starting locale whatever an earlier test left.
        choose(0);
        assertEquals(LocaleUtil.LOCALE_ZH, LocaleUtil.getUserLocale(app));
        assertTitle("多语言");

        // Drops intents started so far, so the next one read comes from the English choice.
        shadowOf(app).clearNextStartedActivities();
        choose(1);
        assertEquals(LocaleUtil.LOCALE_EN, LocaleUtil.getUserLocale(app));
        assertEquals(Locale.ENGLISH.getLanguage(), LocaleUtil.getLocale(app).getLanguage());
        // Two events: one for each choice made.
        assertEquals(2, collector.events.size());
        // restarted from the launcher page in a fresh task
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertNotNull(restart);
        // Masking tests only the CLEAR_TASK bit; other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTitle("Language");

        // a request with no network fails with the message in the chosen language
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Holds the error from the request; it stays null until the error callback runs.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        CommonBizApi.INSTANCE.checkUser("13912345678").subscribe(answer -> { }, failure::set);
        // Waits up to 10 s for the request to fail.
        CoreTestSupport.await("the request's failure", 10000, () -> failure.get() != null);
        assertEquals("No network available, please check your network settings", failure.get().getMessage());
    }

    /** Opens the language page and taps the language at the given row. */
    private static void choose(int row) {
        ActivityController<LanguageActivity> page = Robolectric.buildActivity(LanguageActivity.class).setup();
        RecyclerView list = page.get().findViewById(com.torderix.R.id.language_rv_language);
        // Measuring and laying out at 1080 by 1920 makes the list create its row views; without it
        // getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(row).performClick();
        // Taking the page through its lifecycle to destroy keeps it from staying open when the
        // next page is built.
        page.pause().stop().destroy();
    }

    /** The language page, opened again, shows this title. */
    private static void assertTitle(String title) {
        ActivityController<LanguageActivity> page = Robolectric.buildActivity(LanguageActivity.class).setup();
        // The expected title is the assertion message, so a failure names the missing text.
        assertNotNull(title, StartTestSupport.findByText(page.get().getWindow().getDecorView(), title));
        page.pause().stop().destroy();
    }
}
