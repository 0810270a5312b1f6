/*
 * Wraps one concrete tab indicator, chosen by a module-wide style setting, and forwards every
 * IIndicator call to it. All constructors call init, which picks the implementation, adds its view
 * as this layout's only child and keeps it in mIIndicator. Every interface method then delegates
 * to that instance, and returns null or does nothing while it is unset.
 */
package com.torderix.metro.homebusiness_common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torderix.business.utils.ToolBox;
import com.torderix.business.widget.Indicator.TorderixTabIndicator;
import com.torderix.business.widget.Indicator.TorderixTabIndicator3;
import com.torderix.business.widget.Indicator.TorderixTabTextIndicator;
import com.torderix.business.widget.Indicator.IIndicator;
import com.torderix.business.widget.Indicator.OnTabselected;
import com.torderix.business.widget.Indicator.model.TabItemModel;
import com.torderix.metro.homebusiness_common.HomeBusinessCommonModule;

import java.util.List;

public class IndicatorView extends RelativeLayout implements IIndicator {
    private static final String TAG = "IndicatorView";
    /**
     * Delegate created in init; every interface call and setColors goes through it.
     */
    private IIndicator mIIndicator;


    public IndicatorView(Context context) {
        super(context);
        init(context, null);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads HomeBusinessCommonModule.SHOW_TAB_LAYOUT_STYLE at construction, so changing it affects
     * only views built afterwards. Any style other than the three literals, including null, falls
     * back to the text-only indicator, the same as "ONLY_TEXT". Calling equals on the literal
     * keeps a null style from throwing. LayoutParams here is the inherited
     * RelativeLayout.LayoutParams: full width, height wrapping the indicator.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if ("ONLY_TEXT".equals(HomeBusinessCommonModule.SHOW_TAB_LAYOUT_STYLE)) {
            mIIndicator = new TorderixTabTextIndicator(context, attrs);
        } else if ("PIC_TEXT".equals(HomeBusinessCommonModule.SHOW_TAB_LAYOUT_STYLE)) {
            mIIndicator = new TorderixTabIndicator(context, attrs);
        } else if ("PIC_TEXT_2".equals(HomeBusinessCommonModule.SHOW_TAB_LAYOUT_STYLE)) {
            mIIndicator = new TorderixTabIndicator3(context, attrs);
            // Only the PIC_TEXT_2 style gets vertical margins, 10dp above and 4dp below, converted
            // to pixels. The other styles keep zero margins.
            layoutParams.topMargin = ToolBox.dp2px(10);
            layoutParams.bottomMargin = ToolBox.dp2px(4);
        } else {
            mIIndicator = new TorderixTabTextIndicator(context, attrs);
        }
        addView(mIIndicator.getView(), layoutParams);
    }

    /**
     * Colors reach only the PIC_TEXT_2 indicator. For any other style the cast throws
     * ClassCastException, which is caught and logged, so the call has no effect.
     */
    public void setColors(int... colors) {
        try {
            ((TorderixTabIndicator3) mIIndicator).setColors(colors);
        } catch (Exception e) {
            Log.e(TAG, "setColors: ", e);
        }
    }


    @Override
    public View getView() {
        // Returns null instead of throwing when no delegate is set. The methods below likewise
        // become no-ops in that case.
        if (null == mIIndicator)
            return null;
        return mIIndicator.getView();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (null == mIIndicator)
            return;
        mIIndicator.setViewPager(viewPager);
    }

    @Override
    public void setViewPager(ViewPager2 viewPager2) {
        if (null == mIIndicator)
            return;
        mIIndicator.setViewPager(viewPager2);
    }

    @Override
    public void tabs(List<TabItemModel> dataList) {
        if (null == mIIndicator)
            return;
        mIIndicator.tabs(dataList);
    }

    @Override
    public void setSelection(int pos) {
        if (null == mIIndicator)
            return;
        mIIndicator.setSelection(pos);
    }

    @Override
    public void setOnTabSelectedListener(OnTabselected onTabSelectedListener) {
        if (null == mIIndicator)
            return;
        mIIndicator.setOnTabSelectedListener(onTabSelectedListener);
    }
}
