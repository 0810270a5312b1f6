package com.torderix.metro.uikit.Indicator;

/**
 * Fired after the ViewPager switch, but never for a repeated or out-of-range index.
 */
public interface OnTabselected
{
    /**
     * Called when a subTab enters the selected state.
     * @param position position The position of the tab that was selected
     */
    void onTabSelected(int position);

}
