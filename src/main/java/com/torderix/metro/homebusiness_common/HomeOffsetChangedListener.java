/*
 * Turns AppBarLayout scroll offsets into a fade alpha and a slide offset for subclasses. Over the
 * first 150 px of scroll, alpha rises from 0 to 255. Beyond that, the offset grows by one third of
 * the extra scroll, up to the toolbar height. A fully collapsed bar always gets the full toolbar
 * height.
 */
package com.torderix.metro.homebusiness_common;

import com.torderix.business.utils.ToolBox;
import com.google.android.material.appbar.AppBarLayout;

public abstract class HomeOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = "HomeOffsetChangedListen";

    private static final int DISTANCE = 150;

    /**
     * Starts at -1; any callback repeating the previous offset returns without calling onChanged.
     */
    private int lastVerticalOffset = -1;

    /**
     * Read once at construction; the status bar height is added to the toolbar dimension.
     */
    private final int toolbarHeight = ToolBox.getResources().getDimensionPixelSize(R.dimen.home_business_toolbar_height) + ToolBox.getStatusBarHeight();

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (lastVerticalOffset == verticalOffset) {
            return;
        }

        lastVerticalOffset = verticalOffset;
        // AppBarLayout reports the offset as zero or negative, so only its size is used from here
        // on.
        verticalOffset = Math.abs(verticalOffset);
        int offset = 0;
        int alpha = 255;
        if (verticalOffset <= DISTANCE) {
            // Example: offset -75 gives 75/150*255 = 127.5, truncated to alpha 127, with offset 0.
            alpha = Math.max(((int) (verticalOffset / (double) DISTANCE * 255.0)), 0);
        } else {
            // Example: a scroll of 450 keeps alpha at 255 and gives offset (450-150)/3 = 100, or
            // the toolbar height if that is smaller.
            offset = verticalOffset - DISTANCE;
            offset = Math.min(toolbarHeight, offset / 3);
        }

        // The range must be above zero, so a bar that cannot scroll is never treated as fully
        // collapsed.
        if (appBarLayout.getTotalScrollRange() > 0 && verticalOffset >= appBarLayout.getTotalScrollRange()) {
            offset = toolbarHeight;
        }

        onChanged(appBarLayout, offset, alpha);
    }

    public abstract void onChanged(AppBarLayout appBarLayout, int offset, int alpha);
}
