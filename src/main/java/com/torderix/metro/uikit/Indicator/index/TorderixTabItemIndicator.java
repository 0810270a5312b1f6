package com.torderix.metro.uikit.Indicator.index;

import android.content.Context;

import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.metro.uikit.Indicator.TorderixTabIndicator;

/**
 * One tab (icon and title) of the uikit TorderixTabIndicator: the business widget's tab item.
 */
public class TorderixTabItemIndicator extends com.torderix.business.widget.Indicator.index.TorderixTabItemIndicator {

    public TorderixTabItemIndicator(Context context) {
        super(context);
    }

    /** Tab of a bar without a ViewPager; the bar itself handles the selection. */
    public void initNoViewpager(int index, TabItemModel item, TorderixTabIndicator indicator) {
        super.initNoViewpager(index, item, null);
    }
}
