/*
 * Runs the home screen: a pull-to-refresh layout wraps a collapsing app bar that holds a menu
 * list, with a ViewPager of goods tabs below it, all fed by a presenter that calls back through
 * the view contract. initView binds the views, creates and attaches the presenter, shows the
 * loading start state and installs an offset listener that fades the toolbar background. The
 * presenter then pushes toolbar, menu, tab, notice, skin and wifi data into the contract methods.
 * A pull to refresh sets isRefreshing and starts location. Whichever comes first, the location
 * callback or a one-second delayed runnable, asks the presenter to reload. If no tabs arrive, a
 * fallback layout is inflated from a ViewStub.
 */
package com.torderix.metro.homebusiness_common.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torderix.business.adapter.RecommendPagerAdapter;
import com.torderix.business.model.tab.TabStyleCenter;
import com.torderix.business.model.tab.TabStyleStrategy;
import com.torderix.business.utils.CollectionsWrapper;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.views.TabGoodsFragment;
import com.torderix.business.widget.FixAppBarLayoutBehavior;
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
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing;
import com.torderix.metro.basebiz.business.CaringManager;
import com.torderix.metro.homebusiness.HomeBusinessManager;
import com.torderix.metro.homebusiness.components.toolbar.IHomeBusinessToolbar;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonModule;
import com.torderix.metro.homebusiness_common.HomeOffsetChangedListener;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.R2;
import com.torderix.metro.homebusiness_common.adapter.HomeContainerAdapter;
import com.torderix.metro.homebusiness_common.adapter.HomeNJContainerAdapter;
import com.torderix.metro.homebusiness_common.component.toolbar.HomeBusinessToolbarMsx;
import com.torderix.metro.homebusiness_common.contract.HomeContainerContract;
import com.torderix.metro.homebusiness_common.model.HomeRemarkData;
import com.torderix.metro.homebusiness_common.presenter.BWTHomeContainerPresenter;
import com.torderix.metro.homebusiness_common.utils.GuideUtil;
import com.torderix.metro.homepage.common.homepage.wifiview.WifiView;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tools.NetUtil;
import com.torderix.metro.tools.StatusBarUtil;
import com.torderix.metro.uikit.dialog.BwtAlertDialog;
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's contract view, the refresh listener for srlContainer and the reload
 * listener for the loading status layer.
 */
public class BWTHomeContainerFragment extends BaseFragment implements HomeContainerContract.View, OnRefreshListener, ReloadListener {

    private static final String TAG = BWTHomeContainerFragment.class.getSimpleName();

    /**
     * Set by the Context overload of onAttach; startLocation does nothing while this or mActivity
     * is null.
     */
    private Context mContext;
    private Activity mActivity;

    /**
     * viewToolbar comes from the main layout, while viewToolbar2 stays null until the ViewStub
     * inflates, so every toolbar update null-checks the second one.
     */
    private IHomeBusinessToolbar viewToolbar;
    private IHomeBusinessToolbar viewToolbar2;

    private View rootView;

    /**
     * Root of the fallback layout; null until the ViewStub inflates.
     */
    private View rootView2;

    private ImageView tvCaringPrompt;

    @BindView(R2.id.srlContainer)
    BwtRefreshLayout srlContainer;

    @BindView(R2.id.viewPager)
    ViewPager viewPager;

    @BindView(R2.id.torderixTabIndicator)
    IndicatorView torderixTabIndicator;

    @BindView(R2.id.menu_rv)
    RecyclerView mRecyclerView;

    /**
     * Not bound by ButterKnife; assigned in the ViewStub inflate listener.
     */
    RecyclerView mRecyclerView2;

    @BindView(R2.id.root)
    LinearLayout mRootView;

    @BindView(R2.id.appBarLayout)
    AppBarLayout appBarLayout;

    private WifiView mHpWifiView;

    public AppBarLayout getAppBarLayout(){
        return appBarLayout;
    }

