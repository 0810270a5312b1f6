/*
 * Told the new tab index before the pager moves and before onTabSelected.
 */
package com.torderix.business.widget.Indicator;

public interface OnTabPreSelectedListener {
    void onTabPreSelected(int position);
}
