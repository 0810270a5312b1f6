/*
 * Declares the MVP contract for the main tab screen: an abstract Presenter tied to MainTabView
 * through AbstractPresenter's type parameter, and the callbacks that presenter can drive on the
 * view.
 */
package com.torderix.metro.tabindicator.business;

import androidx.fragment.app.Fragment;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.city.entity.SupportCityDesc;
import com.torderix.metro.city.entity.SupportCityInfo;
import com.torderix.metro.tabindicator.TabBean;
import com.torderix.metro.tabindicator.widget.PageIndicator;
import com.torderix.metro.uikit.guide.GuideShowEvent;

import java.util.List;

public interface MainTabContract {
    /**
     * An abstract class rather than an interface so it can inherit AbstractPresenter; a concrete
     * presenter must implement every abstract method declared here.
     */
    abstract class Presenter extends AbstractPresenter<MainTabView> {

        public abstract void exitBy2Click();

        public abstract void checkCityChoose();

        /**
         * The indicator widget is passed in by the caller rather than held by the presenter.
         */
        public abstract void showNCGuide(GuideShowEvent event, PageIndicator mPageIndicator);

        public abstract void receLocationCity(String locationCity);

        public abstract void remindInstallCustomApp(SupportCityDesc cityDesc);

        public abstract void showSwitchCityAlert(SupportCityInfo cityInfo);

        public abstract void refreshMsg();

        public abstract void toNextPage(String url);

        public abstract void toNextPageRouter(String event);

        public abstract void tracePage(List<Fragment> fragments, List<TabBean> tabsBeanList);

        public abstract void getModule();

        public abstract void checkCommandUrl();

        public abstract void checkScreenShotPermission();
    }

    /**
     * Extends BaseView so that it satisfies the view type that AbstractPresenter is parameterised
     * with.
     */
    interface MainTabView extends BaseView {

        void showLackPermission(String text);

        void refreshTab();

        void showOrHideDot(boolean isShowMsg, int index);

        void showCommandTextDialog(String title, String imageUrl, String cmdUrl);

        /**
         * Takes a boxed Boolean, so a caller can pass null; how null is treated is left to the
         * implementing view.
         */
        void setGrayMatrix(Boolean value);
    }
}
