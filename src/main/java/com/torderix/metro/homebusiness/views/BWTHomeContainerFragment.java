/*
 * Hosts the home screen: a pull-to-refresh header with menus, user info and toolbar, plus a tab
 * strip over a pager of goods pages, a floating promotion and step-by-step guide overlays. It acts
 * as the view half of a presenter contract; the presenter is created and attached in initView and
 * detached in onDestroyView, and it pushes data back through the overridden view methods. A
 * refresh first requests a location fix with a one-shot callback, and only that callback asks the
 * presenter to reload. Tab state lives in three parallel lists indexed alike, which
 * fillBusinessData rebuilds and changeTabByCode searches.
 */
package com.torderix.metro.homebusiness.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torderix.business.adapter.RecommendPagerAdapter;
import com.torderix.business.model.tab.TabStyleCenter;
import com.torderix.business.model.tab.TabStyleStrategy;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.views.TabGoodsFragment;
import com.torderix.business.views.ViewPagerFixed;
import com.torderix.business.widget.FixAppBarLayoutBehavior;
import com.torderix.business.widget.Indicator.TorderixTabIndicator;
import com.torderix.business.widget.Indicator.OnTabselected;
import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.business.widget.refresh.BwtRefreshLayout;
import com.torderix.business.widget.startloading.Start;
import com.torderix.loading.Loading;
import com.torderix.loading.ReloadListener;
import com.torderix.loading.callback.IStatus;
import com.torderix.loading.callback.StatusError;
import com.torderix.loading.callback.StatusSuccess;
import com.torderix.maplocation.TorderixLatLng;
import com.torderix.maplocation.TorderixLocation;
import com.torderix.maplocation.LocationCallBack;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness.HomeBusinessManager;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness.R2;
import com.torderix.metro.homebusiness.components.OnListItemClickListener;
import com.torderix.metro.homebusiness.components.PopDialog;
import com.torderix.metro.homebusiness.components.badgeView.BadgeView;
import com.torderix.metro.homebusiness.components.head.HomeHeadView;
import com.torderix.metro.homebusiness.components.locationHint.LocationHintView;
import com.torderix.metro.homebusiness.components.toolbar.IHomeBusinessToolbar;
import com.torderix.metro.homebusiness.contract.HomeContainerContract;
import com.torderix.metro.homebusiness.data.HomeBusinessDataHelper;
import com.torderix.metro.homebusiness.presenter.BWTHomeContainerPresenter;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.tools.BwtPermissionUtil;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.uikit.guide.SimpleGuideView;
import com.torderix.msx.uiwidget.utils.MenuTransformer;
import com.torderix.router.Router;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BWTHomeContainerFragment extends BaseFragment implements HomeContainerContract.View, OnRefreshListener,ReloadListener {

    /**
     * Fields below are filled by the generated binding when initView calls ButterKnife.bind, so
     * they are null before onCreateView runs and after unbinding.
     */
    @BindView(R2.id.srl_container)
    BwtRefreshLayout srlContainer;//刷新控件
    @BindView(R2.id.topHeadView)
    HomeHeadView mHeadView;//头部金刚区
    @BindView(R2.id.bpTabIndicator)
    TorderixTabIndicator torderixTabIndicator;//滑动标题
    @BindView(R2.id.viewPager)
    ViewPagerFixed viewPager;
    @BindView(R2.id.container_fragment_root_view)
    LinearLayout mRootView;
    @BindView(R2.id.appbarlayout)
    AppBarLayout appBarLayout;
    @BindView(R2.id.ll_float)
    LinearLayout llFloat;
    @BindView(R2.id.iv_float)
    ImageView ivFloat;
    @BindView(R2.id.fl_close_float)
    FrameLayout fl_close_float;

    private AppBarLayout getAppBarLayout(){
        return appBarLayout;
    }

    private IHomeBusinessToolbar viewToolbar;
    private LocationHintView locationHintView;
    private static final String TAG = BWTHomeContainerFragment.class.getSimpleName();
    /**
     * Menu list reshaped by MenuTransformer; clicks on the head view's mine menus are resolved by
     * position against this list rather than against the list handed to the head view.
     */
    private List<ModuleItemV3> resetMines;
    private Context mContext;
    private SimpleGuideView guide1;
    private SimpleGuideView guide2;
    private Activity mActivity;
    private Loading loading;
    public BWTHomeContainerPresenter mPresenter;
    /**
     * Index of the selected tab; clearCollection resets it to 0 whenever the tabs are rebuilt.
     */
    private int mCurrentPosition = 0;
    /**
     * These three lists stay index-aligned: fillBusinessData appends to all of them together, or
     * skips an item in all of them.
     */
    private List<TabItemModel> tabItemModels = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> cateIdList = new ArrayList<>();
    /**
     * Created lazily on the first showMessageRedIcon that finds the message icon, then reused.
     */
    private BadgeView badgeView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.home_business_container_fragment, container,
                false);
        initView(rootView);
        // Starts a location request without registering the callback, so this first fix does not
        // trigger a data refresh.
        startLocation(false);
        return rootView;
    }

    /**
     * With register true, the one-shot callback is attached before starting, so the fix leads to
     * presenter.refreshData. Does nothing if onAttach has not stored the context and activity yet.
     * Any exception from the location service is only printed.
     */
    private void startLocation(boolean register){
        if (mContext == null || mActivity == null) {
            return;
        }
        try {
            TorderixLocation mLocation = TorderixLocation.getInstance(mContext);
            if (register){
                mLocation.registerLocationCallBack(callBack);
            }
            mLocation.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Guide overlays are attached to the activity, so they are removed here to keep them from
        // outliving the fragment.
        hideGuideView();
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenter first so late results are not delivered to a view whose bound
        // widgets are going away, then drops any pending location callback.
        mPresenter.detachView();
        if (mContext != null) {
            try {
                TorderixLocation.getInstance(mContext).unRegisterLocationCallBack(callBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroyView();
    }

    /**
     * 初始化View
     */
    private void initView(View rootView) {
        // Binding must come first, because every later step uses the bound views.
        ButterKnife.bind(this, rootView);
        viewToolbar = (IHomeBusinessToolbar) rootView.findViewById(R.id.view_toolbar);
        viewToolbar.setVisibility(View.VISIBLE);
        ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new FixAppBarLayoutBehavior());
        mPresenter = new BWTHomeContainerPresenter();
        mPresenter.attachView(this);
        // The loading overlay starts in the Start state; the presenter later moves it to success
        // or error, and a reload click on it calls onReloadClick.
        loading = Loading.get(mRootView);
        loading.status(Start.class);
        loading.setReloadListener(this);
        //初始化刷新控件
        srlContainer.init();
        // Only pull-down refresh is used; the tab pages are not paged from here.
        srlContainer.setEnableLoadMore(false);
        srlContainer.setOnRefreshListener(this);
        viewToolbar.setLeftText(HomeBusinessManager.getInstance().getCityName());
        mHeadView = rootView.findViewById(R.id.topHeadView);
        mHeadView.setAllMenusButtonCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BWTHomeMenuEditActivity.class);
                startActivity(intent);
            }
        });
        locationHintView = rootView.findViewById(R.id.locationHint);
        checkIsGrantLocation();
        // Runs last, after the presenter is attached and the loading state is set, so the
        // presenter can call back into a fully built view.
        mPresenter.showNetHeadResource();
    }


    /**
     * Shows the hint while fine location is not granted. Once it is granted, the hint is hidden
     * and a refresh starts, but only if the hint was still showing. So a permission granted
     * outside the app is picked up on the next onResume and refreshes exactly once.
     */
    private void checkIsGrantLocation() {
        if (locationHintView == null) {
            return;
        }
        boolean isGrantLocation = BwtPermissionUtil.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!isGrantLocation) {
            locationHintView.setVisibility(View.VISIBLE);
        } else {
            if (locationHintView.getVisibility() == View.VISIBLE) {
                locationHintView.setVisibility(View.GONE);
                refresh();
            }
        }
    }

    /**
     * Fields are nulled after hiding so that pending dismiss clicks see null and return early.
     */
    private void hideGuideView() {
        try {
            if (guide2 != null) {
                guide2.hide();
                guide2 = null;
            }
            if (guide1 != null) {
                guide1.hide();
                guide1 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If showing the guide throws, the presenter is told again that the guide was shown, so it is
     * not retried.
     */
    private void initGuide() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        try {
            showGuide(mActivity, 0);
        } catch (Exception e) {
            e.printStackTrace();
            mPresenter.guideHasBeenShow();
        }
    }

    /**
     * Step 0 highlights the mine-menu view; its "next" button hides step 0 and calls this method
     * with 1, which highlights the tab strip. The dp offsets place the guide image and the next
     * button below each target; for example, 224 dp becomes 672 px at density 3. Returns without
     * showing anything while the fragment is not visible.
     */
    private void showGuide(Activity activity, int guideNumber) {
        if (!isVisible()) {
            return;
        }
        if (guideNumber == 0) {
            View mineMenu = mHeadView.getMineMenuView();
            guide1 = new SimpleGuideView(activity);
            SimpleGuideView.Target target = new SimpleGuideView.Target(mineMenu,
                    BitmapFactory.decodeResource(getResources(), R.drawable.home_business_guide_1),
                    SimpleGuideView.TargetGravity.BOTTOM,
                    SimpleGuideView.TargetShape.RECTANGLE_ROUND);
            target.setGuideOffsetY(DensityUtil.dp2px(activity, 21));
            target.setPadding(DensityUtil.dp2px(activity, 3));
            guide1.addTarget(target);
            SimpleGuideView.DismissTarget dismissTarget1 = new SimpleGuideView.DismissTarget(
                    mineMenu,
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.home_business_next_btn_icon),
                    new SimpleGuideView.OnDismissClickListener() {
                        @Override
                        public void onDismiss() {
                            // Null after hideGuideView ran, for example on pause, so a click that
                            // arrives late cannot start step 1.
                            if (guide1 == null) {
                                return;
                            }
                            guide1.hide();
                            showGuide(activity, 1);
                        }
                    }, SimpleGuideView.TargetGravity.BOTTOM);
            dismissTarget1.setOffsetY(DensityUtil.dp2px(activity, 224));
            guide1.setDismissTarget(dismissTarget1);
            guide1.show();
        } else {
            guide2 = new SimpleGuideView(activity);
            SimpleGuideView.Target target = new SimpleGuideView.Target(torderixTabIndicator,
                    BitmapFactory.decodeResource(getResources(), R.drawable.home_business_guide_2),
                    SimpleGuideView.TargetGravity.BOTTOM,
                    SimpleGuideView.TargetShape.RECTANGLE_ROUND);
            target.setGuideOffsetY(DensityUtil.dp2px(activity, 27));
            target.setPadding(DensityUtil.dp2px(activity, 3));
            guide2.addTarget(target);
            SimpleGuideView.DismissTarget dismissTarget2 = new SimpleGuideView.DismissTarget(
                    torderixTabIndicator,
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.home_business_next_btn_icon),
                    new SimpleGuideView.OnDismissClickListener() {
                        @Override
                        public void onDismiss() {
                            if (guide2 == null) {
                                return;
                            }
                            guide2.hide();
                        }
                    }, SimpleGuideView.TargetGravity.BOTTOM);
            dismissTarget2.setOffsetY(DensityUtil.dp2px(activity, 168));
            guide2.setDismissTarget(dismissTarget2);
            guide2.show();
        }
    }


    @Override
    public void refreshFinish() {
        if (srlContainer != null) {
            srlContainer.finishRefresh();
        }
    }

    @Override
    public void finishLoadMore() {
        if (srlContainer != null) {
            srlContainer.finishLoadMore();
        }
    }

    @Override
    public Activity getCurActivity() {
        return getActivity();
    }

    @Override
    public void refreshMineMenus() {
        OnListItemClickListener onListItemClickListener = new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ModuleItemV3 moduleItemV3 = resetMines.get(position);
                RouterUtil.navigateByModuleItemV3(mContext, moduleItemV3);
                String pageCode = moduleItemV3.getItemCode();
                Util.addStatistics(pageCode);
            }
        };
        List<ModuleItemV3> mineMenuList = HomeBusinessDataHelper.getInstance().getMineMenus();
        resetMines = MenuTransformer.transform(mineMenuList, 2);
        mHeadView.refreshMineMenus(mineMenuList, onListItemClickListener);
    }

    @Override
    public void updateToolbar(ModuleGroupV3 toolbarData) {
        viewToolbar.setToolbarData(toolbarData);
    }

    @Override
    public void updateToolbarRightData(ModuleGroupV3 toolbarData) {
        viewToolbar.setRightIconData(toolbarData);
    }

    @Override
    public void fillBusinessData(List<ModuleItemV3> businessModuleItemList) {
        try {
            if (CollectionsWrapper.isEmpty(businessModuleItemList)) {
                return;
            }
            List<ModuleItemV3> lastList = mPresenter.loadLastTabListData();
            boolean isSame = mPresenter.isChangeTabList(lastList, businessModuleItemList);
            if (!isSame && (mCurrentPosition >= 0 && mCurrentPosition < fragmentList.size())) {
                mPresenter.refreshTabDataOfIndex((TabGoodsFragment) fragmentList.get(mCurrentPosition));
                return;
            }
            mPresenter.saveLastTabList(businessModuleItemList);
            //移除Fragment
            if (!CollectionsWrapper.isEmpty(fragmentList)) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                for (Fragment fragment : fragmentList) {
                    fragmentTransaction.remove(fragment);
                }
                // Allows commit after onSaveInstanceState, because presenter results can arrive
                // while the fragment is stopped.
                fragmentTransaction.commitAllowingStateLoss();
            }
            clearCollection();
            for (ModuleItemV3 businessModuleItem : businessModuleItemList) {
                TabItemModel tabItemModel = new TabItemModel(businessModuleItem.getItemName(), businessModuleItem.getItemIcon());
                tabItemModel.setEvent(businessModuleItem.getItemDesc());
                String cateId = businessModuleItem.getUtilityCode();
                String tabStyle = businessModuleItem.getRemark();
                // The item's remark chooses the tab style. Items whose style has no strategy are
                // skipped in all three lists, so indexes stay aligned.
                TabStyleStrategy tabStyleStrategy = TabStyleCenter.getInstance().getStrategy(tabStyle);
                if (tabStyleStrategy == null) {
                    continue;
                }
                String tabName = businessModuleItem.getItemName();
                TabGoodsFragment fragment = (TabGoodsFragment) TabGoodsFragment.getInstance(tabStyleStrategy, cateId, tabStyle,tabName);
                fragmentList.add(fragment);
                cateIdList.add(cateId);
                tabItemModels.add(tabItemModel);
            }
            RecommendPagerAdapter mAdapter = new RecommendPagerAdapter(getChildFragmentManager(), fragmentList);
            viewPager.setAdapter(mAdapter);
            // Keeps every page alive: with 3 tabs the limit is 2, which covers every page other
            // than the current one.
            viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
            torderixTabIndicator.setColors(getResources().getColor(R.color.color_12818b));
            torderixTabIndicator.setViewPager(viewPager);
            torderixTabIndicator.tabs(tabItemModels);
            // mCurrentPosition was reset to 0 by clearCollection, so a rebuild always selects the
            // first tab.
            torderixTabIndicator.setSelection(mCurrentPosition);

            torderixTabIndicator.setOnTabSelectedListener(new OnTabselected() {
                @Override
                public void onTabSelected(int position) {
                    // The tab's event string was set from the item's description when the tab was
                    // built, so each selection reports that value.
                    TraceManager.getInstance().onEvent(tabItemModels.get(position).getEvent());
                    mCurrentPosition = position;
                    viewPager.setCurrentItem(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("BWTHomeContainerFragment", getClass().getSimpleName(), "fillBusinessData", e.getMessage());
        }
    }


    @Override
    public void showHomeHeadNavigationSkin(Drawable drawable) {
        if (drawable != null) {
            viewToolbar.setBackground(drawable);
        }
    }

    @Override
    public void showHomeHeadSkin(Drawable drawable) {
        if (drawable != null) {
            mHeadView.setBackground(drawable);
        }
    }

    private void clearCollection() {
        tabItemModels.clear();
        fragmentList.clear();
        cateIdList.clear();
        mCurrentPosition = 0;
    }

    @Override
    public void setCurrentViewPager(int position) {
        if (viewPager != null) {
            srlContainer.finishRefresh();
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void showFailView() {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * Every refresh, including a pull-down and a newly granted permission, goes through a fresh
     * location fix before the data is reloaded.
     */
    private void refresh() {
        startLocation(true);
    }

    /**
     * One-shot listener: it reloads data once per location fix and then unregisters itself, so
     * repeated fixes do not reload again. onDestroyView also unregisters it in case no fix
     * arrives.
     */
    private final LocationCallBack callBack = new LocationCallBack() {

        @Override
        public void onReceiveLocation(TorderixLatLng latLng) {
            if (mPresenter != null) {
                mPresenter.refreshData();
            }
            TorderixLocation.getInstance(mContext).unRegisterLocationCallBack(callBack);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        // Re-checks permission on every resume, since it can be granted in system settings while
        // the app is in the background.
        checkIsGrantLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        // Guides are dropped on pause, and showGuide returns early while the fragment is not
        // visible.
        hideGuideView();
    }

    @Override
    public void updateUserInfo(boolean isLogin, String accountName, String iconUrl) {
        mHeadView.updateUserInfo(isLogin, accountName, iconUrl);
    }


    @Override
    public void updateCarbonControlData(ModuleGroupV3 moduleGroupV3) {
        mHeadView.updateCarbonControlData(moduleGroupV3);
    }

    @Override
    public void changeCarbonStatus(boolean open) {
        mHeadView.changeCarbonStatus(open);
        viewToolbar.changeCarbonOpenStatus(open);
    }

    @Override
    public void startLoading() {
        if (loading != null) {
            loading.status(Start.class);
        }
    }

    @Override
    public void stopLoading() {
        if (loading != null) {
            loading.status(StatusSuccess.class);
        }
    }

    @Override
    public void errorLoading() {
        if (loading != null) {
            loading.status(StatusError.class);
        }
    }


    @Override
    public void showMessageRedIcon() {
        // Looks up the toolbar's right icon by its code. If that icon is absent, no badge is
        // shown.
        View view = viewToolbar.getRightIconByCode("MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE");
        if (view != null) {
            if (badgeView == null) {
                badgeView = new BadgeView(mContext);
                // The badge shows no count, only a dot; setHideOnNull(false) makes it show, and
                // dismissMessageRedIcon sets it back to true to hide it.
                badgeView.setEnableShowNum(false);
                badgeView.setTargetView(view);
            }
            badgeView.setHideOnNull(false);
        }
    }

    @Override
    public void dismissMessageRedIcon() {
        if (badgeView != null) {
            badgeView.setHideOnNull(true);
        }
    }

    @Override
    public void showGuideView() {
        if (mPresenter == null || !mPresenter.isNeedGuide()) {
            return;
        }
        // Marked as shown before display, so the guide appears at most once even if showing fails.
        mPresenter.guideHasBeenShow();
        // Posted to the head view's queue so the guide runs after layout, when the mine-menu view
        // has its position and size.
        mHeadView.post(new Runnable() {
            @Override
            public void run() {
                initGuide();
            }
        });
    }

    @Override
    public void setExpand(boolean isExpand) {
        getAppBarLayout().setExpanded(isExpand);
    }

    @Override
    public void changeTabByCode(String tabCode) {
        // Linear search of the tab codes with a null-safe comparison; the first match wins, and an
        // unknown code changes nothing.
        for (int i = 0; i < cateIdList.size(); i++) {
            if (TextUtils.equals(tabCode, cateIdList.get(i))){
                setCurrentViewPager(i);
                break;
            }
        }
    }

    @Override
    public void showEquityFloatView(ModuleItemV3 itemV3) {
        if (itemV3 == null) {
            return;
        }
        llFloat.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(itemV3.getItemIcon()).into(ivFloat);
        // Listeners are replaced on each call, so they always use the latest item's URL.
        ivFloat.setOnClickListener(view -> {
            Router.getInstance().buildWithUrl(itemV3.getItemUrl()).navigation(mContext);
        });
        fl_close_float.setOnClickListener(view -> {
            llFloat.setVisibility(View.GONE);
        });
    }

    @Override
    public void showEquityDialog(ModuleItemV3 itemV3) {
        if (itemV3 == null) {
            return;
        }
        PopDialog popDialog = new PopDialog(mContext, itemV3.getItemIcon());
        popDialog.show();
        // Both closing paths ask the presenter to run its newcomer check before dismissing;
        // tapping the image also routes to the item URL.
        popDialog.setOnPopDialogClickListener(new PopDialog.OnPopDialogClickListener() {

            @Override
            public void clickImage(Dialog dialog) {
                Router.getInstance().buildWithUrl(itemV3.getItemUrl()).navigation(mContext);
                mPresenter.checkIsNewComers();
                dialog.dismiss();
            }

            @Override
            public void clickClose(Dialog dialog) {
                mPresenter.checkIsNewComers();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void dismissEquityFloatView() {
        llFloat.setVisibility(View.GONE);
    }


    @Override
    public void onReloadClick(Class<? extends IStatus> aClass) {
        // The reload button on the error overlay reloads data directly, skipping the location step
        // used by pull-to-refresh.
        if (mPresenter != null) {
            mPresenter.refreshData();
        }
    }
}
