/*
 * Receives a tab's index as it is selected, before the OnTabselected callback.
 */
package com.torderix.metro.uikit.Indicator;

public interface OnTabPreSelectedListener
{
    void onTabPreSelected(int position);
}
