package com.torderix.metro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torderix.metro.R;
import com.torderix.metro.mine.suzhou.MineFragment;
import com.torderix.metro.mine.suzhou.MineModuleManager;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8 (Suzhou mine tab): the Suzhou build's tab bar opens its own mine tab, which shows the
 * logged-in user, the "mine" page's grid menus, and takes the account the server reports
 * (bff/app/index/account: carbon not opened yet).
 */
@RunWith(RobolectricTestRunner.class)
public class SuzhouMineTabTest {

    @BeforeClass
    public static void startBackend() {
        backend.BackendServer.ensureStarted();
    }

    @After
    public void restore() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        HomeTestSupport.endMainTab();
        MainTabManager.setCityId(3202);
        CityManager.setCurrentCity(3201, "南京");
    }

    @Test
    public void mineTabShowsUserMenusAndAccount() throws Exception {
        backend.AccountsEndpoints.reset();
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        BwtUserInfo user = new BwtUserInfo();
        user.setUserId("u-suzhou-2");
        user.setMobile("13800000002");
        users.updateOrSaveUserInfo(user);
        users.setTokenAndLoginStatus(backend.Sessions.login("13800000002"), true);

        MineFragment page = HomeTestSupport.openHomeTabOfCity(3205, "苏州", "msx://m.torderix.com/home/index", MineFragment.class);
        ((ViewPager) page.requireActivity().findViewById(R.id.vp_main)).setCurrentItem(2);
        View root = page.requireView();
        MineTabTest.waitFor(() -> MineModuleManager.getInstance().getAccountDetail() != null
                && MineTabTest.findText(root.findViewById(R.id.mine_grid_view), "设置") != null);
        assertEquals("138****0002", ((TextView) root.findViewById(R.id.mine_tv_top_text)).getText().toString());
        assertFalse("the account has not opened carbon", MineModuleManager.getInstance().getAccountDetail().isCarbonAccountOpened());
    }
}
