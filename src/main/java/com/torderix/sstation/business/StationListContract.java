/*
 * Pairs the station list screen with its presenter. The view side covers list updates, end-of-load
 * signals and the permission dialog chain. The presenter side covers paging, the permission check
 * and lifecycle hooks, and it inherits view attachment from AbstractPresenter.
 */
package com.torderix.sstation.business;

import android.app.Activity;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.sstation.entity.StationBean;

import java.util.List;

public interface StationListContract {

    interface View extends BaseView {
        void toMap(StationBean.RowsBean rowsBean);

        void showCustomSystemDialog();

        void showCustomAppDialog();

        void showStationData(List<StationBean.RowsBean> rows);

        void clearStationData();

        void showNoNetStyle();

        void refreshFinish();

        /**
         * true keeps load-more available; false marks that no rows remain.
         */
        void loadMoreFinish(boolean haveMore);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void refreshStationData();

        public abstract void loadMoreStationData();

        /**
         * Takes an Activity because the presenter starts the runtime permission request with it.
         */
        public abstract void checkPermissions(Activity context, StationBean.RowsBean item);

        public abstract void onPause();

        public abstract void onResume();

    }
}