    private ViewStub viewStub;
    private CoordinatorLayout coordinatorLayout;
    /**
     * The same params object is kept and mutated, then reapplied with setLayoutParams each time
     * its topMargin changes.
     */
    private RelativeLayout.LayoutParams rLayoutParams;
    /**
     * Cached background of viewToolbar; cleared when a new skin drawable is set so the next
     * getToolbarBackground reads the new one.
     */
    private Drawable toolbarBackground;
    /**
     * When true, app bar offsets move the coordinator layout and fade the toolbar; when false, the
     * toolbar is opaque and content sits below it.
     */
    private boolean isFirstBanner;
    /**
     * These three lists run in parallel: index i in each describes the same tab, and
     * changeTabByCode relies on that alignment.
     */
    private List<TabItemModel> tabItemModels = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> cateIdList = new ArrayList<>();
    private HomeContainerAdapter mAdapter = new HomeContainerAdapter(new ArrayList<>());
    private HomeNJContainerAdapter mNJAdapter = new HomeNJContainerAdapter(new ArrayList<>());
    /**
     * Index of the selected tab; clearCollection resets it to 0 whenever the tabs are rebuilt.
     */
    private int mCurrentPosition = 0;
    /**
     * Set by startLocation and cleared by refreshData, so one refresh request produces a single
     * presenter reload.
     */
    private boolean isRefreshing = false;

