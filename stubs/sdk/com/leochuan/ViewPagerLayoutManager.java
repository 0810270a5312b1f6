// Stand-in for leochuan's ViewPagerLayoutManager (com.leochuan, a layout-manager library no registry serves).
// A plain pager-like list: a LinearLayoutManager that reports the page it settles on; scale and spacing
// options are kept but not drawn.
package com.leochuan;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    protected int itemSpace;
    protected float minScale = 1f;
    protected int maxVisibleItemCount = -1;
    private OnPageChangeListener onPageChangeListener;
    private int currentPosition = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxVisibleItemCount(int count) {
        maxVisibleItemCount = count;
    }

    /** The page shown now: the first item fully in view, else the first in view. */
    public int getCurrentPosition() {
        int p = findFirstCompletelyVisibleItemPosition();
        return p != RecyclerView.NO_POSITION ? p : findFirstVisibleItemPosition();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onPageChangeListener == null) return;
        onPageChangeListener.onPageScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int p = getCurrentPosition();
            if (p != RecyclerView.NO_POSITION && p != currentPosition) {
                currentPosition = p;
                onPageChangeListener.onPageSelected(p);
            }
        }
    }
}
