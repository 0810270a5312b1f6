/*
 * Gives the bounds of the tab at an index, inventing bounds for indexes before the first or past
 * the last tab by shifting that end tab sideways by whole tab widths.
 */
package com.torderix.business.widget.Indicator;

import java.util.List;

public class FragmentContainerHelper {
    public  static PositionData getImitativePositionData(List<PositionData> list, int index) {
        // The list must be non-empty: any index then falls into a branch that calls list.get, and
        // an empty list has no element to return.
        if(index < 0 || index > list.size() - 1) { // 越界后的坐标仿照最后一个或第一个
            PositionData result = new PositionData();
            PositionData referenceData;
            int offset;
            if(index < 0) {
                offset = index;
                referenceData = list.get(0);
            } else {
                // Example: with 5 items and index 6, the offset is 6 - 5 + 1 = 2. If the last item
                // has mLeft 100 and width() 60, the result's mLeft is 100 + 2 * 60 = 220.
                offset = index - list.size() + 1;
                referenceData = list.get(list.size() - 1);
            }
            result.mLeft = referenceData.mLeft + offset * referenceData.width();
            // Vertical bounds are copied unchanged; only the horizontal edges shift.
            result.mTop = referenceData.mTop;
            result.mRight = referenceData.mRight + offset * referenceData.width();
            result.mBottom = referenceData.mBottom;
            result.mContentLeft = referenceData.mContentLeft + offset * referenceData.width();
            result.mContentTop = referenceData.mContentTop;
            result.mContentRight = referenceData.mContentRight + offset * referenceData.width();
            result.mContentBottom = referenceData.mContentBottom;
            return result;
        }
        return list.get(index);
    }

}
