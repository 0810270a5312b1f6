/*
 * Common contract for the tab layout strategies: each supplies a RecyclerView layout manager, its
 * item decoration, a style code and a display name.
 */
package com.torderix.business.model.tab;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @PackageName: com.torderix.business.model.tab
 */
public interface TabStyleStrategy {

    /**
     * TabStyleCenter maps null to "02".
     */
    String STYLE_CODE_DEFAULT = null;                   //默认的布局，和网格布局一样
    String STYLE_CODE_STAGGERED_GRID = "00";            //瀑布流布局
    String STYLE_CODE_LINEAR = "01";                    //列表布局
    String STYLE_CODE_GRIDE = "02";                     //网格布局

    RecyclerView.LayoutManager getLayoutManager();

    RecyclerView.ItemDecoration getItemDecoration();

    String getTabStyle();

    String getTabStyleName();

}
