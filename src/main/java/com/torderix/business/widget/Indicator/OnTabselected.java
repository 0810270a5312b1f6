/*
 * Told the selected tab index once setSelection has moved the pager.
 */
package com.torderix.business.widget.Indicator;

public interface OnTabselected {
    void onTabSelected(int position);
}
