package com.torderix.metro.lanuch.intro;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * The intro (guide) screens and their presenter: the screen shows the pages, the presenter leaves
 * the intro for the main tab.
 */
public interface IntroContract {

    interface View extends BaseView {
    }

    abstract class Presenter extends AbstractPresenter<View> {

        /**
         * Leaves the intro: opens the main tab, records that the intro was seen, closes the screen.
         */
        public abstract void toNextPage();
    }
}
