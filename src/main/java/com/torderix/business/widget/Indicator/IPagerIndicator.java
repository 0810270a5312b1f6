/*
 * Callbacks for an indicator that follows pager scrolling, selection and state, given each tab's
 * bounds as PositionData.
 */
package com.torderix.business.widget.Indicator;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

   public void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
