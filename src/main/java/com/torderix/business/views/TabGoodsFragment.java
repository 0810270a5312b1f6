/*
 * A single goods tab that shows a paged list from TabGoodsPresenter in a RecyclerView. It hands
 * the presenter's results to TabGoodsAdapter and keeps the footer state, the loading page and the
 * empty page in step with each request. Scroll listeners do four jobs: trigger paging near the
 * end, report exposure of the visible goods, start and stop banner ads as they enter or leave the
 * screen, and toggle a scroll-to-top button. initiatedView must run before fetchData and before
 * any presenter callback, because both mPresenter and mAdapter are created there. Views, the
 * presenter and the adapter are all built in initiatedView.
 */
package com.torderix.business.views;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.BwtBusinessManger;
import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.baseui.BaseBusinessFragment;
import com.torderix.business.components.UpPullRecycleView;
import com.torderix.business.components.locationHint.LocationHintView;
import com.torderix.business.components.menu.HomeMenuConstants;
import com.torderix.business.components.menu.HomeMenusContainerView;
import com.torderix.business.components.menu.MenuViewBinder;
import com.torderix.business.contract.ITabGoodsContract;
import com.torderix.business.event.BusinessLocationPermissionChangedEvent;
import com.torderix.business.event.HomeBusinessContainerExpandEvent;
import com.torderix.business.model.AdBannerItemData;
import com.torderix.business.model.BaseGoodsItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.LoadData;
import com.torderix.business.model.tab.TabStyleStaggeredGridStrategy;
import com.torderix.business.model.tab.TabStyleStrategy;
import com.torderix.business.presenter.TabGoodsPresenter;
import com.torderix.business.utils.AdUtils;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.startloading.Empty;
import com.torderix.businesslib.R;
import com.torderix.loading.ReloadListener;
import com.torderix.loading.callback.IStatus;
import com.torderix.loading.callback.StatusSuccess;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Goods list for one tab. An empty or null cateId means the recommend tab, which changes loading,
 * menus and the location hint. The adapter footer state passed to updateLoad uses LOADING for
 * loading, LOAD_NOTHING for no more data and LOAD_COMPLETE for idle, matching resetNoMoreData,
 * noMoreData and finishLoadMore.
 */
public class TabGoodsFragment extends BaseBusinessFragment implements ITabGoodsContract.View, OnLoadMoreListener, ReloadListener {
    /**
     * Created in initPresenter; it reads mCateId and mRemark, so getIntentData has to run first.
     */
    protected TabGoodsPresenter mPresenter;
    private TouchFrameLayout flGoodsParent;
    UpPullRecycleView recyclerGoodsList;
    protected TabStyleStrategy mTabStyleStrategy;
    private Loading2 loading;
    private TabGoodsAdapter mAdapter;
    private String mCateId;
    private String mRemark;
    private String tabTitle;
    private LocationHintView locationHintView;
    private HomeMenusContainerView industryMenusContainer;
    private List<ModuleItemV3> originMine;
    /**
     * Starts false, so the first visible onResume only sets it and reports nothing; every later
     * visible resume reports exposure and ads again.
     */
    protected boolean isLoad;

    private final String Tag = "TabGoodsFragment";
    /**
     * Running sum of vertical scroll in pixels; it grows on downward scroll and shrinks on upward
     * scroll, and it drives the float button's visibility.
     */
    private int totalDistance = 0;
    private int maxHeight;
    private View floatButton;
    /**
     * The banners seen on the last idle check, held weakly so that detached or recycled banners
     * are not kept alive by this list.
     */
    private List<WeakReference<BwtCommBanner>> adViewCache = new ArrayList<>();
    /**
     * Read in initView and checkIsGrantLocation, so it must be set before initiatedView runs to
     * affect the menus or the location hint.
     */
    public boolean isNewLayout = false;

