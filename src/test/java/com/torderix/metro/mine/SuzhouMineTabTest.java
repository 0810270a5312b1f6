package com.torderix.metro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torderix.metro.R;
import com.torderix.metro.mine.suzhou.MineFragment;
import com.torderix.metro.mine.suzhou.MineModuleManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        HefeiMineTabTest.endMineTabOfCity();
    }

    @Test
    public void mineTabShowsUserMenusAndAccount() throws Exception {
        MineFragment page = HefeiMineTabTest.loginAndOpenMineTabOfCity(3205, "苏州", MineFragment.class);
        ((ViewPager) page.requireActivity().findViewById(R.id.vp_main)).setCurrentItem(2);
        View root = page.requireView();
        MineTabTest.waitFor(() -> MineModuleManager.getInstance().getAccountDetail() != null
                && MineTabTest.findText(root.findViewById(R.id.mine_grid_view), "设置") != null);
        assertEquals("138****0002", ((TextView) root.findViewById(R.id.mine_tv_top_text)).getText().toString());
        assertFalse("the account has not opened carbon", MineModuleManager.getInstance().getAccountDetail().isCarbonAccountOpened());
    }
}
