/*
 * Lays tab items out as a single vertical list from ToolBox's context, with equal side and top
 * offsets on each item.
 */
package com.torderix.business.model.tab;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.utils.ToolBox;

import java.io.Serializable;

/**
 * @PackageName: com.torderix.business.model.tab
 */
public class TabStyleLinearStrategy implements TabStyleStrategy, Serializable {
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(ToolBox.getContext());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // A new decoration is built on each call, and it computes its space once when created.
        return new RecyclerView.ItemDecoration() {
            int space = ToolBox.dp2px(10);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Top is set but bottom is not, so items are separated by one space and the last
                // item has no gap beneath it.
                outRect.top = space;
                outRect.left = space;
                outRect.right = space;
            }
        };
    }

    @Override
    public String getTabStyle() {
        return STYLE_CODE_LINEAR;
    }

    @Override
    public String getTabStyleName() {
        return "列表布局";
    }
}
