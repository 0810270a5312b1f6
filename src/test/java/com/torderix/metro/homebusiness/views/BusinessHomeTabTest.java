package com.torderix.metro.homebusiness.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.views.TabGoodsFragment;

import com.torderix.metro.homebusiness.R;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tools.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: a city whose tab bar has the home route msx://m.torderix.com/home/business/index gets the
 * business home; when the groups of page BWTHomePage arrive its loading placeholder goes and the
 * first-run guide is marked shown (an empty answer would show the error placeholder instead). Its toolbar holds the
 * city beside the search bar with its text; while location is not granted a hint strip with its open and close
 * buttons lies at the bottom, over no more than its own row, and its close button hides it.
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

        // the home's own hint, beside the toolbar (the goods tab has one of its own)
        ViewGroup frame = (ViewGroup) home.requireView().findViewById(R.id.view_toolbar).getParent();
        View hint = frame.getChildAt(frame.indexOfChild(frame.findViewById(R.id.view_toolbar)) + 1);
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
}
