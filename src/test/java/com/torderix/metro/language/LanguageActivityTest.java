package com.torderix.metro.language;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.sharedata.event.LanguageChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: choosing English on the language page applies and saves the locale, tells the app and
 * restarts it from its launch page.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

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
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
    }

    @Test
    public void choosingEnglishSavesItAndRestartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.torderix.R.id.language_rv_language);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        shadowOf(app).clearNextStartedActivities();

        View english = list.getChildAt(1);
        assertNotNull(english);
        english.performClick();

        assertEquals(LocaleUtil.LOCALE_EN, LocaleUtil.getUserLocale(app));
        assertEquals(Locale.ENGLISH.getLanguage(), LocaleUtil.getLocale(app).getLanguage());
        assertEquals(1, collector.events.size());
        // restarted from the launcher page in a fresh task
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
