/*
 * Defines a view contract whose only addition receives search text.
 */
package com.torderix.business.contract;

import com.torderix.metro.base.mvp.BaseView;

public interface ISearchResultGoodsContract {

    interface View extends BaseView {

        void setSearchText(String searchText);
    }
}
