package com.torderix.metro.uikit.Indicator.index;

import android.content.Context;

/**
 * The moving line under the tabs of the uikit TorderixTabIndicator: the business widget's line
 * indicator (same drawing and animation).
 */
public class TorderixTabBottomLineIndicator extends com.torderix.business.widget.Indicator.index.TorderixTabBottomLineIndicator {

    public TorderixTabBottomLineIndicator(Context context) {
        super(context);
    }
}