    @Override
    protected int getLayoutId() {
        return R.layout.home_business_fragment_goods_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Defaults both remark and title to empty strings.
     */
    public static Fragment getInstance(TabStyleStrategy tabStyleParams, String cateId) {
        return getInstance(tabStyleParams, cateId, "", "");
    }

    public static Fragment getInstance(TabStyleStrategy tabStyleParams, String cateId, String tabTitle) {
        return getInstance(tabStyleParams, cateId, "", tabTitle);
    }

    /**
     * The strategy is cast to Serializable for the bundle, so it must implement Serializable or
     * the cast throws. The keys must match those read in getIntentData.
     */
    public static Fragment getInstance(TabStyleStrategy tabStyleParams, String cateId, String remark, String tabTitle) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("style_tab_params", (Serializable) tabStyleParams);
        bundle.putString("key_cateid_params", cateId);
        bundle.putString("key_remark", remark);
        bundle.putString("tabTitle", tabTitle);
        TabGoodsFragment fragment = new TabGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewForBase(View view) {
        // With lazy loading enabled these base hooks do nothing. initiatedView and fetchData must
        // then be reached another way before onResume, because onResume uses mAdapter without a
        // null check.
        if(BwtBusinessManger.getInstance().isLazyLoadingTobGoods()){
            return;
        }
        initiatedView();
    }

    @Override
    protected void initDataForBase() {
        if(BwtBusinessManger.getInstance().isLazyLoadingTobGoods()){
            return;
        }
        isDataInitiated = true;
        fetchData();
    }

    @Override
    public void initiatedView() {
        // The order matters here. getIntentData supplies mCateId for initView. initView finds
        // flGoodsParent, which initLoading needs. The presenter must exist before the load-more
        // callback or a fetch can use it.
        isViewInitiated = true;
        getIntentData();
        initView();
        initLoading();
        initPresenter();
        // Load-more callback: it marks the footer as loading and only starts a new request when
        // the presenter has more goods and is not already loading. The recommend tab and category
        // tabs use different presenter loaders.
        mAdapter = new TabGoodsAdapter(this, () -> {
            if (!mPresenter.hasMoreGoods) {
                //没有更多数据了
                mAdapter.updateLoad(LoadData.LOAD_NOTHING);
                return;
            }

            if (mPresenter.isLoading) {
                mAdapter.updateLoad(LoadData.LOADING);
                //正在加载中
            } else {
                //加载更多
                mAdapter.updateLoad(LoadData.LOADING);
                if (isRecommendTab()) {
                    mPresenter.loadRecommendGoodsData();
                } else {
                    mPresenter.loadGoodsData();
                }
            }
        });
        mAdapter.setTabTitle(tabTitle);
        mAdapter.isRecommendTab = isRecommendTab();
        recyclerGoodsList.setAdapter(mAdapter);
        recyclerGoodsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerGoodsList.setItemAnimator(null);
        // Both the layout manager and the decoration come from the strategy, but
        // initItemDecoration ignores the strategy's decoration when the manager is a grid.
        RecyclerView.LayoutManager layoutManager = mTabStyleStrategy.getLayoutManager();
        initItemDecoration(layoutManager, mTabStyleStrategy.getItemDecoration());
        recyclerGoodsList.setLayoutManager(layoutManager);
        // The float button appears after scrolling past two screen heights, for example more than
        // 3840 px on a 1920 px tall display.
        maxHeight = ToolBox.getDisplayHeight() * 2;
        initScollListener();
        if (floatButton != null) {
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerGoodsList.smoothScrollToPosition(0);
                    EventBus.getDefault().post(new HomeBusinessContainerExpandEvent(true));
                }
            });
        }
    }

    /**
     * The hint only applies to the recommend tab in the new layout. When permission is granted and
     * the hint was still showing, the hint is hidden and a permission-changed event is posted,
     * only on that visible-to-gone transition, so repeated checks do not post again.
     */
    private void checkIsGrantLocation() {
        if (locationHintView == null) return;
        if (!isNewLayout) return;
        if (!isRecommendTab()) {
            return;
        }
        if (!BwtPermissionUtil.checkPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationHintView.setVisibility(View.VISIBLE);
        } else {
            if (locationHintView.getVisibility() == View.VISIBLE) {
                locationHintView.setVisibility(View.GONE);
                EventBus.getDefault().post(new BusinessLocationPermissionChangedEvent());
            }
        }
    }

    private void initScollListener() {
        RecyclerView.OnScrollListener scroll = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so exposure is reported once per scroll,
                // when the list comes to rest.
                if (newState == 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    List<GoodsModelGroupData> dataList = mAdapter.getData();
                    int[] firstVisibleItemStartAndEnd = ToolBox.getFirstAndLastVisibleItemIndexWithLayoutManager(layoutManager);
                    mPresenter.reportSee(firstVisibleItemStartAndEnd, dataList);
                }
            }
        };

        RecyclerView.OnScrollListener adVieScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleVisibleAdView(layoutManager);
                }
            }
        };

        RecyclerView.OnScrollListener loadMoreListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int[] firstAndLastVisibleItemIndex = ToolBox.getFirstAndLastVisibleItemIndexWithLayoutManager(layoutManager);
                int lastVisibleItemIndex = firstAndLastVisibleItemIndex[1];
                int size = mAdapter.getItemCount();
                // This fires on every scroll step while the last visible index is within 4 of the
                // item count. For example, 20 items with the last visible index at 16 gives 4,
                // which triggers it. The listener is therefore called repeatedly and relies on the
                // presenter's loading and hasMoreGoods checks to avoid duplicate requests.
                if (size - lastVisibleItemIndex <= 4) {
                    mAdapter.listener.onLoadMore();
                }
            }
        };
        recyclerGoodsList.addOnScrollListener(scroll);
        recyclerGoodsList.addOnScrollListener(adVieScrollListener);
        recyclerGoodsList.addOnScrollListener(loadMoreListener);

        if (floatButton != null) {
            recyclerGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Upward scrolling sends a negative dy, so scrolling back toward the top
                    // lowers the sum and hides the button again.
                    totalDistance += dy;
                    if (totalDistance > maxHeight) {
                        floatButton.setVisibility(View.VISIBLE);
                    } else {
                        floatButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Compares the banners now visible with the ones cached on the previous check. Newly visible
     * banners start playing and log one ad event. Banners that have disappeared stop playing. The
     * cache is then rebuilt from the current visible set.
     */
    private void handleVisibleAdView(RecyclerView.LayoutManager layoutManager) {
        int[] firstVisibleItemStartAndEnd = ToolBox.getFirstAndLastVisibleItemIndexWithLayoutManager(layoutManager);
        List<BwtCommBanner> visibleAdView = AdUtils.getAdViewByIndex(layoutManager, firstVisibleItemStartAndEnd);
        List<BwtCommBanner> addAdView = AdUtils.getAddAdView(visibleAdView, adViewCache);
        List<BwtCommBanner> deleteAdView = AdUtils.getDeleteAdView(visibleAdView, adViewCache);
        for (BwtCommBanner adView : addAdView) {
            adView.setPlaying(true);
            List data = adView.getData();
            // Only a banner holding exactly one AdBannerItemData is logged. The view tag, or an
            // empty string when there is none, is passed along with the ad and material ids.
            if (data != null && data.size() == 1) {
                Object o = data.get(0);
                if (o instanceof AdBannerItemData) {
                    AdBannerItemData adBannerItemData = (AdBannerItemData) o;
                    Object tag = adView.getTag();
                    TorderixAdManager.getInstance().addLogs(
                            1,
                            adBannerItemData.advertisementId,
                            null != tag ? tag.toString() : "",
                            adBannerItemData.adMaterielId);
                }
            }
        }
        for (BwtCommBanner adView : deleteAdView) {
            adView.setPlaying(false);
        }
        adViewCache = new ArrayList<>();
        for (BwtCommBanner adView : visibleAdView) {
            adViewCache.add(new WeakReference<>(adView));
        }
    }

    protected void initPresenter() {
        mPresenter = new TabGoodsPresenter(getContext(), mCateId, mRemark);
        mPresenter.attachView(this);
    }

    private void initView() {
        recyclerGoodsList = (UpPullRecycleView) mRootView.findViewById(R.id.recycler_goods_list);
        flGoodsParent = (TouchFrameLayout) mRootView.findViewById(R.id.fl_goods_parent);
        // The button reference stays null when subclasses disable it, and every later use checks
        // for null.
        if (enableFloatButton()) {
            floatButton = mRootView.findViewById(R.id.floatButton);
        }
        industryMenusContainer = (HomeMenusContainerView) mRootView.findViewById(R.id.view_menu_container);
        // Industry menus are shown only for the recommend tab in the new layout; refreshMenusData
        // ignores calls while the container is gone.
        if (TextUtils.isEmpty(mCateId) && isNewLayout) {
            industryMenusContainer.setVisibility(View.VISIBLE);
        }
        locationHintView = (LocationHintView) mRootView.findViewById(R.id.locationHint);
        checkIsGrantLocation();
    }

    protected boolean enableFloatButton() {
        return true;
    }

    private void initLoading() {
        // Wraps flGoodsParent, so the loading, empty and success status views cover the list area.
        loading = Loading2.get(flGoodsParent);
        loading.setReloadListener(this);
    }

    /**
     * A grid manager gets its own span lookup and a custom two-column spacing decoration; any
     * other manager uses the decoration supplied by the strategy.
     */
    private void initItemDecoration(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration decoration) {
        if (layoutManager == null) return;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<GoodsModelGroupData> originData = mAdapter.getData();
                    // The position just past the data is the load footer, and it spans the full
                    // row only while the adapter shows it.
                    if (originData.size() == position && mAdapter.isLoadView) {
                        //尾部加载更多占满2个
                        return gridLayoutManager.getSpanCount();
                    }
                    if (!CollectionsWrapper.isEmpty(originData) && position < originData.size()) {
                        GoodsModelGroupData data = originData.get(position);
                        if (data.typeInRecommendGoods() == BaseGoodsItemData.TYPE_FULL_BANNER && data.adBanner != null) {
                            //广告占2个位
                            return gridLayoutManager.getSpanCount();
                        }
                    }
                    return 1;
                }
            });
            // 10 dp converted to pixels, used as the full gap between cells and around the edges.
            final int space = ToolBox.dip2px(10f);
            recyclerGoodsList.addItemDecoration(new RecyclerView.ItemDecoration() {
                int space_ = space;
                // Set for each item, true only when that item is a full-banner ad.
                boolean isHasBannerAd = false;

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    List<GoodsModelGroupData> dataList = mAdapter.getData();
                    if (CollectionsWrapper.isEmpty(dataList)) return;
                    int position = parent.getChildAdapterPosition(view);
                    // The footer sits at index data size and gets no offsets.
                    if (dataList.size() == position) {
                        // 加载布局占满2个
                        return;
                    }
                    GoodsModelGroupData data = dataList.get(position);
                    // Recomputed for every item, so its value always describes the item currently
                    // being measured.
                    isHasBannerAd = data.typeInRecommendGoods() == BaseGoodsItemData.TYPE_FULL_BANNER && data.adBanner != null;
                    outRect.top = space_;
                    if (isHasBannerAd) {
                        // A banner spans the row, so it gets equal space on both sides.
                        outRect.left = space_;
                        outRect.right = space_;
                        return;
                    }
                    // An even span index means left column and odd means right column. Inner
                    // edges get half spacing so adjacent cells share a full gap, for example
                    // 5 + 5 next to 10 on the outer edges.
                    int spreadSize = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2;
                    if (spreadSize == 0) {
                        outRect.right = space_ / 2;
                        outRect.left = space_;
                    } else {
                        outRect.right = space_;
                        outRect.left = space_ / 2;
                    }
                }
            });
        } else {
            recyclerGoodsList.addItemDecoration(decoration);
        }
    }

    /**
     * The keys must match those written in getInstance. getArguments must be non-null, which holds
     * only for fragments built through getInstance.
     */
    protected void getIntentData() {
        mTabStyleStrategy = (TabStyleStrategy) getArguments().getSerializable("style_tab_params");
        mCateId = getArguments().getString("key_cateid_params");
        mRemark = getArguments().getString("key_remark");
        tabTitle = getArguments().getString("tabTitle");
    }

    @Override
    public void fetchData() {
        // Shows the loading status page and resets the footer before the request. The recommend
        // tab, the id "99" and any other category each go to a different presenter loader.
        startLoading();
        resetNoMoreData();
        if (isRecommendTab()) {
            mPresenter.loadRecommendGoodsData();
        } else {
            if (TextUtils.equals(mCateId, "99")) {
                mPresenter.loadWeiBoData();
            } else {
                mPresenter.loadGoodsData();
            }
        }
    }

    @Override
    public void fillGoodsData(List<GoodsModelGroupData> dataList, boolean refreshByTab) {
        // Results that arrive before initiatedView has built the adapter are dropped.
        if (mAdapter == null) {
            return;
        }

        // Every item is stamped with this tab's title before it reaches the adapter.
        for (GoodsModelGroupData data : dataList) {
            data.tabTitle = tabTitle;
        }

        // A refresh replaces the list, and any other result appends a page. After a replace,
        // exposure and ad checks are posted so they run after layout, when the visible indices
        // reflect the new data.
        if (refreshByTab) {
            mAdapter.setTabTitle(tabTitle);
            mAdapter.setNewDataList(dataList);
            recyclerGoodsList.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.LayoutManager layoutManager = recyclerGoodsList.getLayoutManager();
                    int[] firstAndLastVisibleItemIndex = ToolBox.getFirstAndLastVisibleItemIndexWithLayoutManager(layoutManager);
                    //曝光一次
                    mPresenter.reportSee(firstAndLastVisibleItemIndex, dataList);
                    //广告上报一次
                    handleVisibleAdView(layoutManager);
                }
            });
        } else {
            mAdapter.addDataList(dataList);
        }

        // Whether the list was replaced or appended, the footer returns to idle; noMoreData or
        // finishLoadMoreWithNoMoreData can switch it to the end state afterward.
        mAdapter.updateLoad(LoadData.LOAD_COMPLETE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.setVisibleToUser(isVisibleToUser);
        if (isVisibleToUser && recyclerGoodsList != null) {
            if (isLoad) {
                recyclerGoodsList.post(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager layoutManager = recyclerGoodsList.getLayoutManager();
                        int[] firstAndLastVisibleItemIndex = ToolBox.getFirstAndLastVisibleItemIndexWithLayoutManager(layoutManager);
                        mPresenter.reportSee(firstAndLastVisibleItemIndex, mAdapter.getData());
                        handleVisibleAdView(layoutManager);
                    }
                });
            } else {
                isLoad = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.setVisibleToUser(isVisibleToUser);
        // Emptying the cache makes every banner still visible at the next check count as newly
        // shown, so it plays and logs again after a resume.
        adViewCache.clear();
    }

    @Override
    public void finishLoadMore() {
        mAdapter.updateLoad(LoadData.LOAD_COMPLETE);
    }

    @Override
    public void noMoreData() {
        mAdapter.updateLoad(LoadData.LOAD_NOTHING);
    }

    @Override
    public void resetNoMoreData() {
        mAdapter.updateLoad(LoadData.LOADING);
    }

    @Override
    public void startLoading() {
        if (loading != null) {
            loading.status(BwtBusinessManger.getInstance().getLoadingClazz());
        }
    }

    @Override
    public void emptyLoading() {
        if (loading != null) {
            loading.status(Empty.class);
        }
        mAdapter.updateLoad(LoadData.LOAD_COMPLETE);
    }

    @Override
    public void successLoading() {
        if (loading != null) {
            loading.status(StatusSuccess.class);
        }
        mAdapter.updateLoad(LoadData.LOAD_COMPLETE);
    }

    @Override
    public void setEnableLoadMore(boolean isEnable) {
        // Enabled maps to idle and disabled maps to the end-of-data footer.
        mAdapter.updateLoad(isEnable ? LoadData.LOAD_COMPLETE : LoadData.LOAD_NOTHING);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        mAdapter.updateLoad(LoadData.LOAD_NOTHING);
    }

    @Override
    public void refreshGoodsData() {
        // This is a no-op until initiatedView has created the presenter. Recommend and category
        // reloads pass true, but the "99" route has no such flag.
        if (mPresenter == null) return;
        if (isRecommendTab()) {  //推荐tab页 刷新
            mPresenter.loadRecommendGoodsData(true);
        } else {
            if (TextUtils.equals(mCateId, "99")) {
                mPresenter.loadWeiBoData();
            } else {
                mPresenter.loadGoodsData(true);
            }
        }
    }

    public boolean isRecommendTab() {
        return TextUtils.isEmpty(mCateId);
    }

    /**
     * The list is kept in originMine, and click positions index into this same list, so the menu
     * items and the click targets stay aligned.
     */
    public void refreshMenusData(List<ModuleItemV3> mine) {
        if (industryMenusContainer == null || industryMenusContainer.getVisibility() == View.GONE) {
            return;
        }
        List<ModuleItemV3> originData = mine;
        this.originMine = originData;
        refreshMineMenus(originData, new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ModuleItemV3 item = originData.get(position);
                RouterUtil.navigateByModuleItemV3(getContext(), item);
                Util.addStatistics(item.getItemCode());
            }
        });
    }

    public void refreshMineMenus(List<ModuleItemV3> mine, OnListItemClickListener listener) {
        // Five or more items switch the binder into its many-items mode; for example, 4 items give
        // false, and so does a null list.
        boolean isManyItems = mine != null && mine.size() >= 5;
        industryMenusContainer.setData(mine, new MenuViewBinder(R.layout.home_business_menu_item_small_icon, isManyItems, listener), HomeMenuConstants.MENU_TYPE_DOUBLE_LINE);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // This path chooses the loader by strategy type rather than by isRecommendTab, so a
        // staggered-grid strategy always loads recommend goods here.
        if (mTabStyleStrategy instanceof TabStyleStaggeredGridStrategy) {
            mPresenter.loadRecommendGoodsData();
        } else {
            mPresenter.loadGoodsData();
        }
    }

    @Override
    public void onReloadClick(Class<? extends IStatus> status) {
        //重置页码
        mPresenter.resetPage();
        fetchData();
    }

    /**
     * Runs on the main thread for any CommBizEvent, but reacts only to the refresh key. The
     * subscription spans onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BWTBusinessHomeRefresh(CommBizEvent event) {
        if (TextUtils.equals("BWTBusinessHomeRefresh", event.key)) {
            onReloadClick(null);
        }
    }
}
