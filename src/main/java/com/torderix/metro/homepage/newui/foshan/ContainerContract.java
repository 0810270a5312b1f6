/*
 * Ties the Foshan home view to its presenter. The presenter refreshes the "BWTHomePage" modules
 * and news tags, checks for unfinished trips and for a chosen city, loads news for a tapped tag,
 * and computes where the Wi-Fi button goes. The view shows components, ads, news, tags, notices or
 * a failure view, and supplies the current activity.
 */
package com.torderix.metro.homepage.newui.foshan;

import android.app.Activity;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.api.entity.NewsEntity;
import com.torderix.metro.basebiz.api.entity.NewsTagEntity;
import com.torderix.metro.basebiz.api.entity.NewsTagWithListEntity;
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity;
import com.torderix.metro.homepage.common.base.AbstractHomePagePresenter;
import com.torderix.metro.homepage.common.base.BaseHomePageView;

import java.util.List;

/**
 * The Foshan home: module groups of "BWTHomePage", news by tag, urgent notices and the Wi-Fi button.
 */
public interface ContainerContract {

    interface View extends BaseHomePageView {

        void showHomeComponents(List<ModuleGroupV3> homeComponents);

        void refreshFinish();

        void showAds();

        void showNewsListByTag(List<NewsTagWithListEntity> data);

        /**
         * Receives null when the tag request fails.
         */
        void showNewsTag(List<NewsTagEntity> newsTagEntities);

        /**
         * Receives null when the news request fails.
         */
        void showNews(List<NewsEntity> newsEntities);

        void showUrgencyNotices(List<NoticeEntity> entities);

        void setReddotShow(boolean isShowReddot);

        Activity getCurActivity();

        void showFailView();

        void setTabPlaceHolderShow(boolean isShow);

        void setToolbarRightIcon(List<ModuleItemV3> datas);

        /**
         * top is in pixels, clamped by the presenter to at least 100 from the top and at most 100
         * from the bottom of the screen.
         */
        void showWifiLocation(boolean left, int top);

        void showWifiStatus(boolean show, String remark);
    }

    abstract class Presenter extends AbstractHomePagePresenter<View> {

        public abstract void refreshHome(boolean isForce);

        public abstract void checkUserTrip(boolean first);

        public abstract void onNewsTagClick(String tagId);

        public abstract void checkLocationCity();

        public abstract void initWifiBtnLocation();
    }
}
