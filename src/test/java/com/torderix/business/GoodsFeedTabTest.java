/*
 * Robolectric tests that host the goods feed fragment in a bare activity and watch its adapter
 * fill from the local server. The tests cover the first and later pages, a reload when the refresh
 * event is posted, the view being rebuilt, a marketing-picture click being traced and the hot-list
 * tab. Each test builds its own activity through host, and tearDown destroys it.
 */
package com.torderix.business;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.model.BaseGoodsItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.MarketingItemData;
import com.torderix.business.model.tab.TabStyleLinearStrategy;
import com.torderix.business.views.TabGoodsFragment;
import com.torderix.businesslib.R;
import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.sharedata.event.CommBizEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The goods feed tab, as the home containers embed it: the tab's goods from the
 * server page by page, the Weibo hot-list tab (cateId 99), and a reload on "BWTBusinessHomeRefresh".
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsFeedTabTest {

    @BeforeClass
    public static void startBackend() {
        // Starts the local server before any test in the class sends its requests.
        BackendServer.ensureStarted();
    }

    /**
     * Set by host; tearDown and the tests that need the activity read it.
     */
    private ActivityController<FragmentActivity> controller;

    @After
    public void tearDown() {
        // destroys the fragment, which takes it off the EventBus again
        controller.pause().stop().destroy();
    }

    /**
     * commitNow runs the transaction before returning, so the fragment's view and list exist here;
     * cateId picks the tab's feed ("1" for goods, "99" for the hot list in these tests).
     */
    private TabGoodsAdapter host(String cateId) {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Fragment fragment = TabGoodsFragment.getInstance(new TabStyleLinearStrategy(), cateId, "推荐");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_goods_list);
        assertNotNull(list.getAdapter());
        return (TabGoodsAdapter) list.getAdapter();
    }

    /**
     * Counts only rows that carry goods, because the list can also hold other kinds of rows; for
     * example a goods, a marketing and a goods row give 2.
     */
    private static int goodsCount(List<GoodsModelGroupData> data) {
        int n = 0;
        for (GoodsModelGroupData item : data) {
            if (item.goods != null) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void tabShowsItsGoodsAndReloadsOnHomeRefresh() {
        TabGoodsAdapter adapter = host("1");
        CoreTestSupport.await("goods", 10000, () -> goodsCount(adapter.mDataList) == 2);
        // Emptied first so the next wait can only be met by a fresh load started by the refresh
        // event.
        adapter.mDataList.clear();
        EventBus.getDefault().post(new CommBizEvent("BWTBusinessHomeRefresh", ""));
        CoreTestSupport.await("reloaded goods", 10000, () -> goodsCount(adapter.mDataList) == 2);
    }

    @Test
    public void handingTheShownListBackKeepsItsRows() {
        TabGoodsAdapter adapter = host("1");
        CoreTestSupport.await("goods", 10000, () -> goodsCount(adapter.mDataList) >= 2);
        int rows = adapter.getData().size();
        // The adapter's own list object is passed back in, so a set that emptied its store before
        // copying from the argument would lose the rows; the count must stay equal.
        adapter.setNewDataList(adapter.getData());
        assertEquals(rows, adapter.getData().size());
    }

    @Test
    public void tappingAMarketingPictureIsReported() {
        TabGoodsAdapter adapter = host("1");
        CoreTestSupport.await("goods", 10000, () -> goodsCount(adapter.mDataList) >= 2);
        List<String> events = new ArrayList<>();
        // Records the id of every traced event from here on.
        BwtTraceManager.INSTANCE.addTrace((eventId, type, params) -> events.add(eventId));
        GoodsModelGroupData picture = new GoodsModelGroupData();
        picture.recommendType = BaseGoodsItemData.TYPE_MARKETING_IMG;
        picture.marketing = new MarketingItemData();
        // Replaces the feed with one marketing-picture row.
        adapter.setNewDataList(new ArrayList<>(Collections.singletonList(picture)));
        RecyclerView list = controller.get().findViewById(R.id.recycler_goods_list);
        // Measured and laid out so that row 0 is bound before its left picture is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_market_left).performClick();
        // The recorded ids are the failure message.
        assertTrue(events.toString(), events.contains("c_click_member_activity"));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilTheLast() throws Exception {
        TabGoodsAdapter adapter = host("1");
        // the list's own scroll listener may ask for the next page as soon as the first is laid out
        CoreTestSupport.await("first page", 10000, () -> goodsCount(adapter.mDataList) >= 2);
        adapter.listener.onLoadMore();
        // The first page brings two goods and the second two more, 2 + 2 = 4.
        CoreTestSupport.await("second page", 10000, () -> goodsCount(adapter.mDataList) == 4);
        // the last page was reached: scrolling to the end asks for nothing more
        adapter.listener.onLoadMore();
        // The pause gives any request started by the second call time to answer, and the idle runs
        // what it posted; the count must still be 4.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(4, goodsCount(adapter.mDataList));
    }

    @Test
    public void goodsShowAgainWhenTheTabsViewIsRecreated() {
        BwtBusinessManger manager = BwtBusinessManger.getInstance();
        // The lazy-loading setting is kept, forced on, and restored in finally so other tests see
        // the setting they started with.
        boolean lazy = manager.isLazyLoadingTobGoods();
        manager.setLazyLoadingTobGoods(true);
        try {
            TabGoodsAdapter first = host("1");
            CoreTestSupport.await("goods", 10000, () -> goodsCount(first.mDataList) == 2);
            // a pager drops the page's view and builds a new one for the same fragment
            FragmentManager fm = controller.get().getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(android.R.id.content);
            // Detaching and reattaching destroys and rebuilds the fragment's view while keeping
            // the same fragment, so a new list and adapter are read below.
            fm.beginTransaction().detach(fragment).commitNow();
            fm.beginTransaction().attach(fragment).commitNow();
            RecyclerView list = fragment.getView().findViewById(R.id.recycler_goods_list);
            assertNotNull(list.getAdapter());
            TabGoodsAdapter adapter = (TabGoodsAdapter) list.getAdapter();
            CoreTestSupport.await("goods on the new view", 10000, () -> goodsCount(adapter.mDataList) == 2);
        } finally {
            manager.setLazyLoadingTobGoods(lazy);
        }
    }

    @Test
    public void weiboTabShowsTheHotList() {
        TabGoodsAdapter adapter = host("99");
        CoreTestSupport.await("hot list", 10000, () -> {
            for (GoodsModelGroupData item : adapter.mDataList) {
                if (item.weiBoNews != null) {
                    return true;
                }
            }
            return false;
        });
        // At least two rows, the first of which carries the server's first topic.
        assertTrue(adapter.mDataList.size() >= 2);
        assertEquals("地铁新线开通", adapter.mDataList.get(0).weiBoNews.getTopic());
    }
}
