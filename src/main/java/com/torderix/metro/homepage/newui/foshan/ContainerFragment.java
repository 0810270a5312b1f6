/*
 * Home screen fragment that acts as the view side of a presenter contract: init inflates and wires
 * the toolbar, a SmartRefreshLayout-wrapped RecyclerView, a load-failure view and a Wi-Fi widget,
 * then creates ContainerPresenter and attaches itself. The presenter pushes data back through the
 * show* and set* callbacks, which mostly forward it to ContainerAdapter. Pull-to-refresh release
 * and the reload button both call refreshHome(true), and refreshFinish closes the header. Scroll
 * and header-drag offsets fade the toolbar only while isToolbarNeedChange is true, which
 * setTabPlaceHolderShow controls.
 */
package com.torderix.metro.homepage.newui.foshan;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.api.entity.NewsEntity;
import com.torderix.metro.basebiz.api.entity.NewsTagEntity;
import com.torderix.metro.basebiz.api.entity.NewsTagWithListEntity;
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity;
import com.torderix.metro.homepage.common.homepage.wifiview.WifiView;
import com.torderix.metro.homepage.newui.TorderixRefreshFooter;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.NetUtil;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.components.toolbar.BwtToolBarForFoShan;
import com.torderix.msx.uiwidget.components.toolbar.OnElementClickListener;
import com.torderix.router.Router;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnMultiPurposeListener so one object receives every header and footer callback,
 * though only a few of them do work.
 */
public class ContainerFragment extends BaseFragment implements ContainerContract.View, OnMultiPurposeListener {
    private BwtToolBarForFoShan mToolBar;
    private RecyclerView        mRecyclerView;
    private SmartRefreshLayout  mRefreshLayout;
    private ImageView mIvPlaceholder;

    private ContainerAdapter      mAdapter;
    private LinearLayoutManager   mLayoutManager;

    /**
     * The same list instance is handed to the adapter in init and passed again to setNewData, so
     * it is cleared and refilled rather than replaced.
     */
    private List<ModuleGroupV3/*模块聚合*/> groups = new ArrayList<>();

    private ContainerPresenter mPresenter;

    private View mFailView;
    private TextView mTvReload;

    private View mFooterLayout;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Scroll distance in pixels over which the toolbar fades fully; the 300 default is overwritten
     * in init with 200dp converted to pixels.
     */
    private int mMaxOffset = 300;
    private int mToolbarColor = 0;

    private boolean isToolbarNeedChange = false;
    private View mTabPlaceHolder;
    private WifiView mHpWifiView;

