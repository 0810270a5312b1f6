/*
 * Hosts a set of floating bubbles full-screen, stacks them by index, and lets callers reach each
 * one by its tag. setFloatView rebuilds the children and records tagged views in viewMap. It also
 * gives every view a callback that checks that view's bubble against the bubbles of the others.
 * The tag lookups only find views registered by the latest setFloatView call. attachToRootView
 * replaces an earlier group in a container with this one.
 */
package com.torderix.metro.uikit;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torderix.R;

import java.util.HashMap;
import java.util.Map;

public class FloatGroupView extends ConstraintLayout {
    private static final String TAG = FloatGroupView.class.getSimpleName();
    /**
     * Maps each tag string to its view and is filled by setFloatView. Views with a null or empty
     * tag are left out, and when a tag repeats, the later view wins.
     */
    private Map<String,FloatView> viewMap = new HashMap<>();

    public FloatGroupView(Context context) {
        this(context,null);
    }

    public FloatGroupView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FloatGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.float_group_view_layout, this, true);
    }

    /**
     * 设置浮动小窗子View
     */
    public void setFloatView(FloatView... views) {
        // Clearing first makes a second call replace the earlier views rather than add to them,
        // and this also removes the inflated float_group_view_layout content.
        removeAllViews();
        viewMap.clear();
        // Only non-null views are counted, so a null entry leaves no gap. For (a, null, b), b gets
        // index 1.
        int i = 0;
        for (FloatView view: views
        ) {
            if (view != null){
                try {
                    if (view.getTag() != null && !TextUtils.isEmpty(view.getTag().toString())){
                        viewMap.put(view.getTag().toString(),view);
                    }
                }catch (Exception e){
                    Log.e(TAG, "setFloatView: ",e);
                }
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                // The lambda captures the whole views array, so each bubble is compared against
                // every bubble passed in this call.
                view.setIViewsOverlapping(node -> isViewOverlapping(node,views));
                view.showView(i);
                addView(view,params);
                i++;
            }
        }
    }

    /**
     * 设置tag对应的浮动窗子View的可见度
     */
    public void setTagViewVisibility(String tag,int visibility){
        if (TextUtils.isEmpty(tag)){
            return;
        }
        FloatView view = viewMap.get(tag);
        if (view == null){
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * 设置tag对应的浮动窗子View的点击事件
     */
    public void setTagViewClickListener(String tag, OnClickListener onClickListener){
        if (TextUtils.isEmpty(tag)){
            return;
        }
        FloatView view = viewMap.get(tag);
        if (view == null){
            return;
        }
        view.setOnItemClickListener(onClickListener);
    }


    /**
     * 判断 View 是否被重叠
     *
     * @return true 被重叠遮挡，反之
     */
    public static boolean isViewOverlapping(View firstView, FloatView...views) {
        if(firstView == null) {
            return false;
        }

        Rect firstPosition = new Rect();
        // FloatView overrides getRootView to return its inner bubble. For a FloatView this
        // therefore measures the bubble's on-screen rectangle, not the window's.
        firstView.getRootView().getGlobalVisibleRect(firstPosition);

        for (View secondView: views) {
            if(secondView==null){
                continue;
            }
            // Skips the view being checked, since its own bubble is the same object.
            if(firstView.getRootView() ==secondView.getRootView()){
                continue;
            }
            Rect secondPosition = new Rect();
            secondView.getRootView().getGlobalVisibleRect(secondPosition);

            // Any shared area with another bubble is enough to report an overlap.
            if (Rect.intersects(firstPosition,secondPosition)) {
                return true;
            }
        }

        return false;
    }


    /**
     * 移除viewGroup中已有的FloatGroupView，再把当前View全屏加入
     */
    public void attachToRootView(ViewGroup viewGroup){
        if (viewGroup != null){
            int childCount = viewGroup.getChildCount();
            // Only the first FloatGroupView found is removed. The break also stops the loop before
            // it walks indices that removeView has shifted.
            for (int i= 0;i<childCount;i++){
                View view = viewGroup.getChildAt(i);
                if (view instanceof FloatGroupView){
                    viewGroup.removeView(view);
                    break;
                }
            }
            // -1 is MATCH_PARENT on both axes, so the group fills the container.
            LayoutParams params = new LayoutParams(-1,-1);
            viewGroup.addView(this,params);
        }
    }
}
