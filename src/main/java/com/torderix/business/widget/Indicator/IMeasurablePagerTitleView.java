/*
 * Title view that also reports its inner content bounds.
 */
package com.torderix.business.widget.Indicator;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();
    int getContentTop();
    int getContentRight();
    int getContentBottom();
}
