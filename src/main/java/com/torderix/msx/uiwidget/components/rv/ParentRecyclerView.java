package com.torderix.msx.uiwidget.components.rv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Outer list of a page whose last item holds a {@link ChildRecyclerView}. Scrolling up inside the
 * child moves this list first, until the last item's top reaches the sticky height (e.g. below
 * the status bar); scrolling down, the child returns to its top before this list moves back.
 */
public class ParentRecyclerView extends RecyclerView implements NestedScrollingParent2 {

    private int mStickyHeight = 0;

    public ParentRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStickyHeight(int stickyHeight) {
        this.mStickyHeight = stickyHeight;
    }

    /**
     * Whether the last item has reached the sticky line (or the list can't scroll further).
     */
    private boolean isSticky() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || getChildCount() == 0) {
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        if (getChildAdapterPosition(last) != adapter.getItemCount() - 1) {
            return false;
        }
        return last.getTop() <= mStickyHeight || !canScrollVertically(1);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return target instanceof ChildRecyclerView && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // what the child could not use going down (it is at its top) moves this list back
        if (dyUnconsumed < 0) {
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0 && !isSticky()) {
            View last = getChildAt(getChildCount() - 1);
            int room = Math.max(0, last.getTop() - mStickyHeight);
            int move = getChildAdapterPosition(last) == getAdapter().getItemCount() - 1 ? Math.min(dy, room) : dy;
            scrollBy(0, move);
            consumed[1] = move;
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (velocityY > 0 && !isSticky()) {
            fling(0, (int) velocityY);
            return true;
        }
        return false;
    }
}
