/*
 * Contract for a tab strip: bind a ViewPager or ViewPager2, load tab models, select an index, hear
 * selections, and expose the View for layout.
 */
package com.torderix.business.widget.Indicator;

import android.view.View;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torderix.business.widget.Indicator.model.TabItemModel;

import java.util.List;

public interface IIndicator {
    void setViewPager(ViewPager vp);

    void setViewPager(ViewPager2 vp2);

    void tabs(List<TabItemModel> list);

    void setSelection(int index);

    void setOnTabSelectedListener(OnTabselected listener);

    View getView();
}
