/*
 * Defines the contract between the older splash view and its presenter. The view shows one
 * picture, either from a drawable id or from a path, plus a skip label. The presenter handles
 * lifecycle, a tap, loading with a delay and a next-step listener, and moving on.
 */
package com.torderix.metro.bwtadui.business.splash;

import com.torderix.metro.bwtadui.base.AbstractAdPresenter;
import com.torderix.metro.bwtadui.base.BaseAdView;
import com.torderix.metro.bwtadui.cycleview.SplashView;

/**
 * The older splash ad: one picture with a skip countdown.
 */
public interface SplashContract {

    interface View extends BaseAdView {

        /**
         * SplashView ignores ids below 1.
         */
        void showSingleImg(int drawableId);

        void showSingleImg(String imagePath, String imageExtra);

        void showSkipView(String text);
    }

    abstract class Presenter extends AbstractAdPresenter<View> {

        public abstract void onResume();

        public abstract void onPause();

        public abstract void onClick();

        public abstract void getAdverts(String adSpaceId, int delayToNext, SplashView.OnGoToNextListener listener);

        public abstract void toNext();

        public abstract void delayToNext();
    }
}
