package com.torderix.metro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torderix.metro.R;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.mine.hefei.MineFragment;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Hefei mine tab: the Hefei build's main tab (its own tab bar indicator) opens its mine tab
 * from the city's tab bar; the page shows the logged-in user (masked phone) in its header, the
 * "mine" page's line menus from the backend, and the login prompt once logged out, whose tap opens
 * the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class HefeiMineTabTest {

    @BeforeClass
    public static void startBackend() {
        backend.BackendServer.ensureStarted();
    }

    /**
     * Pages of earlier test classes that were never destroyed stay registered on EventBus; the main
     * tab's mine page (NewMinePresenter) trims the groups of each BWTMinePage event in place, so the
     * menus would reach this page empty. Those leftovers are dropped (the app's own subscribers stay).
     */
    @Before
    public void dropLeftoverMenuSubscribers() throws Exception {
        java.lang.reflect.Field bySubscriptions = EventBus.class.getDeclaredField("subscriptionsByEventType");
        bySubscriptions.setAccessible(true);
        java.util.List<?> subscriptions = ((java.util.Map<Class<?>, java.util.List<?>>) bySubscriptions
                .get(EventBus.getDefault())).get(ModuleGroupUpdateEvent.class);
        for (Object subscription : subscriptions == null ? java.util.Collections.emptyList() : new java.util.ArrayList<>(subscriptions)) {
            java.lang.reflect.Field subscriber = subscription.getClass().getDeclaredField("subscriber");
            subscriber.setAccessible(true);
            if (subscriber.get(subscription) instanceof com.torderix.metro.mine.newui.NewMinePresenter) {
                EventBus.getDefault().unregister(subscriber.get(subscription));
            }
        }
    }

    @After
    public void logout() {
        endMineTabOfCity();
    }

    /** Logs 13800000002 in, then starts the city's build's main tab; returns its mine tab page of the given type. */
    static <T extends androidx.fragment.app.Fragment> T loginAndOpenMineTabOfCity(int cityId, String cityName, Class<T> type) {
        backend.AccountsEndpoints.reset();
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        BwtUserInfo user = new BwtUserInfo();
        user.setUserId("u-city-2");
        user.setMobile("13800000002");
        users.updateOrSaveUserInfo(user);
        users.setTokenAndLoginStatus(backend.Sessions.login("13800000002"), true);
        return HomeTestSupport.openHomeTabOfCity(cityId, cityName, "msx://m.torderix.com/home/index", type);
    }

    /** Logs out and ends the main tab; the build's city back to Nanjing. */
    static void endMineTabOfCity() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        HomeTestSupport.endMainTab();
        MainTabManager.setCityId(3202);
        CityManager.setCurrentCity(3201, "南京");
    }

    @Test
    public void headerShowsUserAndMenus_thenLoginPrompt() throws Exception {
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        MineFragment page = loginAndOpenMineTabOfCity(3401, "合肥", MineFragment.class);
        android.app.Activity activity = page.requireActivity();
        assertTrue(activity.findViewById(R.id.tab_indicator) instanceof com.torderix.metro.tabindicator.widget.hefei.HefeiTabPageIndicatorBigIcon);
        HomeTestSupport.tapTab(activity, 2);

        View root = page.requireView();
        TextView header = root.findViewById(R.id.mine_tv_top_text);
        MineTabTest.waitFor(() -> MineTabTest.findText(root.findViewById(R.id.mine_menu_view), "设置") != null);
        assertEquals("138****0002", header.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mine_tv_verified_icon).getVisibility());

        users.logout();
        EventBus.getDefault().post(new UserInfoRefreshEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.mine_login_now), header.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.mine_tv_verified_icon).getVisibility());

        // 立即登录 is tapped where it shows: the user area around it opens the login page
        com.torderix.metro.lanuch.StartTestSupport.clearStarted();
        HomeTestSupport.tap(header);
        com.torderix.metro.lanuch.StartTestSupport.awaitStarted(
                com.torderix.metro.usermanager.business.mobile.views.MobileActivity.class, 5000);
    }
}
