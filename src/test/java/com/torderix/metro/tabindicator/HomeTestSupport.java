package com.torderix.metro.tabindicator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torderix.metro.R;

import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.metro.tabindicator.widget.PageIndicator;
import com.torderix.metro.usermanager.business.login.views.NewPwdLoginActivity;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Waiting helper for the home & tabs tests: network answers come on background threads and are
 * handed to the main looper, which Robolectric runs only when idled.
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    private static final AtomicReference<Throwable> CRASH = new AtomicReference<>();

    /**
     * Call first in a test, once the app is up: an exception on a background thread is then
     * printed and fails the next wait, instead of reaching the app's crash handler, which would
     * end the whole test JVM. The handler stays for threads that outlive the test.
     */
    public static void guardBackgroundThreads() {
        CRASH.set(null);
        installGuard();
    }

    private static final Thread.UncaughtExceptionHandler GUARD = (t, e) -> {
        System.err.println("uncaught in thread " + t.getName());
        e.printStackTrace();
        CRASH.compareAndSet(null, e);
    };

    /** The app's later start steps may install their crash handler again: put the guard back. */
    private static void installGuard() {
        if (Thread.getDefaultUncaughtExceptionHandler() != GUARD) {
            Thread.setDefaultUncaughtExceptionHandler(GUARD);
        }
    }

    /** Idles the main looper until the condition holds, failing after the timeout. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) {
        StartTestSupport.await(what, timeoutMs, () -> {
            installGuard();
            if (CRASH.get() != null) {
                throw new AssertionError("background thread failed while waiting for " + what, CRASH.get());
            }
            return condition.getAsBoolean();
        });
    }

    /** Lays the view tree out at phone size, so lists create their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * A finger's tap on the middle of the view: a down and an up given to the root of its window,
     * which hands them to whatever lies there on screen (a view lying over this one takes them).
     * The window first lays the screen out again at its own size (a helper's outsized layout is undone).
     */
    public static void tap(View view) {
        View root = view.getRootView();
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        tapAt(root, x, y);
    }

    /** A finger's tap at (x, y) of the window whose root view is given. */
    public static void tapAt(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the views of the given type in the tree. */
    public static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                n += count(group.getChildAt(i), type);
            }
        }
        return n;
    }

    /**
     * Opens the home tab of a city the way the app does: the first start of the main tab screen
     * stores the city's tab bar from the server (query-tabbars, tabbarsByCity in
     * stubs/backend/data/home.json), the next start builds the tabs from their routes. Returns the
     * tab fragment of the given type (the home's, or that of the tab whose route is given) once its
     * view is there. Put MainTabManager.setCityId(3202)
     * back and call endMainTab() in @After.
     */
    public static <T extends Fragment> T openHomeTabOfCity(int cityId, String cityName, String homeRoute, Class<T> type) {
        return openHomeTabOfCity(cityId, cityName, homeRoute, type, false);
    }

    /** The same; keepMenus keeps the menus the first start cached (the ride-code home reads only those). */
    public static <T extends Fragment> T openHomeTabOfCity(int cityId, String cityName, String homeRoute, Class<T> type,
            boolean keepMenus) {
        guardBackgroundThreads();
        backend.BackendServer.ensureStarted();
        clearMenus(); // menus another city's home cached are not this city's
        CityManager.setCurrentCity(cityId, cityName);
        MainTabManager.setCityId(3202); // follow CityManager's city
        ActivityController<MainTabActivity> first = Robolectric.buildActivity(MainTabActivity.class).setup();
        await("the stored tab bar of city " + cityId, 15000, () -> {
            List<TabBean> tabs = MainTabManager.getTabs(RuntimeEnvironment.getApplication());
            return tabs != null && tabs.stream().anyMatch(tab -> homeRoute.equals(tab.getRouterUrl()));
        });
        first.pause().stop().destroy();
        MainTabManager.setCityId(cityId); // the city whose tab bar is stored, whatever the start checks did to the city
        if (!keepMenus) {
            clearMenus();
        }
        return startHome(null, "the home of city " + cityId, type);
    }

    private static ActivityController<MainTabActivity> mainTab;

    /** The user taps the tab at index of the main tab screen's tab bar. */
    public static void tapTab(Activity main, int index) {
        tap(((PageIndicator) main.findViewById(com.torderix.metro.R.id.tab_indicator)).getTabContentView(index));
    }

    /**
     * Starts the main tab screen and returns its home fragment of the given type once its view is
     * there. Call endMainTab() in @After.
     */
    public static <T extends Fragment> T openHome(String what, Class<T> type) {
        return openHome(null, what, type);
    }

    /** The same, started with the given intent. */
    public static <T extends Fragment> T openHome(Intent intent, String what, Class<T> type) {
        clearMenus();
        return startHome(intent, what, type);
    }

    /** Menus that earlier tests' homes cached (one store per process) are not this home's. */
    private static void clearMenus() {
        com.torderix.metro.basebiz.business.MenusCacheHelper.INSTANCE.clearCache();
    }

    private static <T extends Fragment> T startHome(Intent intent, String what, Class<T> type) {
        mainTab = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        MainTabActivity activity = mainTab.get();
        Object[] home = new Object[1];
        await(what, 10000, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    home[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(home[0]);
    }

    /** The main tab screen that openHome / openHomeTabOfCity started (a user leaves it and comes back). */
    public static ActivityController<MainTabActivity> mainTab() {
        return mainTab;
    }

    /**
     * The user, sent from the main tab to the login pages (which cover it), logs in there by phone and password and
     * waits for them to close.
     */
    public static void logInOnThePages(String phone) {
        mainTab.pause().stop();
        Activity phonePage = StartTestSupport.launch(MobileActivity.class, StartTestSupport.awaitStarted(MobileActivity.class, 5000));
        tap(phonePage.findViewById(com.torderix.metro.usermanager.R.id.cbAgreement));
        ((TextView) phonePage.findViewById(com.torderix.metro.usermanager.R.id.et_phone)).setText(phone);
        tap(phonePage.findViewById(com.torderix.metro.usermanager.R.id.btn_next));
        Activity passwordPage = StartTestSupport.launch(NewPwdLoginActivity.class,
                StartTestSupport.awaitStarted(NewPwdLoginActivity.class, 10000));
        ((TextView) passwordPage.findViewById(com.torderix.metro.usermanager.R.id.et_pwd)).setText("abc12345");
        tap(passwordPage.findViewById(com.torderix.metro.usermanager.R.id.btn_next));
        await("the login pages closed", 10000, () -> UserManager.getInstance(RuntimeEnvironment.getApplication()).isLogin()
                && phonePage.isFinishing() && passwordPage.isFinishing());
    }

    /** Ends the main tab screen that openHome / openHomeTabOfCity started, so its timers and requests stop. */
    public static void endMainTab() {
        if (mainTab != null) {
            mainTab.pause().stop().destroy();
            mainTab = null;
        }
    }

    /**
     * Waits for the home list (rv_content) to hold the given number of groups, then lays the
     * screen out so the rows are created. Returns the list.
     */
    public static RecyclerView awaitHomeGroups(Fragment home, int groups) {
        RecyclerView list = home.requireView().findViewById(R.id.rv_content);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await("the home groups", 15000, () -> adapter.getData().size() == groups);
        layout(home.requireActivity().getWindow().getDecorView());
        return list;
    }
}
