/*
 * A view holder for rows that need a slot in the tab goods list but show nothing from the data,
 * because its bindData leaves the view untouched.
 */
package com.torderix.business.adapter.viewHolder;

import android.view.View;

import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.model.GoodsModelGroupData;

public class EmptyHolder extends TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> {
    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(GoodsModelGroupData data, int position) {

    }
}
