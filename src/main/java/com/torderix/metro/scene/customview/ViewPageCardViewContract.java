/*
 * Contract of the scene-card carousel: the view shows a "current / total" indicator and moves the
 * pager, while the presenter, an AbstractPresenter of that view, takes the pager's position,
 * scroll state, release time and image size, formats distances as text, and starts and stops the
 * cycle task.
 */
package com.torderix.metro.scene.customview;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * A carousel of scene cards with a "current / total" indicator.
 */
public interface ViewPageCardViewContract {

    interface View extends BaseView {

        void showIndicator(int current, int count);

        void setCurrentItem(int position, boolean smoothScroll);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void showIndicatorText(int position, int count);

        public abstract void setWheel(boolean wheel);

        public abstract void setCurrentPosition(int position);

        public abstract void setIsScrolling(boolean scrolling);

        public abstract void setReleaseTime(long releaseTime);

        public abstract void setImageSize(int size);

        public abstract String showDistance(int nearStationDis);

        public abstract void showModuleViewData();

        public abstract void startCycleTimeTask();

        public abstract void stopCycleTimeTask();
    }
}
