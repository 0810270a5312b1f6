package com.torderix.metro.homepage.newui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;

import com.torderix.metro.bwtadui.newui.AdBanner;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.msx.uiwidget.components.menu.BwtMenuContainer;
import com.torderix.msx.uiwidget.components.news.NewsView;
import com.torderix.msx.uiwidget.components.notice.NoticeView;
import com.torderix.msx.uiwidget.components.toolbar.BwtToolBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * In a city without its own tab config (tabconfig.json's city 0 then applies) the home tab
 * route msx://m.torderix.com/home/index gives the newui home, which renders page BWTHomePage; no
 * text on it is a view's id.
 */
@RunWith(RobolectricTestRunner.class)
public class NewuiHomeTabTest {

    @After
    public void tearDown() {
        // back to following CityManager's city (the initial state)
        MainTabManager.setCityId(3202);
        HomeTestSupport.endMainTab();
    }

    @Test
    public void defaultHomeTabRendersTheGroupsOfBWTHomePage() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        // the city was changed to one without its own tab config, as the city picker does
        CityManager.setCurrentCity(4401, "广州");
        MainTabManager.setCityId(4401);
        ContainerFragment home = HomeTestSupport.openHome("the newui home page", ContainerFragment.class);
        RecyclerView list = HomeTestSupport.awaitHomeGroups(home, 3);
        assertEquals(1, ((ContainerAdapter) list.getAdapter()).getData().get(0).getItemType());
        assertEquals(1, HomeTestSupport.count(list, AdBanner.class));
        assertEquals(1, HomeTestSupport.count(list, BwtMenuContainer.class));
        assertEquals("", idsShownAsText(home.requireView()));
        // the banner shows its ads' pictures from the stand-in, not their bare background colours
        HomeTestSupport.await("the banner's picture", 10000, () -> {
            HomeTestSupport.layout(home.requireActivity().getWindow().getDecorView());
            return showsPicture(list, false);
        });
    }

    /** Whether an image view inside an AdBanner under view shows a loaded picture. */
    private static boolean showsPicture(View view, boolean inBanner) {
        if (inBanner && view instanceof android.widget.ImageView && view.isShown()
                && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsPicture(((ViewGroup) view).getChildAt(i), inBanner || view instanceof AdBanner)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether an image view under view shows a loaded picture whose visible place on screen is box. */
    private static boolean fillsBox(View view, Rect box) {
        Rect shown = new Rect();
        if (view instanceof android.widget.ImageView && view.getGlobalVisibleRect(shown) && shown.equals(box)
                && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (fillsBox(((ViewGroup) view).getChildAt(i), box)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The ids of the shown text views whose text is their own id name. */
    private static String idsShownAsText(View view) {
        StringBuilder ids = new StringBuilder();
        if (view instanceof TextView && view.getId() != View.NO_ID && view.isShown()
                && view.getResources().getResourceEntryName(view.getId()).contentEquals(((TextView) view).getText())) {
            ids.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ids.append(idsShownAsText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return ids.toString();
    }

    /**
     * Kunming's newui home: its notice and news rows with the stand-in's notices and news, its toolbar's title and icon,
     * the top banner's picture over the whole of the box the banner sizes, and the toolbar one bar high above it.
     */
    @Test
    public void kunmingHomeShowsItsBannerNoticesNewsAndToolbar() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        int cityId = CityManager.getCurrCityId();
        String cityName = CityManager.getCurrCityName();
        try {
            ContainerFragment home = HomeTestSupport.openHomeTabOfCity(5301, "昆明", "msx://m.torderix.com/home/index",
                    ContainerFragment.class);
            RecyclerView list = HomeTestSupport.awaitHomeGroups(home, 6);
            HomeTestSupport.await("the notices and news", 15000, () -> {
                HomeTestSupport.layout(home.requireActivity().getWindow().getDecorView());
                return StartTestSupport.findByText(list, "运营公告：地铁1号线延长运营至23:30") != null
                        && StartTestSupport.findByText(list, "地铁新线开通") != null;
            });
            assertEquals(1, HomeTestSupport.count(list, NoticeView.class));
            assertEquals(1, HomeTestSupport.count(list, NewsView.class));
            BwtToolBar toolbar = home.requireView().findViewById(R.id.hp_toolbar);
            assertNotNull(StartTestSupport.findByText(toolbar, "昆明地铁"));
            assertEquals(1, ((ViewGroup) toolbar.findViewById(com.torderix.msx.uiwidget.R.id.uibiz_ll_right)).getChildCount());
            // the window lays the home out at its own size again; the carousel's box, 335:152 of the screen's width
            // less 20dp, is on screen whole and its picture fills it
            AdBanner banner = list.findViewById(R.id.banner);
            int width = banner.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(banner.getContext(), 20);
            Rect box = new Rect();
            home.requireActivity().getWindow().getDecorView().requestLayout();
            HomeTestSupport.await("the banner's picture filling its box", 10000, () ->
                    banner.mBwtCommBanner.getGlobalVisibleRect(box) && box.height() == width * 152 / 335
                            && fillsBox(banner.mBwtCommBanner, box));
            // the toolbar is one bar below the status bar, its title on that bar and clear of the banner's picture
            int statusBar = CommonUtil.getStatusBarHeight(toolbar.getContext());
            assertEquals(statusBar + toolbar.getResources().getDimensionPixelSize(R.dimen.uibiz_toolbar_height),
                    toolbar.getHeight());
            Rect bar = new Rect();
            Rect title = new Rect();
            assertTrue(toolbar.getGlobalVisibleRect(bar)
                    && StartTestSupport.findByText(toolbar, "昆明地铁").getGlobalVisibleRect(title));
            assertTrue(title + " below the status bar, on the toolbar " + bar, title.top >= bar.top + statusBar
                    && title.bottom <= bar.bottom);
            assertFalse(title + " clear of the banner's picture " + box, Rect.intersects(title, box));
        } finally {
            CityManager.setCurrentCity(cityId, cityName);
        }
    }
}
