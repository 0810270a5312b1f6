/*
 * Checks the mine page in three settings: added by hand to a bare AppCompatActivity with a seeded
 * logged-in user, and opened through the real main tab both logged out and logged in. The backend
 * starts once per class, and the UserManager singleton is logged out after each test. Values that
 * come from the server are polled with a 15 s limit instead of checked once. waitFor and findText
 * are package-level helpers that InviteAndLanguageTest and SuzhouMineTabTest also call, so
 * changing their behaviour affects those classes too.
 */
package com.torderix.metro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torderix.metro.R;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.mine.newui.NewMineFragment;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tabindicator.util.Utils;
import com.torderix.router.Router;
import com.torderix.router.entity.RouteInfo;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Mine tab: the main tab's "mine" page (built from its tab route) shows the logged-in user
 * (refreshed from the server) in its header with the
 * real-name prompt, lights the unread dot on an unread count, and turns to the login prompt on
 * logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Starts the backend once, before any test of the class, since every test here reads page data
     * from it.
     */
    @org.junit.BeforeClass
    public static void startBackend() {
        backend.BackendServer.ensureStarted();
    }

    /**
     * Only the two logged-in tests call this, so their account data starts from the backend's
     * reset state.
     */
    private static final class AccountsEndpointsReset {
        static void reset() {
            backend.AccountsEndpoints.reset();
        }
    }

    /**
     * Blocks until the condition holds, with a 15 s limit; tests in other classes share this limit
     * through it.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        StartTestSupport.await("the condition", 15000, condition);
    }

    /**
     * The singleton outlives each test; logging out keeps the logged-out main-tab test from seeing
     * a user left by another test.
     */
    @After
    public void logout() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void headerShowsTheUserAndRealNamePrompt_unreadDot_logout() throws Exception {
        AccountsEndpointsReset.reset();
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        // Seeds the user locally with real-name auth set to false, which the header test expects
        // to show as the real-name prompt.
        BwtUserInfo user = new BwtUserInfo();
        user.setUserId("u-mine-2");
        user.setMobile("13800000002");
        user.setRealNameAuth(false);
        users.updateOrSaveUserInfo(user);
        // Logs in with a token from backend.Sessions.login for the same number, so the page's
        // refresh request is made with that session.
        users.setTokenAndLoginStatus(backend.Sessions.login("13800000002"), true);

        // The main tab builds its "mine" page from the tab's route, as MainTabActivity does.
        RouteInfo route = Router.getInstance().buildWithUrl("msx://m.torderix.com/mine/index");
        // Resolves the fragment class from the route just as the main tab does; if the route maps
        // elsewhere, the instanceof check fails.
        Fragment page = Utils.getFragment(route.getRouteClass().activityClass);
        assertTrue(page instanceof NewMineFragment);
        NewMineFragment mine = (NewMineFragment) page;
        org.robolectric.android.controller.ActivityController<AppCompatActivity> host =
                Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = host.get();
        // commitNow attaches the page synchronously, so requireView works on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The header masks the number: 13800000002 shows as 138****0002, keeping the first three
        // and last four digits. Seeing that text means the page has drawn the user.
        waitFor(() -> "138****0002".equals(((TextView) mine.requireView().findViewById(R.id.mine_tv_top_phone)).getText().toString()));
        View root = mine.requireView();

        TextView phone = root.findViewById(R.id.mine_tv_top_phone);
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertNotNull("the real-name prompt heads the list",
                findText(root.findViewById(R.id.mine_rv_content), activity.getString(R.string.authid_autonym_verify_title)));

        // Posts an unread count of 3 under the BWTUnreadMsgCount code; idling the looper lets the
        // page's subscriber run before the dot is checked.
        EventBus.getDefault().post(new CommBizEvent("BWTUnreadMsgCount", "3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.uibiz_iv_reddot).getVisibility());

        // Clears the manager before posting LogoutEvent, so anything the page reads while handling
        // the event already shows no user.
        users.logout();
        EventBus.getDefault().post(new LogoutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.mine_tv_top_unlogin).getVisibility());
        // The phone field becomes INVISIBLE, not GONE, so its layout space stays.
        assertEquals(View.INVISIBLE, phone.getVisibility());
        assertNull("no real-name prompt once logged out",
                findText(root.findViewById(R.id.mine_rv_content), activity.getString(R.string.authid_autonym_verify_title)));
        host.pause().stop().destroy();
    }

    /** From the main tab, logged out: the page's menu rows from the backend and the login prompt. */
    @Test
    public void mainTabMineShowsMenuRowsAndLoginPrompt() {
        // openHome starts the main tab and returns its mine fragment; endMainTab runs in finally
        // so a failed wait does not leave the main tab running for later tests.
        NewMineFragment mine = com.torderix.metro.tabindicator.HomeTestSupport.openHome("the mine tab", NewMineFragment.class);
        try {
            View root = mine.requireView();
            // The feedback row comes from the backend's menu, so the test waits for it before
            // checking the prompt.
            com.torderix.metro.tabindicator.HomeTestSupport.await("the mine menu rows", 15000,
                    () -> findText(root.findViewById(R.id.mine_rv_content), "意见反馈") != null);
            TextView prompt = root.findViewById(R.id.mine_tv_top_unlogin);
            assertEquals(View.VISIBLE, prompt.getVisibility());
            assertEquals(mine.getString(R.string.hp_login), prompt.getText().toString());
        } finally {
            com.torderix.metro.tabindicator.HomeTestSupport.endMainTab();
        }
    }

    /**
     * The header's figures: from the main tab, a logged-in user's mine tab shows the wallet's
     * balance and rides and the user's coupons, with the new-coupon dot.
     */
    @Test
    public void headerShowsBalanceRidesAndCoupons() {
        AccountsEndpointsReset.reset();
        // The user logs in before the main tab opens, so the page loads in the logged-in state.
        StartTestSupport.login(RuntimeEnvironment.getApplication(), "13800000002", false);
        NewMineFragment mine = com.torderix.metro.tabindicator.HomeTestSupport.openHome(
                new android.content.Intent().putExtra("gototab", "2"), "the mine tab", NewMineFragment.class);
        try {
            View root = mine.requireView();
            // shown is refilled on each poll, so it holds the latest texts; a cell not in the view
            // yet gives null.
            String[] shown = new String[3];
            int[] cells = {R.id.imt_one, R.id.imt_two, R.id.imt_three};
            StartTestSupport.await("the header's figures", 15000, () -> {
                for (int i = 0; i < cells.length; i++) {
                    View cell = root.findViewById(cells[i]);
                    shown[i] = cell == null ? null : ((TextView) cell.findViewById(R.id.tv_menu_mine_topview_content)).getText().toString();
                }
                // Expects the rides cell to show 3, the coupons cell 2, the balance to start with
                // 10.0, and the new-coupon dot to be visible on the coupons cell.
                return "3".equals(shown[1]) && "2".equals(shown[2]) && shown[0].startsWith("10.0")
                        && root.findViewById(cells[2]).findViewById(R.id.iv_menu_mine_topview_reddot).getVisibility() == View.VISIBLE;
            });
        } finally {
            com.torderix.metro.tabindicator.HomeTestSupport.endMainTab();
        }
    }

    /**
     * Delegates to StartTestSupport.findTextContaining; the tests treat a null result as no such
     * text under the view.
     */
    static TextView findText(View view, String text) {
        return StartTestSupport.findTextContaining(view, text);
    }
}
