/*
 * Shows one tab of search-result goods in a RecyclerView, loading more on pull-up and switching
 * its container between loading, empty and content states. It reads the tab style, search type and
 * text from its arguments and hands the text to a SearchTabGoodsPresenter. It then asks that
 * presenter for pages and implements the view callbacks the presenter is attached to, such as
 * fillGoodsData, finishLoadMore and the loading-state methods. After an idle scroll, a refresh
 * fill or a later resume, it reports the visible item range for exposure. It also compares the
 * visible ad banners with a cached snapshot to start, stop and log them, and that snapshot is
 * emptied on pause.
 */
package com.torderix.business.views;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.BwtBusinessManger;
import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.baseui.BaseBusinessFragment;
import com.torderix.business.contract.ISearchResultGoodsContract;
import com.torderix.business.contract.ISearchTabGoodsContract;
import com.torderix.business.model.AdBannerItemData;
import com.torderix.business.model.BaseGoodsItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.tab.TabStyleStrategy;
import com.torderix.business.presenter.SearchTabGoodsPresenter;
import com.torderix.business.utils.AdUtils;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.refresh.BwtRefreshLayout;
import com.torderix.business.widget.startloading.Empty;
import com.torderix.businesslib.R;
import com.torderix.loading.Loading;
import com.torderix.loading.ReloadListener;
import com.torderix.loading.callback.IStatus;
import com.torderix.loading.callback.StatusSuccess;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for both search contracts and as the load-more and reload listener, so paging
 * and retries all run through this one fragment and its presenter.
 */
public class SearchTabGoodsFragment extends BaseBusinessFragment implements ISearchTabGoodsContract.View, OnLoadMoreListener, ReloadListener, ISearchResultGoodsContract.View {

    private final String Tag = "TabGoodsFragment";
    /**
     * Supplies the layout manager and item decoration; it is read from the arguments and must be
     * non-null by the time initiatedView installs the layout manager.
     */
    protected TabStyleStrategy mTabStyleStrategy;
    RecyclerView recyclerGoodsList;
    private BwtRefreshLayout refreshView;
    private FrameLayout flGoodsParent;
    private Loading loading;
    private TabGoodsAdapter mAdapter;
    /**
     * Stays false until the first visible onResume; later visible resumes use it to report
     * exposure again instead of only setting the flag.
     */
    protected boolean isLoad;
    protected SearchTabGoodsPresenter mPresenter;

    /**
     * 搜索类型
     */
    private int searchType;

    /**
     * 搜索文字
     */
    private String searchText;


    /**
     * 页面可见的广告view
     */
    private List<WeakReference<BwtCommBanner>> adViewCache = new ArrayList<>();


    /**
     * Packs the arguments that getIntentData reads back under the same keys; the strategy must
     * implement Serializable, or the cast throws ClassCastException.
     */
    public static Fragment getInstance(TabStyleStrategy tabStyleStrategy, int searchType, String searchText) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("style_tab_params", (Serializable) tabStyleStrategy);

        bundle.putInt("key_search_type_params", searchType);
        bundle.putString("key_search_params", searchText);

