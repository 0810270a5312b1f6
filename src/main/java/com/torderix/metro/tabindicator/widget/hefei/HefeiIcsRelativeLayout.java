/*
 * Hosts a row of tab views. Construction inflates hp_bottom_tab_content_hefei into this layout,
 * and every child method works on the inner tab_layout LinearLayout, not on the RelativeLayout's
 * own children. Callers add each tab view with addChildView, which fixes its height, and they read
 * or clear tabs through the other methods.
 */
package com.torderix.metro.tabindicator.widget.hefei;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torderix.metro.R;
import com.torderix.metro.tools.DensityUtil;

/**
 * @ClassName HefeiIcsRelativeLayout
 */
public class HefeiIcsRelativeLayout extends RelativeLayout {

    /**
     * 线性容器
     */
    private LinearLayout mLinearLayout;
    public HefeiIcsRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public HefeiIcsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HefeiIcsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        //加载主容器
        LayoutInflater.from(context).inflate(R.layout.hp_bottom_tab_content_hefei, this);
        // Kept for the life of the view. Each child method dereferences it, so the inflated layout
        // must contain a LinearLayout with id tab_layout.
        mLinearLayout = findViewById(R.id.tab_layout);
    }

    /**
     * 加载子View
     * @param view
     * @param size  宽度
     * @param isBigOne 是否使用较大高度(72dp, 否则46dp)
     */
    public void addChildView(View view,int size,boolean isBigOne){
        // The height is converted from dp with DensityUtil, so the tall variant is 72dp on every
        // screen density. Size is passed unchanged as a pixel width, so LayoutParams constants
        // such as MATCH_PARENT also work.
        int height;
        if (isBigOne){
            height = DensityUtil.dp2px(getContext(),72);
        }else{
            height = DensityUtil.dp2px(getContext(),46);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size,height);
        mLinearLayout.addView(view,params);
    }

    /**
     * Clears only the tabs inside the inner container, so the inflated frame stays.
     */
    public void removeAllChildView(){
        mLinearLayout.removeAllViews();
    }

    /**
     * Counts tabs in the inner container. The RelativeLayout's own getChildCount would count the
     * inflated root instead.
     */
    public int getChildViewCount(){
        return mLinearLayout.getChildCount();
    }
    public View getChildViewAt(int index){
        return mLinearLayout.getChildAt(index);
    }
}
