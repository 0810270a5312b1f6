/*
 * Lays tab items out in a two-column vertical staggered grid whose decoration chooses side gaps
 * from the column each item lands in, not from its adapter position.
 */
package com.torderix.business.model.tab;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torderix.business.utils.ToolBox;

import java.io.Serializable;

/**
 * @PackageName: com.torderix.business.model.tab
 */
public class TabStyleStaggeredGridStrategy implements TabStyleStrategy, Serializable {

    int spanCount = 2;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        int space = ToolBox.dip2px(10);
        // With spanCount 2 this is space/2; it divides by spanCount, so other counts give other
        // fractions.
        int halfSpace = space / spanCount;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The cast holds only when the view is laid out by a StaggeredGridLayoutManager,
                // such as the one from getLayoutManager.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

                // Items in a staggered grid fill whichever column is shorter, so position parity
                // cannot tell the column; the span index can.
                int spanIndex = layoutParams.getSpanIndex();

                // A full-span item crosses both columns and gets a full space on both sides.
                if (layoutParams.isFullSpan()) {
                    outRect.left = space;
                    outRect.right = space;
                } else {
                    if (spanIndex % spanCount == 0) {   //如果spanIndex对spanCount求余为0，说明是左边第一个
                        outRect.left = space;
                        outRect.right = halfSpace;
                    } else {
                        outRect.left = halfSpace;
                        outRect.right = space;
                    }
                }
                outRect.top = space;
            }
        };
    }

    @Override
    public String getTabStyle() {
        return STYLE_CODE_STAGGERED_GRID;
    }

    @Override
    public String getTabStyleName() {
        return "瀑布流布局";
    }
}
