/*
 * Pairs a View that adds nothing to BaseView with an abstract Presenter bound to that View through
 * AbstractPresenter. The presenter supplies two per-tab lists, one of fragments and one of tab
 * item models, and accepts new search text and refresh requests.
 */
package com.torderix.business.contract;

import androidx.fragment.app.Fragment;

import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

import java.util.List;

public interface ISearchResultContract {

    interface View extends BaseView {

    }

    /**
     * Both list getters describe the same tabs. Keep their order in step when changing either one.
     */
    abstract class Presenter extends AbstractPresenter<View> {

        /**
         * 获取每个Tab对应的Fragment
         *
         * @return
         */
        public abstract List<Fragment> getFragments();

        /**
         * 获取每个Tab对应的 TabItem Model
         *
         * @return
         */
        public abstract List<TabItemModel> getTabModels();

        /**
         * 设置搜索文本
         *
         * @param searchText
         */
        public abstract void setSearchText(String searchText);

        /**
         * 刷新数据。
         */
        public abstract void refreshData();
    }
}
