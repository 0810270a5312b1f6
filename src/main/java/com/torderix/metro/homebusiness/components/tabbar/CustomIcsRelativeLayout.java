/*
 * Lays out the bottom tab bar as two stacked children: a 46dp background strip pinned to the
 * bottom, and a bottom-aligned horizontal LinearLayout that holds the tab views. Tabs are added
 * through addChildView, which sizes each one by whether it is the large button. A large tab
 * therefore rises above the strip, while normal tabs sit inside it. The other public methods read
 * or clear only that inner row, so the background strip never appears in their counts or indexes.
 */
package com.torderix.metro.homebusiness.components.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torderix.metro.homebusiness.R;
import com.torderix.metro.tools.DensityUtil;

/**
 * description： Tab父布局
 * 自定义RelativeLayout实现类，管理Tab栏的子View(TabContentView)
 */
public class CustomIcsRelativeLayout extends RelativeLayout {
    private LinearLayout mLinearLayout;

    public CustomIcsRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * The strip is added before the row so that the row is drawn on top of it.
     */
    private void init(Context context) {

        View imageView = new View(context);
        imageView.setId(R.id.home_business_tab_bottom_layout);
        imageView.setBackgroundResource(R.drawable.home_business_tabbar_custom_bg);
        LayoutParams menuParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(context, 46));
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(imageView, menuParams);
        mLinearLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLinearLayout.setHorizontalGravity(Gravity.NO_GRAVITY);
        mLinearLayout.setBackgroundColor(Color.TRANSPARENT);
        mLinearLayout.setGravity(Gravity.BOTTOM);
        // The 3dp bottom padding lifts the tabs slightly above the bottom edge of the strip.
        mLinearLayout.setPadding(0, 0, 0, DensityUtil.dp2px(context, 3));
        mLinearLayout.setLayoutParams(params);
        setBackgroundColor(Color.TRANSPARENT);
        addView(mLinearLayout);
    }

    public CustomIcsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomIcsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void addChildView(View child, boolean isBig) {
        // Large tabs are 72dp high and the others 40dp. Width is left as wrap_content, so each
        // child decides its own width when measured.
        int height = DensityUtil.dp2px(getContext(), isBig ? 72 : 40);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        lp.gravity = Gravity.BOTTOM;
        mLinearLayout.addView(child, lp);
    }

    public void removeAllChildView() {
        mLinearLayout.removeAllViews();
    }

    /**
     * Counts only the tabs in the inner row, not the background strip, so index 0 in
     * getChildViewAt is the first tab.
     */
    public int getChildViewCount() {
        return mLinearLayout.getChildCount();
    }

    public View getChildViewAt(int index) {
        return mLinearLayout.getChildAt(index);
    }
}
