package com.torderix.business.widget.Indicator.index;

import android.content.Context;

/**
 * The indicator of the pager tab bars (TorderixTabIndicator, TorderixTabIndicator3): the same
 * moving rounded line as TorderixTabLineIndicator, drawn from the bar's bottom edge (a line as
 * tall as the tab becomes the selected tab's pill).
 */
public class TorderixTabBottomLineIndicator extends TorderixTabLineIndicator {

    public TorderixTabBottomLineIndicator(Context context) {
        super(context);
    }
}
