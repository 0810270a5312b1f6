/*
 * Shows the mine page: a top user view, a line menu, a grid menu and a single ad banner inside a
 * pull-to-refresh layout. onCreateView inflates and binds the layout, then creates a MinePresenter
 * and attaches it, and attaching at once shows the stored user and starts loading the menus. The
 * presenter then pushes results back through the MineContract.View methods below, and
 * pull-to-refresh asks it to load again. Ad clicks go back to the presenter for navigation, and
 * page start and stop trace events are sent from onResume and onPause.
 */
package com.torderix.metro.mine.hefei;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torderix.metro.R;
import com.torderix.metro.R2;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.newui.AdSingleBanner;
import com.torderix.metro.mine.hefei.component.GridMenuView;
import com.torderix.metro.mine.hefei.component.LineMenuView;
import com.torderix.metro.mine.hefei.component.TopView;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 我的页面
 **/

public class MineFragment extends BaseFragment implements MineContract.View {

    /**
     * These fields are filled by MineFragment_ViewBinding when ButterKnife.bind runs and are
     * nulled again by its unbind.
     */
    @BindView(R2.id.singe_banner)
    AdSingleBanner adSingleBanner;
    @BindView(R2.id.mine_grid_view)
    GridMenuView gridMenuView;
    @BindView(R2.id.mine_menu_view)
    LineMenuView mineMenuView;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.mine_top_view)
    TopView topView;

    /**
     * Kept so onDestroy can clear the bound fields.
     */
    private Unbinder unbinder;
    private MinePresenter minePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_hefei_fragment, container, false);
        // Binding has to come before initView, which uses refreshLayout and adSingleBanner.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // When the view is recreated, the old presenter is detached first so it stops listening
        // for events before a new one is attached.
        if (minePresenter != null) {
            minePresenter.detachView();
        }
        // attachView registers the presenter for events and triggers the first load, so the view
        // must already be bound here.
        minePresenter = new MinePresenter(this.getContext());
        minePresenter.attachView(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull passes true, which the presenter hands to module loading as its use-cache
                // setting.
                minePresenter.refreshMine(true);
            }
        });
        adSingleBanner.setIsLifeCycle(true);
        // The banner observes the fragment's lifecycle and is removed as an observer in
        // onDestroyView.
        getLifecycle().addObserver(adSingleBanner);
    }

    @Override
    public void onDestroyView() {
        if (adSingleBanner != null) {
            getLifecycle().removeObserver(adSingleBanner);
        }
        super.onDestroyView();
    }

    @Override
    public void showAds(String adSpaceId) {
        // The list comes from the in-memory ad map that the presenter fills before calling this
        // method.
        final List<AdvertInfo> singleAds = CacheHelper.getAdListFromMap(adSpaceId);
        adSingleBanner.setAdData(singleAds);
        adSingleBanner.useCustomInterval();
        // Each call replaces the listener, and the new listener captures the list just read, so a
        // position always indexes the ads now shown.
        adSingleBanner.setOnItemClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AdvertInfo advertInfo = singleAds.get(position);
                minePresenter.onAdClick(advertInfo);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TraceManager.onPageStartEvent("p_page_open_mine");
    }

    @Override
    public void onPause() {
        super.onPause();
        TraceManager.onPageStopEvent("p_page_open_mine");
    }

    @Override
    public void setMenuData(List<ModuleGroupV3> groups) {
        // Both menu views come from the same binding, so they are set and cleared together and one
        // view check covers both.
        if (minePresenter == null || gridMenuView == null) {
            return;
        }
        mineMenuView.setMenuData(groups);
        gridMenuView.setMenuData(groups);
        // Each group with associate value 95 shows its ads from the cache at once; the presenter
        // also fetches fresh ads for those groups and calls showAds again when they arrive. With
        // two such groups the banner ends up with the second group's ads.
        for (ModuleGroupV3 moduleGroupV3 : groups) {
            int appAssociate = moduleGroupV3.getAppAssociate();
            // 95: advertising module
            if (appAssociate == 95) {
                showAds(moduleGroupV3.getAdsId());
            }
        }
    }

    @Override
    public void refreshFinish() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void setUserInfo(BwtUserInfo bwtUserInfo) {
        if (topView != null) {
            topView.showUserInfo(bwtUserInfo);
        }
    }

    @Override
    public void userLogout() {
        if (topView != null) {
            // Passing null makes the top view show the logged-out state.
            topView.showUserInfo(null);
        }
    }

    @Override
    public void onDestroy() {
        // The view fields are unbound here, but the presenter is detached only in onDetach or when the view is recreated. The
        // view methods above therefore null-check before use.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching here unregisters the presenter from events, so no updates arrive after the
        // fragment leaves its activity.
        if (minePresenter != null) {
            minePresenter.detachView();
        }
    }
}
