/*
 * Defines the MVP contract for the home container screen. View lists the UI operations a screen
 * must provide: loading states, toolbar and carbon updates, user info, float and dialog entries,
 * tabs, the guide and head skins. Presenter is an abstract AbstractPresenter bound to that View,
 * declaring data loading, lifecycle, tab-list caching, guide and background-resource operations.
 * Nothing is implemented here; an implementing screen and presenter supply all behavior.
 */
package com.torderix.metro.homebusiness.contract;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.torderix.business.views.TabGoodsFragment;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;

import java.util.List;

public interface HomeContainerContract {
    interface View extends BaseView {

        /**
         * 设置当前viewpage的index
         */
        void setCurrentViewPager(int index);

        void updateToolbar(ModuleGroupV3 groups);

        void updateCarbonControlData(ModuleGroupV3 groups);

        void updateToolbarRightData(ModuleGroupV3 groups);

        void stopLoading();


        void errorLoading();

        void refreshFinish();

        void startLoading();

        void showFailView();

        void updateUserInfo(boolean isLogin, String stat, String state);

        void dismissEquityFloatView();

        void showEquityFloatView(ModuleItemV3 itemV3);

        void changeCarbonStatus(boolean isCarbonOpened);

        void setExpand(boolean isExpand);

        void dismissMessageRedIcon();

        void showMessageRedIcon();

        void showEquityDialog(ModuleItemV3 itemV3);

        void refreshMineMenus();

        Activity getCurActivity();

        /**
         * 显示导航提示
         */
        void showGuideView();

        void fillBusinessData(List<ModuleItemV3> itemList);

        void changeTabByCode(String code);

        void finishLoadMore();

        void showHomeHeadSkin(Drawable drawable);

        void showHomeHeadNavigationSkin(Drawable drawable);
    }
    /**
     * Bound to HomeContainerContract.View through AbstractPresenter's type parameter, so an
     * implementation is typed against the View methods above.
     */
    abstract class Presenter extends AbstractPresenter<HomeContainerContract.View>{
         public abstract void initData();

         public abstract void refreshData();
         public abstract void refreshTabDataOfIndex(TabGoodsFragment tabGoodsFragment);

         public abstract void checkIsNewComers();
         public abstract void onPause();
         public abstract void onResume();

         /**
          * saveLastTabList and loadLastTabListData take and return the same List<ModuleItemV3>
          * type, and isChangeTabList compares two such lists, so a saved list can be checked
          * against a fresh one.
          */
         public abstract void saveLastTabList(List<ModuleItemV3> groupV3);
         public abstract List<ModuleItemV3> loadLastTabListData();

         public abstract boolean isChangeTabList(List<ModuleItemV3> groupV3,List<ModuleItemV3> newGroupV3);

         /**
          * 是否需要引导提示
          */
         public abstract boolean isNeedGuide();

         /**
          * 标记导航已经被引导过了
          */
         public abstract void guideHasBeenShow();

         public abstract void clearCacheBackgroundResource();

         public abstract boolean isCacheSuccessBackgroundResource();

         public abstract void downLoadAndShowHomeBackground(List<ModuleItemV3> groupV3);
         public abstract void showNetHeadResource();

    }
}