        SearchTabGoodsFragment tabGoodsFragment = new SearchTabGoodsFragment();
        tabGoodsFragment.setArguments(bundle);
        return tabGoodsFragment;
    }


    protected void getIntentData() {
        mTabStyleStrategy = (TabStyleStrategy) getArguments().getSerializable("style_tab_params");

        searchType = getArguments().getInt("key_search_type_params");

        // Text set through setSearchText before the view is built wins over the argument; only a
        // null or empty value falls back to the bundle.
        if (TextUtils.isEmpty(searchText)) {
            searchText = getArguments().getString("key_search_params");
        }

    }

    /**
     * Must run after getIntentData so the presenter receives the resolved search text.
     */
    protected void initPresenter() {
        mPresenter = new SearchTabGoodsPresenter(getContext());
        mPresenter.attachView(this);
        mPresenter.setSearchText(searchText);
    }


    @Override
    public void refreshGoodsData() {
        if (mPresenter == null) {
            return;
        }
        // Unlike fetchData and onLoadMore, this call passes true as a second argument.
        mPresenter.searchItem(searchType, true);
    }


    @Override
    public void fetchData() {
        // Shows the loading state and clears any earlier no-more-data flag so load-more can fire
        // again, then requests results for the current search type.
        startLoading();
        resetNoMoreData();

        mPresenter.searchItem(searchType);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Sends the same request as fetchData; the paging state kept by the presenter, which
        // onReloadClick resets, decides what comes back.
        mPresenter.searchItem(searchType);
    }


    @Override
    public void setSearchText(@Nullable String searchText) {
        this.searchText = searchText;
        // The presenter does not exist yet when this runs before initiatedView; the field keeps
        // the text for getIntentData and initPresenter to pick up.
        if (null != mPresenter) {
            mPresenter.setSearchText(searchText);
        }
    }

    @Override
    public void initiatedView() {
        // Order matters here. Views must be found before the refresh layout and the Loading
        // container use them. The adapter must also exist before the layout manager is installed,
        // because the span lookup and the grid decoration read mAdapter.getData().
        initView();
        initRefresh();
        initLoading();

        getIntentData();
        initPresenter();

        mAdapter = new TabGoodsAdapter(this);
        recyclerGoodsList.setAdapter(mAdapter);
        // Without an item animator, replaced or appended pages appear with no change animation.
        recyclerGoodsList.setItemAnimator(null);

        RecyclerView.LayoutManager layoutManager = mTabStyleStrategy.getLayoutManager();
        initItemDecoration(layoutManager, mTabStyleStrategy.getItemDecoration());
        recyclerGoodsList.setLayoutManager(layoutManager);


        initScollListener();
    }

    private void initScollListener() {
        //曝光上报
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only when scrolling settles, using the index range visible
                // in the current layout manager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    List<GoodsModelGroupData> itemDatas = mAdapter.getData();
                    int[] firstAndLastVisibleItem = ToolBox.getFirstAndLastVisibleItemIndexWithLayoutManager(layoutManager);
                    mPresenter.reportSee(firstAndLastVisibleItem, itemDatas);
                }
            }
        };

        /**
         * 广告业务流程
         * 1.滑动监听查询可视广告View，和上一次缓存的广告View做比较
         * 2.计算如下
         *      a.可以得到 delete 滑出屏幕广告，执行删除操作
         *      b.可以得到 add 滑入屏幕广告，执行添加 + 上报操作
         *      c.unchange 跟上一次比还在屏幕上广告，不做处理，
         *
         */
        RecyclerView.OnScrollListener bannerShowListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // Ad visibility is likewise checked only at rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleVisibleAdView(layoutManager);
                }
            }
        };
        recyclerGoodsList.addOnScrollListener(scrollListener);
        recyclerGoodsList.addOnScrollListener(bannerShowListener);
    }

    /**
     * Finds the banners among the visible items, compares them with the previous snapshot, then
     * replaces the snapshot. For example, with a cache of {A, B} and visible banners {B, C}, C is
     * started and logged, A is stopped and B is left alone.
     */
    private void handleVisibleAdView(RecyclerView.LayoutManager layoutManager) {
        List<BwtCommBanner> adViews = AdUtils.getAdViewByIndex(layoutManager, ToolBox.getFirstAndLastVisibleItemIndexWithLayoutManager(layoutManager));
        List<BwtCommBanner> addList = AdUtils.getAddAdView(adViews, adViewCache);
        List<BwtCommBanner> deleteList = AdUtils.getDeleteAdView(adViews, adViewCache);

        //广告滑入屏幕暴露上报
        for (BwtCommBanner bwtCommBanner : addList) {
            bwtCommBanner.setPlaying(true);
            List<?> lst = bwtCommBanner.getData();
            // Logs only when the banner holds exactly one AdBannerItemData; any other banner still
            // starts playing but sends no log. The view tag supplies the position number, or an
            // empty string when the view has no tag.
            if (null != lst && lst.size() == 1) {
                Object adBannerItemData = lst.get(0);
                if (adBannerItemData instanceof AdBannerItemData) {
                    AdBannerItemData adItemData = (AdBannerItemData) adBannerItemData;
                    Object tag = bwtCommBanner.getTag();
                    String positionNo = tag != null ? tag.toString() : "";
                    TorderixAdManager.getInstance().addLogs(1, adItemData.advertisementId, positionNo, adItemData.adMaterielId);
                }
            }
        }

        //广告完全滑出屏幕不可见处理
        for (BwtCommBanner bwtCommBanner : deleteList) {
            bwtCommBanner.setPlaying(false);
        }

        //缓存滑入屏幕广告对象
        adViewCache = new ArrayList<>();
        for (BwtCommBanner bwtCommBanner : adViews) {
            adViewCache.add(new WeakReference<>(bwtCommBanner));
        }
    }


    private void initView() {
        recyclerGoodsList = mRootView.findViewById(R.id.recycler_goods_list);
        refreshView = mRootView.findViewById(R.id.refreshview);
        flGoodsParent = mRootView.findViewById(R.id.fl_goods_parent);
    }

    private void initLoading() {
        /**
         * flGoodsParent指定状态容器
         */
        loading = Loading.get(flGoodsParent);
        loading.setReloadListener(this);
    }

    private void initRefresh() {
        refreshView.init();
        // Pull-to-refresh is off, so new pages are requested only by loading more at the bottom,
        // through onLoadMore.
        refreshView.setEnableRefresh(false);
        refreshView.setEnableLoadMore(true);
        refreshView.setOnLoadMoreListener(this);
    }


    private void initItemDecoration(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration itemDecoration) {

        // Without a layout manager, neither the span lookup nor any decoration is installed.
        if (null == layoutManager) {
            return;
        }

        if (layoutManager instanceof GridLayoutManager) {

            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // A full-width banner row with a non-null adBanner spans every column, and every other
            // item takes one span. With a span count of 2, a leading banner fills the first row
            // and goods follow two per row.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    List<GoodsModelGroupData> lst = mAdapter.getData();
                    if (!CollectionsWrapper.isEmpty(lst)) {

                        GoodsModelGroupData goodsModelGroupData = lst.get(position);
                        if (goodsModelGroupData.typeInRecommendGoods() == BaseGoodsItemData.TYPE_FULL_BANNER
                                && goodsModelGroupData.adBanner != null) {
                            return gridLayoutManager.getSpanCount();
                        }
                    }

                    return 1;
                }
            });

            recyclerGoodsList.addItemDecoration(new RecyclerView.ItemDecoration() {

                // Ten dp converted to pixels once, when the decoration is created.
                int space = ToolBox.dip2px(10.0F);
                boolean isHasBannerAd = false;


                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                    List<GoodsModelGroupData> lst = mAdapter.getData();
                    if (CollectionsWrapper.isEmpty(lst)) {
                        return;
                    }

                    // The child's adapter position, used as a column index after the banner shift
                    // below.
                    int column = parent.getChildAdapterPosition(view);
                    // Only the first item is checked, so the shift applies only when the list
                    // opens with a full-width ad.
                    GoodsModelGroupData itemData = lst.get(0);
                    isHasBannerAd = itemData.typeInRecommendGoods() == BaseGoodsItemData.TYPE_FULL_BANNER && itemData.adBanner != null;

                    //设置四周间距
                    outRect.top = space;

                    // This flag is true while the current list starts with a full-width banner.
                    // Positions after 0 are then shifted by
                    // one so the first goods item still lands in the left column.
                    if (isHasBannerAd) {
                        // 双列布局第一个展示广告
                        if (column == 0) {
                            outRect.left = space;
                            outRect.right = space;
                            return;
                        } else {
                            column += 1;
                        }
                    }

                    // Even indices form the left column, with full space on the outer edge and
                    // half space inside, so two neighbours leave one full space between them.
                    // Example with a leading banner: position 1 becomes 2, giving left = space and
                    // right = space / 2. Position 2 becomes 3, giving left = space / 2 and right =
                    // space.
                    if (column % 2 == 0) {
                        outRect.right = space / 2;
                        outRect.left = space;
                    } else {
                        outRect.right = space;
                        outRect.left = space / 2;
                    }
                }
            });

        } else {
            // Non-grid layouts take the strategy's own decoration unchanged.
            recyclerGoodsList.addItemDecoration(itemDecoration);
        }
    }


    @Override
    public void fillGoodsData(List<GoodsModelGroupData> itemList, boolean isRefresh) {

        if (null != mAdapter) {
            // A refresh replaces the whole list, while any other fill appends the page.
            if (isRefresh) {
                mAdapter.setNewDataList(itemList);

                // Posted to run after the current message, so the visible range is read once the
                // new rows have had a chance to be laid out.
                recyclerGoodsList.post(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager layoutManager = recyclerGoodsList.getLayoutManager();
                        int[] firstAndLastVisibleItem = ToolBox.getFirstAndLastVisibleItemIndexWithLayoutManager(layoutManager);
                        mPresenter.reportSee(firstAndLastVisibleItem, itemList);
                        handleVisibleAdView(layoutManager);
                    }
                });

            } else {
                mAdapter.addDataList(itemList);
            }
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.home_business_fragment_recommend_layout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first visible resume only sets isLoad, because the initial data reports through
        // fillGoodsData. Later resumes report exposure again and recheck ads, and since onPause
        // empties the cache, every banner still on screen is logged again.
        if (isVisibleToUser) {
            if (recyclerGoodsList != null) {
                if (isLoad) {
                    //上报曝光
                    recyclerGoodsList.post(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.LayoutManager layoutManager = recyclerGoodsList.getLayoutManager();
                            int[] firstAndLastVisibleItem = ToolBox.getFirstAndLastVisibleItemIndexWithLayoutManager(layoutManager);
                            mPresenter.reportSee(firstAndLastVisibleItem, mAdapter.getData());
                            handleVisibleAdView(layoutManager);
                        }
                    });
                } else {
                    isLoad = true;
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Emptying the snapshot makes every banner still visible at the next check count as newly
        // added, so it is restarted and logged again.
        adViewCache.clear();
    }

    @Override
    public void finishLoadMore() {
        if (null != refreshView) {
            refreshView.finishLoadMore();
        }
    }

    @Override
    public void noMoreData() {
        if (null != refreshView) {
            refreshView.setNoMoreData(true);
        }
    }

    @Override
    public void resetNoMoreData() {
        if (null != refreshView) {
            refreshView.setNoMoreData(false);
        }
    }

    @Override
    public void startLoading() {
        if (null != loading) {
            // The status class shown while loading comes from the shared BwtBusinessManger
            // configuration.
            loading.status(BwtBusinessManger.getInstance().getLoadingClazz());
        }
    }

    @Override
    public void emptyLoading() {
        if (null != loading) {
            loading.status(Empty.class);
        }
    }

    @Override
    public void successLoading() {
        if (null != loading) {
            loading.status(StatusSuccess.class);
        }
    }

    @Override
    public void setEnableLoadMore(boolean isEnable) {
        if (null != refreshView) {
            refreshView.setEnableLoadMore(isEnable);
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        if (null != refreshView) {
            refreshView.finishLoadMoreWithNoMoreData();
            // The footer-follow setting is applied on a later pass of the message queue, after the
            // finish call has been handled.
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    refreshView.setEnableFooterFollowWhenNoMoreData(true);
                }
            });
        }
    }


    /**
     * 重试
     */
    @Override
    public void onReloadClick(Class<? extends IStatus> iStatusClass) {
        // Resets the presenter's paging before fetchData, so a retry starts the search over
        // instead of continuing from the failed page.
        mPresenter.resetPage();
        fetchData();
    }
}
