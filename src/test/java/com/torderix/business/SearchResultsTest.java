/*
 * Robolectric tests of goods search against the local server, most through SearchTabGoodsPresenter
 * with a recording view, the last through the real results page. The presenter tests read the
 * callbacks the view received and the goods it holds. They check two pages arriving and ending
 * with the last-page call, a query without goods reaching the empty state, and a seen report
 * reaching the server. The page test opens SearchResultActivity with a query and polls its
 * fragments until the goods tab holds the expected title.
 */
package com.torderix.business;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.views.SearchResultActivity;
import com.torderix.businesslib.R;
import com.torderix.business.contract.ISearchTabGoodsContract;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.presenter.SearchTabGoodsPresenter;
import com.torderix.metro.base.CoreTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.WebEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Search results: the results page shows the query's goods in its goods tab;
 * the goods tab gets the query's goods page by page until the last,
 * an empty result shows the empty state, and the goods on screen are reported as seen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    /**
     * Records each presenter callback as a short tag in calls and keeps the goods handed over in
     * shown; the remaining base-view methods do nothing.
     */
    static class FakeView implements ISearchTabGoodsContract.View {
        final List<String> calls = new ArrayList<>();
        final List<GoodsModelGroupData> shown = new ArrayList<>();

        @Override public void startLoading() { calls.add("start"); }
        @Override public void emptyLoading() { calls.add("empty"); }
        @Override public void successLoading() { calls.add("success"); }
        @Override public void finishLoadMore() { calls.add("more"); }
        @Override public void refreshGoodsData() { calls.add("refresh"); }
        @Override public void resetNoMoreData() { calls.add("reset"); }
        @Override public void noMoreData() { calls.add("nomore"); }
        @Override public void finishLoadMoreWithNoMoreData() { calls.add("last"); }
        @Override public void setEnableLoadMore(boolean enable) { calls.add("loadMore=" + enable); }

        @Override
        public void fillGoodsData(List<GoodsModelGroupData> modelList, boolean isAppend) {
            // A true flag replaces shown and a false one adds to it, so page-by-page counts can be
            // checked: 2 after the first page, 4 after the second.
            if (isAppend) {
                shown.clear();
            }
            shown.addAll(modelList);
        }

        @Override public void setStatusBarColor(int color) { }
        @Override public void showLoadingDialog(CharSequence title, CharSequence message) { }
        @Override public void showLoadingDialog(CharSequence title, CharSequence message, boolean cancelable) { }
        @Override public void dismissLoadingDialog() { }
        @Override public void toastMessage(String message) { }
        @Override public void showAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, OnAlertDialogCallback callback) { }
        @Override public android.app.Dialog createAlertDialog(CharSequence title, CharSequence message, CharSequence[] buttons, OnAlertDialogCallback callback) { return null; }
        @Override public void closeCurrPage() { }
        @Override public void hideSoftKeyboard() { }
        @Override public void showSoftKeyboard() { }
    }

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    /**
     * The view is attached and the query set before any search is started.
     */
    private static SearchTabGoodsPresenter presenter(FakeView view, String query) {
        SearchTabGoodsPresenter presenter = new SearchTabGoodsPresenter(RuntimeEnvironment.getApplication());
        presenter.attachView(view);
        presenter.setSearchText(query);
        return presenter;
    }

    @Test
    public void goodsArrivePageByPageUntilTheLast() {
        FakeView view = new FakeView();
        SearchTabGoodsPresenter presenter = presenter(view, "");
        // A true second argument asks for the first page and false for the next one.
        presenter.searchItem(0, true);
        CoreTestSupport.await("page 1", 10000, () -> view.shown.size() == 2);
        // A first page that is not the last enables load-more.
        assertTrue(view.calls.contains("loadMore=true"));
        presenter.searchItem(0, false);
        CoreTestSupport.await("page 2", 10000, () -> view.shown.size() == 4);
        // The second page is the last, so the view gets the last-page call.
        assertTrue(view.calls.contains("last"));
    }

    @Test
    public void queryWithoutGoodsShowsTheEmptyState() {
        FakeView view = new FakeView();
        presenter(view, "不存在的商品").searchItem(0, true);
        CoreTestSupport.await("empty", 10000, () -> view.calls.contains("empty"));
        // With no goods, load-more is also switched off.
        assertTrue(view.calls.contains("loadMore=false"));
    }

    @Test
    public void goodsOnScreenAreReportedAsSeen() {
        FakeView view = new FakeView();
        SearchTabGoodsPresenter presenter = presenter(view, "咖啡");
        presenter.searchItem(0, true);
        CoreTestSupport.await("results", 10000, () -> view.shown.size() == 1);
        int before = WebEndpoints.SEEN_REPORTS.size();
        // The range {0, 0} covers only the first shown row.
        presenter.reportSee(new int[]{0, 0}, view.shown);
        // Waits for one new entry in the server's list of seen reports, then reads it at the index
        // the list had before.
        CoreTestSupport.await("report", 10000, () -> WebEndpoints.SEEN_REPORTS.size() == before + 1);
        JsonObject report = WebEndpoints.SEEN_REPORTS.get(before);
        assertEquals("spu", report.get("type").getAsString());
        assertEquals(1001, report.getAsJsonArray("seeInfos").get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void resultsPageShowsTheQuerysGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        // The query is passed to the page under this extra key.
        intent.putExtra("key_search_params", "咖啡");
        ActivityController<SearchResultActivity> page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        SearchResultActivity activity = page.get();
        View root = activity.getWindow().getDecorView();
        // The decor view is laid out so the goods tab's fragment view and list are built and
        // bound.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        CoreTestSupport.await("goods of the query", 10000, () -> {
            // Every fragment is searched, because the goods tab is not looked up by id; a fragment
            // without a view is skipped.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                View view = fragment.getView();
                RecyclerView list = view == null ? null : view.findViewById(R.id.recycler_goods_list);
                if (list != null && list.getAdapter() instanceof TabGoodsAdapter) {
                    for (GoodsModelGroupData item : ((TabGoodsAdapter) list.getAdapter()).mDataList) {
                        if (item.goods != null && "地铁站咖啡".equals(item.goods.title)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });
        // Takes the activity through the rest of its lifecycle.
        page.pause().stop().destroy();
    }
}
