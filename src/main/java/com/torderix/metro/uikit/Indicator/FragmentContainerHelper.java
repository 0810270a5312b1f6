/*
 * Returns the position data for a tab index, and past either end of the list extrapolates by
 * shifting the nearest end tab sideways in whole multiples of its width(), with top and bottom
 * copied unchanged.
 */
package com.torderix.metro.uikit.Indicator;

import com.torderix.business.widget.Indicator.PositionData;

import java.util.List;

public class FragmentContainerHelper {
    public static PositionData getImitativePositionData(List<PositionData> dataList, int index) {
        // The list must be non-empty, since with no items every index reaches a get that fails.
        if (index >= 0 && index <= dataList.size() - 1)
        {
            return dataList.get(index);
        } else
        {
            PositionData result = new PositionData();
            PositionData data;
            int offset;
            if (index < 0)
            {
                offset = index;
                data = dataList.get(0);
            } else
            {
                // Example: size 3 and index 4 give offset 2 from the last tab; with mLeft 200 and
                // width() 100 the result's mLeft is 400.
                offset = index - dataList.size() + 1;
                data = dataList.get(dataList.size() - 1);
            }
            result.mLeft = data.mLeft + offset * data.width();
            result.mTop = data.mTop;
            result.mRight = data.mRight + offset * data.width();
            result.mBottom = data.mBottom;
            result.mContentLeft = data.mContentLeft + offset * data.width();
            result.mContentTop = data.mContentTop;
            result.mContentRight = data.mContentRight + offset * data.width();
            result.mContentBottom = data.mContentBottom;
            return result;
        }
    }
}
