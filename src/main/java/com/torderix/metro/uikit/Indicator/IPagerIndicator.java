/*
 * Callbacks an indicator receives: ViewPager scroll, selection and scroll-state events, plus the
 * per-tab geometry it draws against.
 */
package com.torderix.metro.uikit.Indicator;

import com.torderix.business.widget.Indicator.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
