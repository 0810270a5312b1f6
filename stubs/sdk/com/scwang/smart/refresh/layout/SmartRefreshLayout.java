/*
 * Stand-in for SmartRefreshLayout 2.x (com.scwang.smart.refresh), whose Maven Central artifacts
 * (io.github.scwang90) are built on the pre-AndroidX support library and cannot load. Only the 2.x
 * names and members the app calls; the work is handed on to the 1.x stand-in (com.scwang.smartrefresh).
 */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * The 1.x layout with 2.x headers, footers and listeners: each is wrapped in its 1.x counterpart,
 * with layouts, states and styles converted on the way through.
 */
public class SmartRefreshLayout extends com.scwang.smartrefresh.layout.SmartRefreshLayout implements RefreshLayout {

    private final RefreshKernel mKernelV2 = () -> SmartRefreshLayout.this;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        super.setRefreshHeader(new HeaderV1(header));
        return this;
    }

    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        super.setRefreshFooter(new FooterV1(footer));
        return this;
    }

    /** Fixed header height, in pixels. */
    public RefreshLayout setHeaderHeightPx(int heightPx) {
        super.setHeaderHeight(heightPx / getResources().getDisplayMetrics().density);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null
                : (com.scwang.smartrefresh.layout.listener.OnRefreshListener) layout -> listener.onRefresh((RefreshLayout) this));
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener == null ? null
                : (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) layout -> listener.onLoadMore(this));
        return this;
    }

    private static RefreshState v2(com.scwang.smartrefresh.layout.constant.RefreshState state) {
        return RefreshState.valueOf(state.name());
    }

    /** A 2.x header or footer seen as a 1.x one. */
    private class PartV1<P extends RefreshComponent> implements com.scwang.smartrefresh.layout.api.RefreshInternal {
        final P part;

        PartV1(P part) {
            this.part = part;
        }

        @NonNull
        @Override
        public View getView() {
            return part.getView();
        }

        @NonNull
        @Override
        public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
            return com.scwang.smartrefresh.layout.constant.SpinnerStyle.valueOf(part.getSpinnerStyle().name());
        }

        @Override
        public void setPrimaryColors(int... colors) {
            part.setPrimaryColors(colors);
        }

        @Override
        public void onInitialized(@NonNull com.scwang.smartrefresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
            part.onInitialized(mKernelV2, height, maxDragHeight);
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            part.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }

        @Override
        public void onReleased(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {
            part.onReleased(SmartRefreshLayout.this, height, maxDragHeight);
        }

        @Override
        public void onStartAnimator(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {
            part.onStartAnimator(SmartRefreshLayout.this, height, maxDragHeight);
        }

        @Override
        public int onFinish(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout, boolean success) {
            return part.onFinish(SmartRefreshLayout.this, success);
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
            part.onHorizontalDrag(percentX, offsetX, offsetMax);
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return part.isSupportHorizontalDrag();
        }

        @Override
        public void onStateChanged(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout,
                                   @NonNull com.scwang.smartrefresh.layout.constant.RefreshState oldState,
                                   @NonNull com.scwang.smartrefresh.layout.constant.RefreshState newState) {
            part.onStateChanged(SmartRefreshLayout.this, v2(oldState), v2(newState));
        }
    }

    /** A 2.x header seen as a 1.x one. */
    private class HeaderV1 extends PartV1<RefreshHeader> implements com.scwang.smartrefresh.layout.api.RefreshHeader {
        HeaderV1(RefreshHeader part) {
            super(part);
        }
    }

    /** A 2.x footer seen as a 1.x one. */
    private class FooterV1 extends PartV1<RefreshFooter> implements com.scwang.smartrefresh.layout.api.RefreshFooter {
        FooterV1(RefreshFooter part) {
            super(part);
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            return part.setNoMoreData(noMoreData);
        }
    }
}
