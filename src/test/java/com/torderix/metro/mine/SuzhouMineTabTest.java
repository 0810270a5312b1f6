package com.torderix.metro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.torderix.jsbridge.view.BwtWebViewActivity;
import com.torderix.metro.R;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.mine.suzhou.MineFragment;
import com.torderix.metro.mine.suzhou.MineModuleManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.userinfo.business.views.UserInfoActivity;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Suzhou mine tab: the Suzhou build's tab bar opens its own mine tab, which shows the
 * logged-in user, the "mine" page's grid menus, and takes the account the server reports
 * (bff/app/index/account: carbon not opened yet); its header's taps lead where the other mine tabs'
 * do.
 */
@RunWith(RobolectricTestRunner.class)
public class SuzhouMineTabTest {

    @BeforeClass
    public static void startBackend() {
        backend.BackendServer.ensureStarted();
    }

    @After
    public void restore() {
        HefeiMineTabTest.endMineTabOfCity();
    }

    @Test
    public void mineTabShowsUserMenusAndAccount() throws Exception {
        MineFragment page = HefeiMineTabTest.loginAndOpenMineTabOfCity(3205, "苏州", MineFragment.class);
        HomeTestSupport.tapTab(page.requireActivity(), 2);
        View root = page.requireView();
        MineTabTest.waitFor(() -> MineModuleManager.getInstance().getAccountDetail() != null
                && MineTabTest.findText(root.findViewById(R.id.mine_grid_view), "设置") != null);
        assertEquals("138****0002", ((TextView) root.findViewById(R.id.mine_tv_top_text)).getText().toString());
        assertFalse("the account has not opened carbon", MineModuleManager.getInstance().getAccountDetail().isCarbonAccountOpened());
    }

    /**
     * The header's taps: the user area opens the user center and the score card its menu item's
     * page; logged out, the avatar opens the login page.
     */
    @Test
    public void headerTapsOpenUserCenterScoreCardAndLogin() throws Exception {
        MineFragment page = HefeiMineTabTest.loginAndOpenMineTabOfCity(3205, "苏州", MineFragment.class);
        HomeTestSupport.tapTab(page.requireActivity(), 2);
        View root = page.requireView();
        View score = root.findViewById(R.id.mine_fl_score_container);
        MineTabTest.waitFor(score::hasOnClickListeners);
        StartTestSupport.clearStarted();

        HomeTestSupport.tap(root.findViewById(R.id.mine_tv_top_text));
        StartTestSupport.awaitStarted(UserInfoActivity.class, 5000);
        HomeTestSupport.tap(score);
        assertEquals("http://127.0.0.1:18080/h5/carbon",
                StartTestSupport.awaitStarted(BwtWebViewActivity.class, 5000).getStringExtra("url"));

        UserManager.getInstance(page.requireContext()).logout();
        EventBus.getDefault().post(new UserInfoRefreshEvent());
        HomeTestSupport.tap(root.findViewById(R.id.mine_iv_top_unLogin_avatar));
        StartTestSupport.awaitStarted(MobileActivity.class, 5000);
    }
}