    /**
     * True until the first onResume that has a presenter, so checkUserTrip sees true once per
     * fragment instance and false afterwards.
     */
    private boolean mFirst = true;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hp_home_newui_container_foshan, container, false);
        init(view);
        return view;
    }
    public void onDestroyView() {
        // Detaches before the base class tears down the view, so the presenter stops calling back
        // into views that are going away.
        this.mPresenter.detachView();
        super.onDestroyView();
    }

    public void onResume() {
        super.onResume();

        if (mAdapter != null) {
            mAdapter.onResume();
        }

        if (mPresenter != null) {
            this.mPresenter.checkLocationCity();
            // Reads mFirst before clearing it, so only this first call passes true.
            this.mPresenter.checkUserTrip(mFirst);
            this.mFirst = false;
        }

        // The Wi-Fi status is refreshed only when the widget is on screen and the device is on
        // Wi-Fi.
        if (mHpWifiView.isShown() && NetUtil.isWifi(this.getActivity())) {
            this.mHpWifiView.getWifiStatus();
        }
    }

    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onPause();
        }
    }

    private void init(View view){
        mMaxOffset = DensityUtil.dp2px(getContext(),200);

        mIvPlaceholder = view.findViewById(R.id.hp_iv_placeholder);
        mFailView = view.findViewById(R.id.hp_ll_load_fail);
        mTvReload = view.findViewById(R.id.hp_newui_tv_reload);
        mHpWifiView = view.findViewById(R.id.hp_wifiview);

        mTvReload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The reload button runs the same full refresh as releasing the pull-to-refresh
                // header.
                mPresenter.refreshHome(true);
            }
        });

        mTabPlaceHolder = view.findViewById(R.id.tab_placeholder);
        mToolbarColor = ContextCompat.getColor(getContext(),R.color.hp_toolbar_bg_color);
        mToolBar = view.findViewById(R.id.hp_toolbar);
        mToolBar.setBackgroundColor(mToolbarColor);
        initToolbarDefaultRightIcon();
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.rv_content);
        mLayoutManager = new LinearLayoutManager(view.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter must exist before setFooterView and the tag listener below, and before the
        // presenter can deliver data.
        mAdapter = new ContainerAdapter(groups);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnMultiPurposeListener(this);

        mToolBar.setClickListener(new OnElementClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    // Position 0 opens the city picker, 2 opens the site page, and 1 or any other
                    // position does nothing.
                    case 0://城市
                        Router.getInstance().buildWithName("BWTSelectCityPage").navigation(getContext());
                        break;
                    case 1://扫一扫
                        break;
                    case 2://更多
                        Router.getInstance().buildWithName("BWTSitePage").navigation(getContext());
                        break;
                    default:
                        break;
                }
            }
        });

        //暂时禁用加载跟多，只展示nomore
        mRefreshLayout.setEnableLoadMore(false);

        // This cast throws unless the layout's refresh footer is a TorderixRefreshFooter.
        TorderixRefreshFooter refreshFooter = (TorderixRefreshFooter) mRefreshLayout.getRefreshFooter();
        refreshFooter.setFootViewText(getString(R.string.hp_footer_nodata));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // offset is the total scrolled distance from the top, not the per-event delta dy.
                int offset = recyclerView.computeVerticalScrollOffset();

                //如果去掉toolbar的maxoffset,修改toolbar的样式
                if (isToolbarNeedChange && ((offset >= 0 && offset <= mMaxOffset)||!mToolBar.hasTransformFinish())) {
                    // Clamps to mMaxOffset and scales to 0..1; with mMaxOffset 600px, an offset of
                    // 150 gives 0.25 and an offset of 900 is clamped to 600, giving 1.0.
                    float offsetAlpha = (offset > mMaxOffset ? mMaxOffset : offset) / (mMaxOffset * 1.0f);

                    // A callback with no vertical movement forces full transparency, not the value
                    // from the current offset.
                    if(dy == 0){
                        offsetAlpha = 0;
                    }
                    //颜色渐变
                    mToolBar.onOffsetChangedToToolbar(offsetAlpha,
                            ContextCompat.getColor(getContext(), R.color.uibiz_weather_text_color_white),
                            ContextCompat.getColor(getContext(), R.color.uibiz_weather_text_color_black),
                            ContextCompat.getColor(getContext(), R.color.uibiz_weather_text_color_white),
                            ContextCompat.getColor(getContext(), R.color.uibiz_weather_text_color_black)
                    );
                    //背景渐变
                    mToolBar.onOffsetChangedToolbarBgAlpha(offsetAlpha,mToolbarColor);
                }

                //上拉底部动画
                if (mLayoutManager.findLastVisibleItemPosition() == groups.size() && mAnimationDrawable!=null){
                    mAnimationDrawable.start();
                }
            }
        });

        mFooterLayout = LayoutInflater.from(getContext()).inflate(R.layout.hp_home_newui_container_footer, null);
        ImageView imageView = mFooterLayout.findViewById(R.id.hp_iv_footer);
        // The cast needs the footer image's drawable to be an AnimationDrawable, or it throws
        // here.
        mAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
        mAdapter.setFooterView(mFooterLayout);

        // Created after the views and adapter are set up, because attachView hands this fragment
        // to the presenter.
        mPresenter = new ContainerPresenter(getContext());
        mPresenter.attachView(this);

        mAdapter.setOnNewsTagClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position indexes the adapter's current tag list, and the tag id of
                // that entry is sent to the presenter to load its news.
                NewsTagEntity newsTagEntity = mAdapter.getTags().get(position);
                mPresenter.onNewsTagClick(newsTagEntity.getTagId());
            }
        });
    }

    private void initToolbarDefaultRightIcon() {
        //右边第一个:消息
        ModuleItemV3 messageItem = new ModuleItemV3();
        messageItem.setItemCode("MSX_HOME_NAVIGATION_RIGHT_BUTTON_MESSAGE");
        // Builds an android.resource URI from the package name and drawable id so the local icon
        // can be passed as a string like a remote icon.
        messageItem.setItemIcon("android.resource://" + getContext().getPackageName() + "/" + R.drawable.uibiz_toolbar_message_white);
        // Marks the message entry as needing a signed-in user before its target page opens.
        messageItem.setLogin(true);
        messageItem.setItemUrl("BWTMessageTypePage");
        messageItem.setEnable(true);

        List<ModuleItemV3> datas = new ArrayList<>();
        datas.add(messageItem);
        mToolBar.setToolbarRightIcons(datas);
    }

    private boolean isSwitchCityEnable() {
        // True only when the bundle id returned by getPageName equals this fixed package string.
        return TextUtils.equals(getPageName(),"cn.com.thit.wxmetro");
    }

    public void setGroups(List<ModuleGroupV3> groups) {
        // Clears before the null check, so a null argument leaves the list empty and returns
        // without calling the adapter.
        this.groups.clear();
        if(groups == null){
            return;
        }
        this.groups.addAll(groups);
        if(mAdapter!=null){
            mAdapter.setNewData(this.groups);
        }
    }

    @Override
    protected String getPageName() {
        return CommonUtil.getBundleId(getContext());
    }

    @Override
    public void showHomeComponents(List<ModuleGroupV3> homeComponents) {
        // Hides both the placeholder and the failure view before rebinding, so any successful load
        // replaces whichever of the two was showing.
        mIvPlaceholder.setVisibility(View.GONE);
        mFailView.setVisibility(View.GONE);
        this.groups.clear();
        if (homeComponents != null) {
            this.groups.addAll(homeComponents);
        }
        mAdapter.setNewData(this.groups);
    }

    @Override
    public void refreshFinish() {
        if(mRefreshLayout!=null){
            // Closes the refresh header after a 500 ms delay instead of at once.
            mRefreshLayout.finishRefresh(500);
        }
    }

    @Override
    public void showAds() {
        if(mAdapter!=null){
            // Rebinds the whole list, since ad data is not passed in and only a full notify
            // redraws it.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNewsListByTag(List<NewsTagWithListEntity> data) {
        if (mAdapter!=null){
            mAdapter.setNewsListByTag(data);
        }
    }

    @Override
    public void showNewsTag(List<NewsTagEntity> newsTagEntities) {
        if (mAdapter!=null){
            mAdapter.setNewsTags(newsTagEntities);
            if (mAdapter!=null){
                // Right after the tags are set, requests news for the adapter's current tag so the
                // news list matches the tag row.
                mPresenter.onNewsTagClick(mAdapter.getCurNewsTag());
            }
        }
    }

    @Override
    public void showNews(List<NewsEntity> newsEntities) {
        if (mAdapter!=null){
            mAdapter.setNews(newsEntities);
        }
    }

    @Override
    public void showUrgencyNotices(List<NoticeEntity> entities) {
        if (mAdapter!=null){
            mAdapter.setUrgencyNotices(entities);
        }
    }

    @Override
    public void setReddotShow(boolean isShowReddot) {
        if(mToolBar!=null){
            mToolBar.setReddotIsShow(isShowReddot);
        }
    }

    @Override
    public Activity getCurActivity() {
        return getActivity();
    }

    @Override
    public void showFailView() {
        mIvPlaceholder.setVisibility(View.GONE);
        mFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // Negative offsets are ignored, so only downward pulls change the toolbar.
        if(offset<0){
            return;
        }
        if(isToolbarNeedChange){
            // Percent passes 1 when the header is over-pulled, so it is capped at full strength.
            float alpha = percent >= 1f ? 1f : percent;
            mToolBar.onOffsetChangedToToolbar(alpha,
                    ContextCompat.getColor(getContext(), R.color.uibiz_weather_text_color_white),
                    ContextCompat.getColor(getContext(), android.R.color.transparent));
        }
    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
        // The refresh request starts here when the header is released, not in onRefresh, which is
        // empty.
        mPresenter.refreshHome(true);
    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {

    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean success) {
        if(mRefreshLayout!=null){
            // Ends any load-more state with a 500 ms delay; load more is turned off in init.
            mRefreshLayout.finishLoadMore(500);
        }
    }

    @Override
    public void setTabPlaceHolderShow(boolean isShow) {
        // The toolbar fades only while the tab placeholder is hidden; showing it switches fading
        // off.
        this.isToolbarNeedChange = !isShow;
        this.mTabPlaceHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            // When the placeholder appears, the toolbar is reset to style 0 and its solid
            // background so no half-faded state remains.
            mToolBar.changeToolbarStyle(0);
            mToolBar.setBackgroundColor(mToolbarColor);
        }
    }

    @Override
    public void setToolbarRightIcon(List<ModuleItemV3> datas) {
        // Sets the icons even for a null or empty list, but replaces the click listener only when
        // at least one icon is given.
        mToolBar.setToolbarRightIcons(datas);
        if(datas!=null && datas.size()>0 ){
            // Installs the same routing as init: 0 opens the city picker, 2 the site page, and 1
            // does nothing.
            mToolBar.setClickListener(new OnElementClickListener() {
                @Override
                public void onClick(int position) {
                    switch (position) {
                        case 0://城市
                            Router.getInstance().buildWithName("BWTSelectCityPage").navigation(getContext());
                            break;
                        case 1://扫一扫
                            break;
                        case 2://更多
                            Router.getInstance().buildWithName("BWTSitePage").navigation(getContext());
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void showWifiLocation(boolean left, int top) {
        // Builds new wrap-content params each time, so earlier rules and margins on the Wi-Fi view
        // are dropped and only this side and top margin apply.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(left? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = top;
        mHpWifiView.setLayoutParams(layoutParams);
    }

    @Override
    public void showWifiStatus(boolean show, String remark) {
        // Asks the presenter for the widget's position every time before it is shown or hidden.
        mPresenter.initWifiBtnLocation();
        if (show){
            mHpWifiView.setVisibility(View.VISIBLE);
            // The remark is set before show() so the widget appears with the current text.
            mHpWifiView.setModuleRemark(remark);
            mHpWifiView.show();
        } else {
            mHpWifiView.hide();
        }
    }
}
