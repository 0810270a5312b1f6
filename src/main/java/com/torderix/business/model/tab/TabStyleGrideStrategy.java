/*
 * Lays tab items out in a two-column grid and spaces them so outer edges get a full gap and the
 * middle gets two half gaps.
 */
package com.torderix.business.model.tab;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.utils.ToolBox;

import java.io.Serializable;

/**
 * @PackageName: com.torderix.business.model.tab
 */
public class TabStyleGrideStrategy implements TabStyleStrategy, Serializable {

    /**
     * Shared by the layout manager and the column test in the decoration.
     */
    int spanCount = 2;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(ToolBox.getContext(), spanCount);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            int space = ToolBox.dip2px(10);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Adapter position 0 gets left space and right space/2, and position 1 gets left
                // space/2 and right space, so the two columns meet with one full space between
                // them.
                if (position % spanCount == 0) {   //如果位置对spanCount求余为0，说明是左边第一个
                    outRect.right = space / 2;
                    outRect.left = space;
                } else {
                    outRect.right = space;
                    outRect.left = space / 2;
                }
                // Every item gets top space and none gets bottom space.
                outRect.top = space;
            }
        };
    }

    @Override
    public String getTabStyle() {
        return STYLE_CODE_GRIDE;
    }

    @Override
    public String getTabStyleName() {
        return "网格布局";
    }
}
