package com.torderix.metro.homebusiness_v3.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torderix.biz.ridecodesdk.CitySdkTestSupport;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.ridecode.MetroCodeTabTest;
import com.torderix.metro.ridecode.core.RideCodeModule;
import com.torderix.metro.ridecode.ui.dialog.GuideDialog;
import com.torderix.metro.ridecode.ui.layout.ZeroRideCodeContainViewLayout;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tools.KvTool;
import com.torderix.metro.tools.ToolBox;
import com.torderix.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.RidecodeEndpoints;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A city whose tab bar has the home route msx://m.torderix.com/home/business/ridecode gets the
 * ride-code home (v3 list) with the rows of page BWTHomePage, and on the first run the guide over it;
 * its style-116 group is the home's ride code: the tabs of the pages the start caches, the code under them,
 * drawn once the user has scrolled it into the phone's window. In city 3213 the bus tab's payment row
 * chooses the pay way, and 乘车记录 on the code's menu page opens the trip list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone: 720 × 1280 px
public class RideCodeHomeTabTest {
    /** A user of the server's accounts, whose ride code setUp opens on the server. */
    private static final String PHONE = "13800000001";
    private static final int CODE = com.torderix.metro.ridecode.ui.R.id.rideQrCodeLayout;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        KvTool.obtain().remove("HOME_GUIDE_HIDE"); // a first run
        // the build's first start runs the modules' rear init in its own city, which registers the home's
        // ride code view (it runs once per process: after a Hefei start none would be registered)
        StartTestSupport.allowRearInitAgain();
        CitySdkTestSupport.login(app, PHONE, true);
        CommBizManager.getInstance().refreshUserInfoAsync(app);
        HomeTestSupport.await("the user's info", 10000, () -> UserManager.getInstance(app).getUserInfo().isRideCodeOpen());
    }

    @After
    public void tearDown() {
        MainTabManager.setCityId(3202);
        HomeTestSupport.endMainTab();
        StartTestSupport.endLaunched();
        CitySdkTestSupport.logout(app, PHONE);
        RidecodeEndpoints.BUS_DEFAULT.remove(PHONE);
    }

    @Test
    public void rideCodeHomeTabShowsItsRowsTheFirstRunGuideAndTheCode() {
        ListFragment home = openHome();
        // the toolbar is one bar below the status bar, the city's name whole on it
        View toolbar = home.requireView().findViewById(R.id.view_toolbar_msx);
        assertEquals(ToolBox.getStatusBarHeight() + toolbar.getResources().getDimensionPixelSize(R.dimen.home_business_toolbar_height),
                toolbar.getHeight());
        TextView city = toolbar.findViewById(R.id.uibiz_tv_city);
        int[] bar = new int[2];
        int[] name = new int[2];
        toolbar.getLocationInWindow(bar);
        city.getLocationInWindow(name);
        assertTrue(city.getText() + " at " + name[1] + ", " + city.getHeight() + " px high, on the bar at " + bar[1],
                "泰州".equals(city.getText().toString()) && city.getLayout().getHeight() <= city.getHeight()
                && name[1] >= bar[1] && name[1] + city.getHeight() <= bar[1] + toolbar.getHeight());
        RecyclerView rows = openCodeBlock(home);
        assertEquals(1, HomeTestSupport.count(rows, ZeroRideCodeContainViewLayout.class));
        // under the metro and bus tabs, the metro code, drawn once it is in view
        showWindow(home.requireActivity(), true);
        awaitShown("the ride code", 15000, () -> codeDrawn(rows));
        // hidden again: once shown, the home's banner plays on and Robolectric's main looper, which runs every
        // frame it asks for, never goes idle
        showWindow(home.requireActivity(), false);

        // the first-run guide is over the list, and is not due again
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.guide_container) instanceof GuideFragment);
        assertEquals("1", KvTool.obtain().get("HOME_GUIDE_HIDE"));

        // the home ends while its code is shown; the block's hide handler then runs without the
        // home's activity, and the app goes on
        showWindow(home.requireActivity(), true);
        HomeTestSupport.endMainTab();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bus tab's payment row opens the pay-way dialog; the way chosen is stored on the server. */
    @Test
    public void busTabPaymentRowChoosesThePayWay() {
        RecyclerView rows = openCodeBlock(openHome());
        TabLayout tabs = rows.findViewById(com.torderix.metro.ridecode.ui.R.id.tabLayout);
        tabs.getTabAt(1).view.performClick();
        TextView[] payment = new TextView[1];
        HomeTestSupport.await("the payment row", 15000, () -> (payment[0] = StartTestSupport.findText(rows, "默认支付方式")) != null
                && payment[0].isShown());
        ((View) payment[0].getParent()).performClick();
        HomeTestSupport.await("the pay-way dialog", 10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && StartTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "建设银行（5678）") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(StartTestSupport.findText(root, "取消").isShown());
        TextView second = StartTestSupport.findText(root, "建设银行（5678）");
        assertTrue(second.getWidth() > 0 && StartTestSupport.findText(root, "支付宝免密支付").getWidth() > 0);
        ((View) second.getParent()).performClick();
        HomeTestSupport.await("the chosen way stored", 10000, () -> "PA002".equals(RidecodeEndpoints.BUS_DEFAULT.get(PHONE)));
        assertFalse(dialog.isShowing());
    }

    /** 乘车记录 on the ride code's menu page (the page after the codes) opens the trip list. */
    @Test
    public void rideRecordOnTheMenuPageOpensTheTripList() {
        RecyclerView rows = openCodeBlock(openHome());
        View next = rows.findViewById(com.torderix.metro.ridecode.ui.R.id.arrow);
        HomeTestSupport.await("the menu page", 15000, next::isShown);
        next.performClick();
        TextView[] record = new TextView[1];
        HomeTestSupport.await("乘车记录", 15000, () -> (record[0] = StartTestSupport.findText(rows, "乘车记录")) != null);
        assertNotEquals(0xb3ffffff, record[0].getCurrentTextColor());
        StartTestSupport.clearStarted();
        ((View) record[0].getParent()).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.torderix.metro.base.webview.BwtWebviewActivity", page.getComponent().getClassName());
        assertTrue(page.toUri(0), page.toUri(0).contains("BWTTravelListPage.html"));
    }

    /**
     * Logged out, the block shows its 立即登录; the user logs in through the pages it opens
     * (phone, then password; the home's window is hidden while they cover it) and, back on the home, the block
     * is still in the list and shows the code of the opened user. In the build's own ride-code config
     * (BwtConfig.yaml's 3213), a new user, whose ride code the server has not opened, is offered 开通乘车码 (by the
     * block and by the guide over it, which has its 取消) and gets the code after a tap on the guide's.
     */
    @Test
    public void blockStaysAndShowsTheCodeAfterTheUserLogsInFromIt() throws Exception {
        StartTestSupport.enableButterKnifeClicks();
        UserManager.getInstance(app).logout();
        RidecodeEndpoints.OPENED.remove(PHONE); // a new user
        KvTool.obtain().put("HOME_GUIDE_HIDE", "1"); // not a first run: no guide over the list takes the taps
        CityManager.setCurrentCity(3213, "泰州");
        new RideCodeModule().init(app); // the ride-code config the build's start reads in its own city
        ListFragment home = openHome();
        RecyclerView rows = openCodeBlock(home);
        showWindow(home.requireActivity(), true);
        StartTestSupport.clearStarted();
        TextView[] login = new TextView[1];
        HomeTestSupport.await("立即登录", 15000, () -> (login[0] = StartTestSupport.findText(rows.findViewById(CODE), "立即登录")) != null
                && login[0].isShown());
        // the user taps it and the login pages cover the home: its window is hidden (first here: a shown
        // window's frames keep the main looper from going idle after the tap) and its activity stopped
        showWindow(home.requireActivity(), false);
        HomeTestSupport.tap(login[0]);
        HomeTestSupport.logInOnThePages(PHONE);

        // back on the home: its activity restarted, its window shown again; the block offers 开通乘车码, and so
        // does the ride code's guide over it, the window on top, which takes the user's touch
        HomeTestSupport.mainTab().restart().resume();
        showWindow(home.requireActivity(), true);
        awaitShown("开通乘车码", 15000, () -> StartTestSupport.findText(rows.findViewById(CODE), "开通乘车码") != null
                && StartTestSupport.findText(rows.findViewById(CODE), "开通乘车码").isShown()
                && ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing());
        View guide = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StartTestSupport.findText(guide, "取消").isShown());
        showWindow(home.requireActivity(), false);
        HomeTestSupport.tap(StartTestSupport.findText(guide, "开通乘车码"));
        showWindow(home.requireActivity(), true);
        awaitShown("the ride code", 15000, () -> codeDrawn(rows));
        showWindow(home.requireActivity(), false);
        assertEquals(1, HomeTestSupport.count(rows, ZeroRideCodeContainViewLayout.class));
        assertFalse(login[0].isShown()); // the code's not-logged-in view is hidden
    }

    /**
     * The home's list adds its scroll to the ride code (on BWTMetroSDKPage) to the app's router; once the user
     * has left the home and it has ended, the router no longer holds it, nor through it the ended home.
     */
    @Test
    public void endedHomeLeavesNoRouteInterceptorBehind() throws Exception {
        ListFragment home = openHome();
        assertTrue(routerHolds(home));
        HomeTestSupport.endMainTab();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the router still holds the ended home", routerHolds(home));
    }

    /** True when one of the router's page-name interceptors keeps a reference to owner. */
    private static boolean routerHolds(Object owner) throws ReflectiveOperationException {
        Field interceptors = Router.class.getDeclaredField("mNameInterceptors");
        interceptors.setAccessible(true);
        for (Object interceptor : (List<?>) interceptors.get(Router.getInstance())) {
            for (Field field : interceptor.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(interceptor) == owner) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The style-116 group, the page's last, is the home's own ride code: the user scrolls down to it, and it
     * shows the metro and bus tabs of its multi-tab page (menus the start cached). Returns the list.
     */
    private static RecyclerView openCodeBlock(ListFragment home) {
        RecyclerView rows = home.requireView().findViewById(R.id.parent_rv);
        scrollToTheEnd(rows);
        HomeTestSupport.await("the ride code's tabs", 15000, () -> {
            TabLayout tabs = rows.findViewById(com.torderix.metro.ridecode.ui.R.id.tabLayout);
            return tabs != null && tabs.getTabCount() == 2;
        });
        return rows;
    }

    /** The city's build (3213, 泰州) opened from the start: its home, the ride-code list with its rows. */
    private ListFragment openHome() {
        ListFragment home = HomeTestSupport.openHomeTabOfCity(3213, "泰州",
                "msx://m.torderix.com/home/business/ridecode", ListFragment.class, true);
        RecyclerView rows = home.requireView().findViewById(R.id.parent_rv);
        HomeTestSupport.await("the home rows", 15000,
                () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        return home;
    }

    /**
     * On a device the window manager shows a started activity's window (ViewRootImpl.dispatchAppVisibility);
     * Robolectric leaves it hidden (window visibility GONE), and then no view of it counts as seen.
     */
    private static void showWindow(Activity activity, boolean visible) {
        try {
            Object root = activity.getWindow().getDecorView().getParent();
            root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, visible);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits while the window is shown: its frames (the code's loading spinner, the banner) keep the main looper
     * busy, so it runs the looper's tasks a few at a time (the clock moves on to each) rather than to idle.
     */
    private static void awaitShown(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The user swipes the list up to its end (the window is the device's; the list lays out in it). */
    private static void scrollToTheEnd(RecyclerView rows) {
        HomeTestSupport.await("the end of the list", 15000, () -> {
            if (rows.canScrollVertically(1)) {
                rows.scrollBy(0, rows.getHeight() / 3);
                return false;
            }
            return true;
        });
    }

    /**
     * The metro code is drawn in the ride code's place: a QR code naming the logged-in user (the loading and
     * error pictures are images too).
     */
    private boolean codeDrawn(View rows) {
        View code = rows.findViewById(CODE);
        return code != null && code.isShown()
                && UserManager.getInstance(app).getUserInfo().getUserId().equals(MetroCodeTabTest.userInCode(code));
    }
}
