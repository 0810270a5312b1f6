/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves (the
 * 2.x artifacts on Maven Central are built against the old support library). Pull-to-refresh and
 * load-more with the 1.x API the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A header's or footer's members, over the kernel, layout and spinner style types: the 1.x
 * RefreshInternal and the 2.x RefreshComponent (com.scwang.smart.refresh) both declare them through it.
 */
public interface RefreshPart<K, L, S> {
    @NonNull
    View getView();

    @NonNull
    S getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(@NonNull K kernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull L refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull L refreshLayout, int height, int maxDragHeight);

    /**
     * @return how long (ms) the finish state stays on screen
     */
    int onFinish(@NonNull L refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();
}