    public BWTHomeContainerPresenter mPresenter;
    private Loading loading;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_business_container_common_fragment, container, false);
        initView(view);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            StatusBarUtil.setTranslucentForImageView(activity, 0, null);
        }
        return view;
    }

    /**
     * Unregisters itself after the first fix; refreshData drops any call after the first.
     */
    private final LocationCallBack callBack = new LocationCallBack() {
        @Override
        public void onReceiveLocation(TorderixLatLng latLng) {
            Log.d(TAG, "onReceiveLocation: 定位回调");
            refreshData();
            TorderixLocation.getInstance(mContext).unRegisterLocationCallBack(callBack);
        }
    };

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler();

    /**
     * Fallback when no location fix arrives within the 1000 ms delay. If the fix already came,
     * isRefreshing is false and refreshData returns at once.
     */
    Runnable runnable = () -> {
        Log.d(TAG, "onReceiveLocation: 延时回调");
        refreshData();
        TorderixLocation.getInstance(mContext).unRegisterLocationCallBack(callBack);
    };

    /**
     * Clears the flag before reloading. Example: a fix at 400 ms reloads and clears the flag, so
     * the runnable at 1000 ms returns without a second reload.
     */
    void refreshData(){
        if (!isRefreshing){
            return;
        }
        Log.d(TAG, "refreshData: 刷新接口");
        isRefreshing = false;
        if (mPresenter!=null){
            mPresenter.refreshData();
        }
    }

    @Override
    public void startLocation() {
        // Both attach overloads must have run. Exceptions from the location service are printed
        // and swallowed.
        if (mContext!=null && mActivity!=null){
            isRefreshing = true;
            try {
                TorderixLocation instance = TorderixLocation.getInstance(mContext);
                instance.registerLocationCallBack(callBack);
                instance.startLocation();
                handler.postDelayed(runnable,1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches before super tears the view down; mPresenter is assigned in initView, so it is
        // non-null once a view has been created.
        mPresenter.detachView();
        super.onDestroyView();
    }

    private void initView(View view) {
        // Must run first, because appBarLayout, srlContainer and the other bound fields are used
        // below.
        ButterKnife.bind(this, view);
        viewStub = view.findViewById(R.id.viewStub);
        // Runs when fillBusinessData makes the stub visible. The toolbar and root are looked up on
        // the whole fragment view, and the second list shares the adapter instance chosen by
        // getAdapter.
        viewStub.setOnInflateListener((stub, inflated) -> {
            mRecyclerView2 = inflated.findViewById(R.id.menu_rv2);
            viewToolbar2 = view.findViewById(R.id.view_toolbar_msx2);
            rootView2 = view.findViewById(R.id.root_view2);

            viewToolbar2.setLeftText(HomeBusinessManager.getInstance().getCityName());
            mRecyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView2.setAdapter(getAdapter());
        });

        viewToolbar = view.findViewById(R.id.view_toolbar_msx);
        tvCaringPrompt = view.findViewById(R.id.tv_caring_prompt);
        rootView = view.findViewById(R.id.root_view);
        viewToolbar.setVisibility(View.VISIBLE);
        // The cast requires the app bar's parent to be a CoordinatorLayout; the stock behavior is
        // replaced by FixAppBarLayoutBehavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        FixAppBarLayoutBehavior behavior = new FixAppBarLayoutBehavior();
        layoutParams.setBehavior(behavior);

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        // The cast requires coordinatorLayout to sit inside a RelativeLayout, whose topMargin is
        // adjusted later.
        rLayoutParams = (RelativeLayout.LayoutParams) coordinatorLayout.getLayoutParams();

        // Posted so it runs after the view is attached, starting the toolbar background fully
        // transparent.
        coordinatorLayout.post(() -> getToolbarBackground().setAlpha(0));

        appBarLayout.addOnOffsetChangedListener(new HomeOffsetChangedListener() {
            @Override
            public void onChanged(AppBarLayout appBarLayout, int topMargin, int percentVerticalOffset) {
                // Offsets are ignored unless the first-banner mode is on; otherwise
                // showFirstBanner fixes the margin and alpha.
                if (!isFirstBanner) {
                    return;
                }
                rLayoutParams.topMargin = topMargin;
                coordinatorLayout.setLayoutParams(rLayoutParams);
                getToolbarBackground().setAlpha(percentVerticalOffset);
            }
        });
        // A fresh presenter is created for each view, replacing the one detached in onDestroyView.
        mPresenter = new BWTHomeContainerPresenter();
        mPresenter.attachView(this);
        // The loading layer wraps mRootView, starts in the Start status and sends retry taps to
        // onReloadClick.
        loading =  Loading.get(mRootView);
        loading.status(Start.class);
        loading.setReloadListener(this);
        srlContainer.init();
        // Only pull to refresh is used; load more stays off.
        srlContainer.setEnableLoadMore(false);
        srlContainer.setOnRefreshListener(this);
        mHpWifiView = view.findViewById(R.id.hp_wifiview);
        viewToolbar.setLeftText(HomeBusinessManager.getInstance().getCityName());
        mPresenter.showNetHeadResource();

        final LinearLayoutManager manager = new LinearLayoutManager(mContext);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(getAdapter());

        // The prompt click always opens the dialog in its enable form; the cast requires the host
        // activity to be a BaseActivity.
        tvCaringPrompt.setOnClickListener(v -> showCaringPromptDialog(true, (BaseActivity) getCurActivity()));
    }

    /**
     * Title and message follow toOpen. Button index 1 is the second entry, confirm, which sets the
     * caring switch to true; index 0, cancel, does nothing.
     */
    private void showCaringPromptDialog(boolean toOpen, Context context) {
        String dialogTitle = context.getString(toOpen ?
                R.string.enable_caring_feature : R.string.disable_caring_feature);
        String dialogMessage = context.getString(toOpen ?
                R.string.desc_enable_caring_feature : R.string.desc_disable_caring_feature);
        new BwtAlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setButtons(new CharSequence[]{
                                context.getString(R.string.cacel)
                                , context.getString(R.string.confirm)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 1) {
                                    CaringManager.INSTANCE.setSwitch(true);
                                }
                            }
                        })
                .create().show();
    }

    @Override
    public void showCaringWindow(boolean isShow, String url) {
        if (isShow) {
            // Even when isShow is true, visibility also depends on CaringManager.showWindow(); the
            // image is loaded either way, with the default drawable as placeholder and on error.
            int visible = CaringManager.INSTANCE.showWindow() ? View.VISIBLE : View.GONE;
            tvCaringPrompt.setVisibility(visible);
            Glide.with(mContext).load(url).placeholder(R.drawable.home_business_caring)
                    .error(R.drawable.home_business_caring).into(tvCaringPrompt);
        } else {
            tvCaringPrompt.setVisibility(View.GONE);
        }
    }


    /**
     * Chosen again on every call: mNJAdapter when getCityHome() equals "NAN_JING", mAdapter
     * otherwise. getCityHome() must not return null, since equals is called on it.
     */
    private BaseMultiItemQuickAdapter getAdapter(){
        if (HomeBusinessCommonModule.getCityHome().equals("NAN_JING")){
            return mNJAdapter;
        } else {
            return mAdapter;
        }
    }

    @Override
    public void showHomeMessages(HomeMessagesResponse response) {
        // A null response is ignored; messages go only to mNJAdapter.
        if (response != null){
            mNJAdapter.setHomeMessages(response.getRows());
        }
    }

    @Override
    public void showAds() {
        // Broadcasts on the default EventBus for subscribers elsewhere; this fragment does not
        // show ads itself.
        EventBus.getDefault().post(new CommBizEvent("showAds",""));
    }

    /**
     * 获取顶部栏背景
     */
    private Drawable getToolbarBackground() {
        // Lazily cached; the cast requires viewToolbar to be a HomeBusinessToolbarMsx.
        if (toolbarBackground == null) {
            toolbarBackground = ((HomeBusinessToolbarMsx)viewToolbar).getBackground();
        }
        return toolbarBackground;
    }


    private void initGuide() {
        // Skips the guide if the activity is gone or finishing; if showing it throws, the guide is
        // marked as shown so it is not retried.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        try {
            showGuide(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
            mPresenter.guideHasBeenShow();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any guide still on screen is dismissed when the fragment detaches; errors are printed
        // and ignored.
        dismissGuideView();
    }

    private void dismissGuideView() {
        try {
            GuideUtil.dismissGuideView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 引导页弹框
     */
    private void showGuide(Activity activity) {

        // The module-level flag can turn the guide off entirely.
        if (!HomeBusinessCommonModule.isShowGuide()) {
            return;
        }

        List<GuideUtil.GuideBean> guideBeans = new ArrayList<>();
        // A single guide step anchored on the tab indicator; the number is passed to GuideUtil as
        // is.
        guideBeans.add(new GuideUtil.GuideBean(torderixTabIndicator, 37));
        GuideUtil.showGuide(activity, guideBeans);
    }

    @Override
    public void refreshFinish() {
        // Guards against presenter callbacks arriving before the views are bound.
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
    public FragmentActivity getCurActivity() {
        return getActivity();
    }

    @Override
    public void updateToolbar(ModuleGroupV3 moduleGroup) {
        // Both toolbars get the same data, so the main and fallback layouts stay in step.
        viewToolbar.setToolbarData(moduleGroup);
        if (viewToolbar2!=null){
            viewToolbar2.setToolbarData(moduleGroup);
        }
    }

    @Override
    public void updateToolbarRightData(ModuleGroupV3 menuData) {
        viewToolbar.setRightIconData(menuData);
        if (viewToolbar2!=null){
            viewToolbar2.setRightIconData(menuData);
        }
    }

    @Override
    public void fillBusinessData(List<ModuleItemV3> tabComponents) {

        boolean hasData = tabComponents != null && tabComponents.size() > 0;

        if (hasData) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }

        if (!hasData) {
            // 没数据时显示备用布局
            if (viewStub.getParent() != null) {
                viewStub.setVisibility(View.VISIBLE);
            }

        }
        // Shows the fallback root exactly when the main root is hidden.
        if (rootView2 != null) {
            rootView2.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
        // With no tabs, processing ends after the visibility switch, and the existing pager and
        // tabs are left as they were.
        if (CollectionsWrapper.isEmpty(tabComponents)) {
            return;
        }

        // 判断本次和存储的数据是否相同，
        // 相同则刷新对应index 的数据，不一样则重排布局
        if (!mPresenter.isChangeTabList(mPresenter.loadLastTabListData(), tabComponents)
                && mCurrentPosition >= 0 && mCurrentPosition < fragmentList.size()) {
            // Reached only when the tab list is unchanged and mCurrentPosition indexes a fragment.
            // On first load fragmentList is empty, so the bounds check fails and the tabs are
            // built. The cast holds because only TabGoodsFragment instances are added below.
            mPresenter.refreshTabDataOfIndex((TabGoodsFragment) fragmentList.get(mCurrentPosition));
            return;
        }
        // Saved before the rebuild so the next call compares against this list.
        mPresenter.saveLastTabList(tabComponents);

        // 移除底部Tab fragment
        if (!CollectionsWrapper.isEmpty(fragmentList)) {
            // Old tab fragments are removed from the child manager in one transaction;
            // commitAllowingStateLoss lets this proceed even after state has been saved.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            for (Fragment f : fragmentList) {
                fragmentTransaction.remove(f);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Resets mCurrentPosition to 0, so the first tab is selected after a rebuild.
        clearCollection();

        // 重新构建底部Tab fragment
        for (ModuleItemV3 tabBean : tabComponents) {
            TabItemModel item = new TabItemModel(tabBean.getItemName(), tabBean.getItemIcon());
            item.setEvent(tabBean.getItemDesc());
            // Select and unselect colors are both set to the remark's text color; a remark that
            // fails to parse leaves the defaults.
            HomeRemarkData remarkData = getHomeRemarkData(tabBean.getRemark());
            if (remarkData!=null){
                item.setSelectColor(remarkData.getTextColor());
                item.setUnSelectColor(remarkData.getTextColor());
            }
            String cateId = tabBean.getUtilityCode();
            TabStyleStrategy strategy = TabStyleCenter.getInstance().getStrategy(tabBean.getRemark());
            // A component whose remark yields no strategy is skipped in all three lists, keeping
            // them aligned. Example: with four components where the second has no strategy, three
            // tabs are built and cateIdList index 1 holds the third component's code.
            if (strategy != null) {
                // 商品Tab
                TabGoodsFragment topUpFragment = (TabGoodsFragment) TabGoodsFragment.getInstance(strategy, cateId, tabBean.getRemark(), tabBean.getItemName());
                fragmentList.add(topUpFragment);
                cateIdList.add(cateId);
                tabItemModels.add(item);
            }
        }
        // This local adapter shadows the list adapter field; it only backs the ViewPager.
        RecommendPagerAdapter mAdapter = new RecommendPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
        // Keeps every other page in memory. With one or zero fragments the value is 0 or -1, which
        // ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        torderixTabIndicator.setViewPager(viewPager);
        torderixTabIndicator.tabs(tabItemModels);
        torderixTabIndicator.setSelection(mCurrentPosition);
        // A tab tap records the tab's trace event (its item description), stores the index and
        // switches the page.
        torderixTabIndicator.setOnTabSelectedListener(position -> {
            TraceManager.getInstance().onEvent(tabItemModels.get(position).getEvent());
            mCurrentPosition = position;
            viewPager.setCurrentItem(position);
        });
    }
    Gson gson = new Gson();
    /**
     * Parses a tab's remark JSON; malformed input is caught and returns null, which callers check
     * for.
     */
    public HomeRemarkData getHomeRemarkData(String remark){
        try{
            return gson.fromJson(remark,HomeRemarkData.class);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public void showFirstBanner(boolean showAni) {
        isFirstBanner = showAni;
        // Outside first-banner mode, content is pushed below the opaque toolbar. Example: a
        // toolbar height of 48 px plus a 24 px status bar gives a topMargin of 72.
        rLayoutParams.topMargin = isFirstBanner ? 0 : ToolBox.getResources().getDimensionPixelSize(com.torderix.metro.homebusiness_common.R.dimen.home_business_toolbar_height) + ToolBox.getStatusBarHeight();
        // Alpha 0 is fully transparent and 255 fully opaque.
        getToolbarBackground().setAlpha(isFirstBanner ? 0 : 255);
        coordinatorLayout.setLayoutParams(rLayoutParams);
    }

    @Override
    public void fillMenuData(List<ModuleGroupV3> data) {
        // Goes to the adapter chosen by getAdapter, which both menu lists share.
        getAdapter().setNewData(data);
    }

    @Override
    public void showFailView() {

    }

    @Override
    public void showHomeHeadNavigationSkin(Drawable drawable) {
        if (drawable != null) {
            // The same drawable instance is set on both toolbars, so later alpha changes affect
            // both; its starting alpha matches the current banner mode.
            toolbarBackground = null;
            drawable.setAlpha(isFirstBanner?0:255);
            viewToolbar.setBackground(drawable);
            if (viewToolbar2!=null){
                viewToolbar2.setBackground(drawable);
            }
        }
    }

    @Override
    public void showHomeHeadNavigationSkin(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The request is tied to this fragment's lifecycle, and the loaded drawable is routed
            // to the Drawable overload above.
            Glide.with(this)
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            showHomeHeadNavigationSkin(drawable);
                        }
                    });
        }
    }

    @Override
    public void showNotices(List<NoticeEntityForNanjing> notices) {
        // Notices feed only mNJAdapter, while delayed business notices below feed only mAdapter.
        mNJAdapter.setNotices(notices);
    }

    @Override
    public void showBusinessNotices(DelayNoticeEntity notices) {
        mAdapter.setDelayNotices(notices);
    }

    /**
     * Empties the three parallel tab lists together and resets the selected index.
     */
    private void clearCollection() {
        tabItemModels.clear();
        fragmentList.clear();
        cateIdList.clear();
        mCurrentPosition = 0;
    }

    @Override
    public void setCurrentViewPager(int position) {
        if (viewPager != null) {
            // Ends any running refresh animation before switching pages.
            srlContainer.finishRefresh();
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh goes through location first and is also broadcast as an event for other
        // listeners.
        refresh();
        EventBus.getDefault().post(new CommBizEvent("BWTBusinessHomeRefresh", ""));
    }

    private void refresh() {
        startLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        // The wifi status is queried only while the wifi view is on screen and the device is on
        // wifi.
        if (mHpWifiView.isShown()){
            if (NetUtil.isWifi(getActivity())){
                mHpWifiView.getWifiStatus();
            }
        }
        mAdapter.onResume();
        mNJAdapter.onResume();
        // Posts the fragment's class name each time it resumes.
        EventBus.getDefault().post(new CommBizEvent("BWTPopBanner",getClass().getName()));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        mAdapter.onPause();
        mNJAdapter.onPause();
    }

    @Override
    public void startLoading() {
        // The loading layer maps Start to loading, StatusSuccess to content and StatusError to the
        // retry view.
        if (loading!=null){
            loading.status(Start.class);
        }
    }

    @Override
    public void stopLoading() {
        if (loading!=null){
            loading.status(StatusSuccess.class);
        }
    }

    @Override
    public void errorLoading() {
        if (loading!=null){
            loading.status(StatusError.class);
        }
    }

    @Override
    public void showMessageRedIcon() {
        // Both toolbars' message icons are updated; an icon view found by this code must contain
        // iv_top_reddot.
        View iconView = viewToolbar.getRightIconByCode("MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE");
        if (iconView!=null){
            ImageView viewById = iconView.findViewById(R.id.iv_top_reddot);
            viewById.setVisibility(View.VISIBLE);
        }
        if (viewToolbar2!=null){
            iconView = viewToolbar2.getRightIconByCode("MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE");
            if (iconView!=null){
                ImageView viewById = iconView.findViewById(R.id.iv_top_reddot);
                viewById.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void dismissMessageRedIcon() {
        View iconView = viewToolbar.getRightIconByCode("MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE");
        if (iconView!=null){
            ImageView viewById = iconView.findViewById(R.id.iv_top_reddot);
            viewById.setVisibility(View.GONE);
        }
        if (viewToolbar2!=null){
            iconView = viewToolbar2.getRightIconByCode("MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE");
            if (iconView!=null){
                ImageView viewById = iconView.findViewById(R.id.iv_top_reddot);
                viewById.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showGuideView() {
        // The guide is marked as shown before display, so it appears once per need. Posting delays
        // it until after layout, so the tab indicator has bounds.
        if (mPresenter != null && mPresenter.isNeedGuide()) {
            mPresenter.guideHasBeenShow();
            srlContainer.post(() -> {
                initGuide();
            });
        }
    }

    @Override
    public void setExpand(boolean b) {
        getAppBarLayout().setExpanded(b);
    }

    @Override
    public void changeTabByCode(String cateId) {
        // Linear search that switches to the first tab whose code matches; no match leaves the
        // pager unchanged.
        for (int i = 0; i < cateIdList.size(); i++) {
            if (TextUtils.equals(cateId, cateIdList.get(i))) {
                setCurrentViewPager(i);
                break;
            }
        }
    }

    @Override
    public void onReloadClick(Class<? extends IStatus> clazz) {
        if (mPresenter != null) {
            mPresenter.refreshData();
        }
    }

    @Override
    public void showWifiStatus(boolean canShow, String remark) {
        // The presenter sets up the button position before the view is shown or hidden.
        mPresenter.initWifiBtnLocation();

        if (canShow) {
            mHpWifiView.setVisibility(View.VISIBLE);
            mHpWifiView.setModuleRemark(remark);
            mHpWifiView.show();
        } else {
            mHpWifiView.hide();
        }
    }

    @Override
    public void showWifiLocation(boolean isLeft, int top) {
        // New WRAP_CONTENT params each call, aligned to the parent's left or right edge with the
        // given top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (isLeft) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        layoutParams.topMargin = top;
        mHpWifiView.setLayoutParams(layoutParams);
    }
}
