/*
 * Hosts the Suzhou mine page: binds its views, creates a MinePresenter that feeds the menus, top
 * view and ad banner, and refreshes on pull and on every resume. The extend account info the
 * presenter delivers decides the open-carbon dialog, which is shown only while the fragment is
 * resumed and the carbon account is not opened. View setters check for null because the bound
 * fields become null once onDestroy unbinds them.
 */
package com.torderix.metro.mine.suzhou;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torderix.metro.R;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.newui.AdSingleBanner;
import com.torderix.metro.mine.suzhou.component.GridMenuView;
import com.torderix.metro.mine.suzhou.component.LineMenuView;
import com.torderix.metro.mine.suzhou.component.TopView;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MineFragment extends BaseFragment implements MineContract.View {
    private MinePresenter minePresenter;
    @BindView(R.id.mine_top_view)
    TopView topView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mine_menu_view)
    LineMenuView mineMenuView;
    @BindView(R.id.mine_grid_view)
    GridMenuView gridMenuView;
    @BindView(R.id.singe_banner)
    AdSingleBanner adSingleBanner;
    private Unbinder unbinder;
    /**
     * Created lazily once and reused for later shows.
     */
    private OpenCarbonDialog openCarbonDialog;
    /**
     * Null when no info has arrived or after logout, which keeps the carbon dialog hidden.
     */
    private AccountResponse.AccountDetailBean extendInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_suzhou_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // onCreateView can run again for the same instance, so the old presenter is detached
        // before a new one takes the view.
        if (minePresenter != null) {
            minePresenter.detachView();
        }
        minePresenter = new MinePresenter(getContext());
        minePresenter.attachView(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                minePresenter.refreshMine(true);
            }
        });
        adSingleBanner.setIsLifeCycle(true);
        // The banner follows this fragment's lifecycle while its view exists.
        getLifecycle().addObserver(adSingleBanner);
    }

    @Override
    public void onDestroyView() {
        if (adSingleBanner != null) {
            // Removed before super so the banner stops following the lifecycle while its view goes
            // away.
            getLifecycle().removeObserver(adSingleBanner);
        }
        super.onDestroyView();
    }

    @Override
    public void showAds() {
        // The same list is captured by the click listener below, so index i always names the ad
        // that was shown at that position.
        final List<AdvertInfo> singleAds = CacheHelper.getAdListFromMap("MSX_BN_00044");
        // Banner height is 100 dp converted to pixels.
        adSingleBanner.setAdData(singleAds, adSingleBanner.getMeasuredWidth(), DensityUtil.dp2px(getContext(), 100));
        adSingleBanner.setOnItemClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(int i) {
                AdvertInfo advertInfo = singleAds.get(i);
                minePresenter.onAdClick(advertInfo);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TraceManager.onPageStartEvent("p_page_open_mine");
        if (minePresenter != null) {
            // Reloads account data on each resume; its result returns through setUseExtendInfo.
            minePresenter.refreshAccount();
        }
        // Uses the info from the last load; fresh info shows the dialog later through
        // setUseExtendInfo.
        showCarbonDialog();
    }

    private void showCarbonDialog() {
        // Shows only when info exists and the carbon account is not opened; null info shows
        // nothing.
        if (extendInfo != null && !extendInfo.isCarbonAccountOpened()) {
            if (openCarbonDialog == null) {
                openCarbonDialog = new OpenCarbonDialog(getContext());
            }
            openCarbonDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TraceManager.onPageStopEvent("p_page_open_mine");
    }

    @Override
    public void setMenuData(List<ModuleGroupV3> groups) {
        // Does nothing before views are bound or after they are unbound.
        if (minePresenter == null || gridMenuView == null || topView == null) {
            return;
        }
        mineMenuView.setMenuData(groups);
        gridMenuView.setMenuData(groups);
        topView.setMenuData(groups);
    }

    @Override
    public void refreshFinish() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void setUserInfo(BwtUserInfo userInfo) {
        if (topView != null) {
            topView.showUserInfo(userInfo);
        }
    }

    @Override
    public void setUseExtendInfo(AccountResponse.AccountDetailBean bean) {
        if (topView != null) {
            topView.showExtendUserInfo(bean);
        }
        // Stored so a later onResume can show the dialog if the info arrived while paused.
        extendInfo = bean;
        // Prevents showing the dialog while the fragment is not resumed.
        if (isResumed()) {
            showCarbonDialog();
        }
    }

    @Override
    public void userLogout() {
        if (topView != null) {
            topView.showUserInfo(null);
        }
        // Cleared so the next resume shows no carbon dialog for a logged-out user.
        extendInfo = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Views stay bound until here, not just until onDestroyView; after this every bound
            // field is null.
            unbinder.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (minePresenter != null) {
            // Detached on detach, so presenter callbacks after this do not reach the fragment.
            minePresenter.detachView();
        }
    }
}
