/*
 * Defines a single-list screen contract: the presenter fetches through getData, and the view shows
 * loading, empty or success states. fillData takes the whole list at once, with no append flag.
 */
package com.torderix.business.contract;

import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

import java.util.List;

public interface IWeiBoHotListContract {

    interface View extends BaseView {

        void startLoading();

        void emptyLoading();

        void successLoading();

        void fillData(List<GoodsModelGroupData> dataList);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        /**
         * 获取相应数据
         */
        public abstract void getData();
    }
}
