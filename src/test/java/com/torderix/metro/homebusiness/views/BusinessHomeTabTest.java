package com.torderix.metro.homebusiness.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.views.TabGoodsFragment;

import com.torderix.metro.homebusiness.R;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.uikit.guide.SimpleGuideView;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A city whose tab bar has the home route msx://m.torderix.com/home/business/index gets the
 * business home; when the groups of page BWTHomePage arrive its loading placeholder goes and the
 * first-run guide is marked shown (an empty answer would show the error placeholder instead). Its toolbar holds the
 * city beside the search bar with its text; while location is not granted a hint strip with its open and close
 * buttons lies at the bottom, over no more than its own row, and its close button hides it.
 * On a phone, the user row lies below the toolbar and, once the first-run guide is gone by its
 * two next buttons, a finger's tap on it opens the login page.
 * From the app's start, a logged-out user's row shows the log-in prompt and its text.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessHomeTabTest {

    @After
    public void tearDown() {
        MainTabManager.setCityId(3202);
        HomeTestSupport.endMainTab();
    }

    @Test
    public void businessHomeTabLoadsThePageGroups() {
        BWTHomeContainerFragment home = HomeTestSupport.openHomeTabOfCity(3211, "连云港",
                "msx://m.torderix.com/home/business/index", BWTHomeContainerFragment.class);
        ViewGroup root = home.requireView().findViewById(R.id.container_fragment_root_view);
        HomeTestSupport.await("the page groups", 15000, () -> !SPUtil.getBoolean(home.requireContext(),
                "home_business_sp", "key_of_guide", true));
        HomeTestSupport.layout(home.requireActivity().getWindow().getDecorView());
        assertEquals(1, root.getChildCount());
        assertEquals(R.id.srl_container, root.getChildAt(0).getId());
        assertTrue(home.requireView().findViewById(R.id.view_toolbar).isShown());
        // the page's groups by item type: 35 the search bar, 38 the right icons, 37 the goods feed tabs
        assertEquals("搜索商品", ((TextView) home.requireView().findViewById(R.id.tv_searchbar)).getText().toString());
        assertEquals(1, ((ViewGroup) home.requireView().findViewById(R.id.ll_right)).getChildCount());
        View city = home.requireView().findViewById(R.id.tv_left);
        View searchBar = home.requireView().findViewById(R.id.ll_searchbar);
        assertEquals(searchBar, home.requireView().findViewById(R.id.tv_searchbar).getParent());
        assertTrue(city.getWidth() > 0 && searchBar.getWidth() > 540 && searchBar.getHeight() > 0);
        assertTrue(city.getRight() <= searchBar.getLeft() && city.getTop() < searchBar.getBottom());

        // the home's own hint, over the page (the goods tab has one of its own)
        View hint = ((ViewGroup) home.requireView()).getChildAt(1);
        assertEquals(R.id.locationHint, hint.getId());
        View open = hint.findViewById(R.id.tv_open);
        assertTrue(hint.isShown() && hint.getHeight() < 200 && hint.getTop() > 1500);
        assertTrue(open.getWidth() > 0 && open.getHeight() > 0 && "开启".contentEquals(((TextView) open).getText()));
        hint.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        HomeTestSupport.await("the goods of the feed tab", 15000, () -> home.getChildFragmentManager().getFragments().stream()
                .anyMatch(tab -> tab instanceof TabGoodsFragment && tab.getView() != null
                        && ((RecyclerView) tab.getView().findViewById(com.torderix.businesslib.R.id.recycler_goods_list))
                        .getAdapter().getItemCount() > 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void userRowBelowTheToolbarOpensTheLogin() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        BWTHomeContainerFragment home = HomeTestSupport.openHomeTabOfCity(3211, "连云港",
                "msx://m.torderix.com/home/business/index", BWTHomeContainerFragment.class);
        View decor = home.requireActivity().getWindow().getDecorView();
        HomeTestSupport.await("the page groups", 15000, () -> !SPUtil.getBoolean(home.requireContext(),
                "home_business_sp", "key_of_guide", true));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // the first-run guide over the window, unless the first start of the main tab (openHomeTabOfCity) showed
        // it: the user goes on by its next buttons, 224 dp under the menus, then 168 dp under the goods tabs
        if (HomeTestSupport.count(decor, SimpleGuideView.class) == 1) {
            tapNext(home.requireView().findViewById(R.id.view_menu_container), 224);
            tapNext(home.requireView().findViewById(R.id.bpTabIndicator), 168);
        }
        assertEquals(0, HomeTestSupport.count(decor, SimpleGuideView.class));

        View toolbar = home.requireView().findViewById(R.id.view_toolbar);
        View row = home.requireView().findViewById(R.id.view_user_info);
        int[] toolbarAt = new int[2];
        int[] rowAt = new int[2];
        toolbar.getLocationInWindow(toolbarAt);
        row.getLocationInWindow(rowAt);
        assertTrue(row.isShown() && row.getHeight() > 0 && rowAt[1] >= toolbarAt[1] + toolbar.getHeight());
        StartTestSupport.clearStarted();
        HomeTestSupport.tap(row);
        StartTestSupport.awaitStarted(MobileActivity.class, 5000);
    }

    /** From the app's start a logged-out user's row asks the user to log in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void userRowShowsTheLoginPromptFromTheStart() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        BWTHomeContainerFragment home = HomeTestSupport.openHomeTabOfCity(3211, "连云港",
                "msx://m.torderix.com/home/business/index", BWTHomeContainerFragment.class);
        HomeTestSupport.await("the page groups", 15000, () -> !SPUtil.getBoolean(home.requireContext(),
                "home_business_sp", "key_of_guide", true));
        HomeTestSupport.layout(home.requireActivity().getWindow().getDecorView());
        TextView name = home.requireView().findViewById(R.id.tv_user_name);
        TextView desc = home.requireView().findViewById(R.id.tv_user_desc);
        assertEquals("登录后享受更多服务", name.getText().toString());
        assertEquals("去登录", desc.getText().toString());
        assertTrue(name.isShown() && name.getWidth() > 0 && desc.isShown() && desc.getWidth() > 0
                && desc.getTop() >= name.getBottom());
    }

    /** A finger's tap on the guide's next button, centred under the anchor at the given offset. */
    private static void tapNext(View anchor, int offsetDp) {
        float density = anchor.getResources().getDisplayMetrics().density;
        int height = BitmapFactory.decodeResource(anchor.getResources(), R.drawable.home_business_next_btn_icon).getHeight();
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        float x = at[0] + anchor.getWidth() / 2f;
        float y = at[1] + anchor.getHeight() + offsetDp * density + height / 2f;
        View root = anchor.getRootView();
        // a frame of the screen (Robolectric draws none): the guide places its button as it draws
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        HomeTestSupport.tapAt(root, x, y);
    }
}
