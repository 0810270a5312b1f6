/*
 * Pairs the home container's View callbacks with an abstract Presenter typed on that View through
 * AbstractPresenter. The presenter side declares data loading (initData, refreshData, and a
 * per-tab refresh that takes a TabGoodsFragment), the onResume and onPause lifecycle hooks, and
 * helpers for tab lists and cached background resources. The View side exposes what a presenter
 * can drive: loading and failure states, menu, business and toolbar data, notices, messages, wifi
 * status, header skins and tab switching. Both are interfaces or abstract declarations with no
 * fields, so any state and call order belong to the implementations.
 */
package com.torderix.metro.homebusiness_common.contract;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import com.torderix.business.views.TabGoodsFragment;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.HomeMessagesResponse;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntityForNanjing;
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity;

import java.util.List;

public interface HomeContainerContract {

    interface View extends BaseView {

        FragmentActivity getCurActivity();

        void dismissMessageRedIcon();

        void refreshFinish();

        void showCaringWindow(boolean show, String cardContent);

        void showFailView();

        void showFirstBanner(boolean force);

        void showMessageRedIcon();

        void startLocation();

        void showGuideView();

        void finishLoadMore();

        void fillMenuData(List<ModuleGroupV3> moduleGroupV3List);

        void fillBusinessData(List<ModuleItemV3> moduleItemV3List);

        void updateToolbar(ModuleGroupV3 moduleGroupV3);

        void updateToolbarRightData(ModuleGroupV3 moduleGroupV3);

        void errorLoading();

        void startLoading();

        void stopLoading();

        void setCurrentViewPager(int currentViewPager);

        void setExpand(boolean expand);

        void showNotices(List<NoticeEntityForNanjing> noticeEntitys);

        void showBusinessNotices(DelayNoticeEntity delayNoticeEntity);

        /**
         * The header skin can be supplied as a resource URL string or as a Drawable; the two
         * overloads differ only in argument type.
         */
        void showHomeHeadNavigationSkin(String resourceUrl);

        void showHomeHeadNavigationSkin(Drawable drawable);

        /**
         * 根据code切换tab
         * @param moduleCode 需要切换的tabCode
         */
        void changeTabByCode(String moduleCode);

        void showWifiStatus(boolean visible, String connWifiName);

        void showHomeMessages(HomeMessagesResponse homeMessageResponse);

        void showWifiLocation(boolean location, int viewPagerPosition);

        void showAds();

    }

    abstract class Presenter extends AbstractPresenter<HomeContainerContract.View> {
        public abstract void guideHasBeenShow();

        public abstract void refreshData();

        public abstract void initData();

        public abstract void refreshTabDataOfIndex(TabGoodsFragment fragment);

        public abstract void onResume();

        public abstract void onPause();

        public abstract void initWifiBtnLocation();

        /**
         * Takes the same ModuleItemV3 list type as the tab-list methods below, so one module list
         * can feed both background handling and tab comparison.
         */
        public abstract void downLoadAndShowHomeBackground(List<ModuleItemV3> moduleItemV3List);

        /**
         * Both arguments share the ModuleItemV3 list type returned by loadLastTabListData and
         * accepted by saveLastTabList, so a list read by the former can be passed straight in as
         * lastTabList.
         */
        public abstract boolean isChangeTabList(List<ModuleItemV3> currentTabList, List<ModuleItemV3> lastTabList);

        public abstract boolean isNeedGuide();
        public abstract List<ModuleItemV3> loadLastTabListData();
        public abstract void saveLastTabList(List<ModuleItemV3> currentTabList);
        public abstract void clearCacheBackgroundResource();

        public abstract void showNetHeadResource();
        public abstract boolean isCacheSuccessBackgroundResource();
    }
}
