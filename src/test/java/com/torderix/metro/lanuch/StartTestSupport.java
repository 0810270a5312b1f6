package com.torderix.metro.lanuch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.CommBizModule;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;
import backend.Sessions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the start and privacy tests: the app's work that reports on the main looper (network,
 * splash timer) runs only while the looper is idled; started activities are taken from Robolectric's
 * record and built by the test.
 */
public final class StartTestSupport {

    private StartTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs phone in on the backend stand-in and in the app's user store. */
    public static void login(Application app, String phone, boolean realName) {
        BackendServer.ensureStarted();
        String token = Sessions.login(phone);
        BwtUserInfo info = new BwtUserInfo();
        info.setUserId(phone);
        info.setMobile(phone);
        info.setRealNameAuth(realName);
        UserManager manager = UserManager.getInstance(app);
        manager.setTokenAndLoginStatus(token, true);
        manager.updateOrSaveUserInfo(info);
    }

    /** Idles the main looper until the condition holds, failing after the timeout. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits until an activity of the given class has been started, skipping the others started before it. */
    public static Intent awaitStarted(Class<? extends Activity> type, long timeoutMs) {
        Intent[] found = new Intent[1];
        await(type.getSimpleName() + " started", timeoutMs, () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Drops the record of activities started so far. */
    public static void clearStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // drain
        }
    }

    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        LAUNCHED.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Ends the activities launch() started: a main tab left alive keeps its home presenter on the
     * process-wide EventBus, where it handles (and trims in place) later tests' page groups.
     */
    public static void endLaunched() {
        for (ActivityController<?> controller : LAUNCHED) {
            controller.pause().stop().destroy();
        }
        LAUNCHED.clear();
    }

    /** The modules' rear init runs once per process: the next main tab screen runs it again, for this test's app. */
    public static void allowRearInitAgain() throws ReflectiveOperationException {
        java.lang.reflect.Field hasRearInit = BwtAutoModuleRearInitHelper.class.getDeclaredField("hasRearInit");
        hasRearInit.setAccessible(true);
        hasRearInit.set(null, false);
    }

    /**
     * The rear init puts a common-business module on the process-wide event bus for the app it
     * starts; the modules of the apps earlier tests started stay there and answer this app's events
     * first, with their own app's stored times (token refresh, log upload). Those are dropped.
     */
    public static void dropEarlierCommBizModules(Application app) throws ReflectiveOperationException {
        java.lang.reflect.Field subscribersField = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribersField.setAccessible(true);
        java.lang.reflect.Field contextField = CommBizModule.class.getDeclaredField("mContext");
        contextField.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((java.util.Map<?, ?>) subscribersField.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof CommBizModule && contextField.get(subscriber) != app) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    /**
     * ButterKnife's click debounce is a static flag that a posted runnable turns back on; a test
     * that ends before the main looper runs it leaves every later ButterKnife click ignored.
     */
    public static void enableButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Keeps the main looper running for this long (wall time). */
    public static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The first view under root whose text is the given one (e.g. the buttons BwtAlertDialog builds without ids). */
    public static View findByText(View root, String text) {
        return findText(root, text);
    }

    /** The first TextView under root showing exactly text (a RecyclerView is laid out first), or null. */
    public static TextView findText(View root, String text) {
        return find(root, view -> text.contentEquals(view.getText()));
    }

    /** The first TextView under root whose text contains the given words (a RecyclerView is laid out first), or null. */
    public static TextView findTextContaining(View root, String text) {
        return find(root, view -> view.getText().toString().contains(text));
    }

    private static TextView find(View root, Predicate<TextView> match) {
        if (root instanceof TextView && match.test((TextView) root)) {
            return (TextView) root;
        }
        if (root instanceof RecyclerView) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A test rule that collects the EventBus events of one type (those the filter takes) posted
     * while the test runs.
     */
    public static class EventCollector<T> extends ExternalResource {
        public final List<T> events = new CopyOnWriteArrayList<>();
        private final Class<T> type;
        private final Predicate<T> filter;

        public EventCollector(Class<T> type) {
            this(type, event -> true);
        }

        public EventCollector(Class<T> type, Predicate<T> filter) {
            this.type = type;
            this.filter = filter;
        }

        @Subscribe
        public void on(Object event) {
            if (type.isInstance(event) && filter.test(type.cast(event))) {
                events.add(type.cast(event));
            }
        }

        @Override
        protected void before() {
            EventBus.getDefault().register(this);
        }

        @Override
        protected void after() {
            EventBus.getDefault().unregister(this);
        }
    }
}
