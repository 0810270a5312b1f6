/*
 * Pairs a view that receives the result and message of an open-carbon request with a presenter
 * that starts it.
 */
package com.torderix.metro.mine.suzhou;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

public interface CarbonContract {
    interface View extends BaseView {
        void openCarbonCallback(boolean result, String msg);
    }

    abstract class CarbonPresenter extends AbstractPresenter<View> {
        public abstract void openCarbon();
    }
}
