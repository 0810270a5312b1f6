package com.torderix.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.database.SearchHistoryDataManager;
import com.torderix.business.views.SearchActivity;
import com.torderix.business.views.SearchResultActivity;
import com.torderix.business.widget.Indicator.itemTab.TorderixSearchTabItemView;
import com.torderix.businesslib.R;
import com.torderix.metro.homebusiness.views.BWTHomeContainerFragment;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods search opened from the business home's search bar shows its search
 * bar, the history (after a search) and the hot words on screen; a search there opens the results,
 * whose rows are on screen; its 商户 tab shows the merchants' rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    private final List<ActivityController<?>> pages = new ArrayList<>();

    /**
     * The search page takes its view model from AndroidViewModelFactory.getInstance, which keeps
     * the first Application it was given; an earlier test's Application has lost its data folder
     * (and with it the history database), so the factory is made again for this test's.
     */
    static void forgetEarlierApplication() throws ReflectiveOperationException {
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        forgetEarlierApplication();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        new SearchHistoryDataManager(RuntimeEnvironment.getApplication()).clearAllHistory();
        forgetEarlierApplication();
        MainTabManager.setCityId(3202);
        HomeTestSupport.endMainTab();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        return page.get();
    }

    /** Taps the search bar of the business home (city 3211) and opens the page it starts. */
    private SearchActivity openSearchFromTheHome() {
        BWTHomeContainerFragment home = HomeTestSupport.openHomeTabOfCity(3211, "连云港",
                "msx://m.torderix.com/home/business/index", BWTHomeContainerFragment.class);
        home.requireView().findViewById(com.torderix.metro.homebusiness.R.id.ll_searchbar).performClick();
        return start(SearchActivity.class, shadowOf(home.requireActivity()).getNextStartedActivity());
    }

    /** Shown, with a size, and inside the 1080 x 1920 screen that HomeTestSupport.layout lays out. */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] + view.getWidth() <= 1080 && at[1] + view.getHeight() <= 1920;
    }

    @Test
    public void searchPageShowsItsBarHistoryAndHotWords() {
        SearchActivity search = openSearchFromTheHome();
        SearchTest.pressEnter(search, "咖啡"); // the page records the word in its history and opens the results
        RecyclerView hotWords = search.findViewById(R.id.rl_want_search);
        HomeTestSupport.await("the hot words on screen", 10000, () -> {
            HomeTestSupport.layout(search.getWindow().getDecorView());
            return hotWords.getChildCount() == 4 && onScreen(hotWords.getChildAt(0));
        });
        assertTrue(onScreen(search.findViewById(R.id.et_search)));
        assertTrue(onScreen(search.findViewById(R.id.iv_clear_history)));
        assertTrue(onScreen(((ViewGroup) search.findViewById(R.id.flowLayout)).getChildAt(0)));
    }

    @Test
    public void resultsPageShowsItsRows() {
        SearchActivity search = openSearchFromTheHome();
        SearchTest.pressEnter(search, "咖啡");
        SearchResultActivity results = start(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        View root = results.getWindow().getDecorView();
        HomeTestSupport.await("a row on screen", 10000, () -> {
            HomeTestSupport.layout(root);
            for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
                RecyclerView list = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recycler_goods_list);
                if (list != null && list.getChildCount() > 0 && onScreen(list.getChildAt(0))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void resultsTabNotChosenShowsTheUnselectedColour() {
        SearchActivity search = openSearchFromTheHome();
        SearchTest.pressEnter(search, "咖啡");
        SearchResultActivity results = start(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        android.widget.TextView merchants = (android.widget.TextView) shownText(results.getWindow().getDecorView(), "商户");
        assertEquals(results.getResources().getColor(R.color.search_title_txt_default), merchants.getCurrentTextColor());
    }

    /**
     * The 商户 tab: each merchant row (NearByShopData as the stand-in serves it) is a row's height, its name near
     * its top beside the picture, over its district, distance and discount strip (hidden without a discount);
     * the tab lists only the merchants whose name holds the words searched.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void merchantsTabShowsItsRows() {
        SearchActivity search = openSearchFromTheHome();
        View root = merchantsFound(search, "咖啡", "站前咖啡");
        assertTrue(shownText(root, "地铁书店") == null);
        View name = shownText(root, "站前咖啡");
        View row = rowOf(name);
        int[] rowAt = new int[2];
        int[] nameAt = new int[2];
        row.getLocationInWindow(rowAt);
        name.getLocationInWindow(nameAt);
        assertTrue(row.getHeight() < root.getHeight() / 3 && nameAt[1] - rowAt[1] < row.getHeight() / 4);
        assertTrue(onScreen(row.findViewById(R.id.image_goods_pic)) && onScreen(row.findViewById(R.id.tv_businessDistrict)));
        assertFalse(((android.widget.TextView) row.findViewById(R.id.tv_distance)).getText().toString().isEmpty());
        assertTrue(onScreen(shownText(row, "满30减5")));
        root = merchantsFound(search, "书店", "地铁书店"); // a second search from the search page
        assertTrue(shownText(root, "站前咖啡") == null);
        assertFalse(rowOf(shownText(root, "地铁书店")).findViewById(R.id.ll_discountMsg).isShown());
    }

    /** Searches the word, opens the results' 商户 tab and waits for the merchant's row on screen. */
    private View merchantsFound(SearchActivity search, String word, String merchant) {
        SearchTest.pressEnter(search, word);
        SearchResultActivity results = start(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        View root = results.getWindow().getDecorView();
        View tab = shownText(root, "商户");
        while (!(tab instanceof TorderixSearchTabItemView)) {
            tab = (View) tab.getParent();
        }
        HomeTestSupport.tap(tab);
        HomeTestSupport.await("a merchant row on screen", 10000, () -> {
            View name = shownText(root, merchant);
            return name != null && onScreen(name);
        });
        return root;
    }

    /** The TextView showing text in the window as it laid itself out (StartTestSupport.findText lays lists out anew). */
    private static View shownText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View rowOf(View name) {
        View row = (View) name.getParent();
        while (row.findViewById(R.id.rv_shop) == null) {
            row = (View) row.getParent();
        }
        return row;
    }
}
