/*
 * Defines the view and presenter contract for a paged goods search tab. The presenter is given
 * search text, can reset paging, runs searches by page, and reports which item positions were
 * seen. The view receives loading, empty, success and no-more-data signals, toggles load-more, and
 * is handed goods lists with an append flag.
 */
package com.torderix.business.contract;

import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

import java.util.List;

public interface ISearchTabGoodsContract {

    interface View extends BaseView {

        void startLoading();

        void emptyLoading();

        void successLoading();

        void finishLoadMore();

        void refreshGoodsData();

        void resetNoMoreData();

        void noMoreData();

        void finishLoadMoreWithNoMoreData();

        void setEnableLoadMore(boolean enable);

        void fillGoodsData(List<GoodsModelGroupData> modelList, boolean isAppend);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void setSearchText(String searchText);

        public abstract void resetPage();

        /**
         * 点击搜索框，查询商品
         *
         * @param isAppend
         */
        public abstract void searchItem(int page, boolean isAppend);

        /**
         * 点击搜索框，查询商品
         */
        public abstract void searchItem(int page);

        /**
         * 上报给后台客户查看了哪些商品。
         *
         * @param seePositionGroup
         */
        public abstract void reportSee(int[] seePositionGroup, List<GoodsModelGroupData> modelData);
    }
}
