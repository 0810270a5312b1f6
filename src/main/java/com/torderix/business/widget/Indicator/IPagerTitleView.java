/*
 * Callbacks a tab title receives when it is selected or deselected, or as a scroll leaves or
 * enters it.
 */
package com.torderix.business.widget.Indicator;

public interface IPagerTitleView {

    void onSelected(int position, int totalCount);

    void onDeselected(int position, int totalCount);


    void onLeave(int position, int totalCount, float leavePercent, boolean leftToRight);


    void onEnter(int position, int totalCount, float enterPercent, boolean leftToRight);
}
