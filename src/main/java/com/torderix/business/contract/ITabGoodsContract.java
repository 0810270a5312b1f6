/*
 * Defines the view and presenter contract for a goods tab. It has the same view signals as the
 * search tab. The presenter adds reading and saving cached lists, loading recommended goods, plain
 * goods and news, and reporting seen positions. The view's fillGoodsData takes an append flag, so
 * one method serves both first loads and later pages.
 */
package com.torderix.business.contract;

import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

import java.util.List;

public interface ITabGoodsContract {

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

        public abstract List<GoodsModelGroupData> loadCacheData();

        public abstract void saveCacheLoadData(List<GoodsModelGroupData> data);

        public abstract void loadRecommendGoodsData();

        /**
         * Loader overloads without an append flag leave that choice to the implementation.
         */
        public abstract void loadRecommendGoodsData(boolean isAppend);

        public abstract void setSearchText(String searchText);

        public abstract void resetPage();

        public abstract void loadGoodsData();

        public abstract void loadGoodsData(boolean isAppend);

        // 加载资讯数据
        public abstract void loadWeiBoData();

        /**
         * 上报给后台客户查看了哪些商品。
         *
         * @param seePositionGroup
         */
        public abstract void reportSee(int[] seePositionGroup, List<GoodsModelGroupData> modelData);
    }
}
