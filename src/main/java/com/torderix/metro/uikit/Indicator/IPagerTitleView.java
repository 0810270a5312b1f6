package com.torderix.metro.uikit.Indicator;

/**
 * Tab title reacting to paging. Enter and leave report fractional progress during a scroll, while
 * selected and deselected report the settled state.
 */
public interface IPagerTitleView {
    /**
     *
     * @param index 0, 1,2,3 ...
     * @param totalCount total number of tab
     * @param enterPercent 0.0 - 1.0
     * @param leftToRight 从左至右
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     *
     * @param index 0, 1,2,3 ...
     * @param totalCount total number of tab
     * @param leavePercent 1.0 -> 0.0
     * @param leftToRight 从左至右
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
