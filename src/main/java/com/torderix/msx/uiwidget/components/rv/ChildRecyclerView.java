package com.torderix.msx.uiwidget.components.rv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list inside the last item of a {@link ParentRecyclerView}: it scrolls as a nested child,
 * so the parent scrolls first until that item sticks, then this list takes the scroll.
 */
public class ChildRecyclerView extends RecyclerView {

    public ChildRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    /**
     * Whether the list is scrolled to its top.
     */
    public boolean isScrollTop() {
        return !canScrollVertically(-1);
    }
}
