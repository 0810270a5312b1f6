/*
 * Extends ChildRecyclerView without adding behavior: each of the three constructors passes its
 * arguments to the matching superclass constructor and then calls init, whose body is empty, so
 * setup placed there would run on every construction path.
 */
package com.torderix.business.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.msx.uiwidget.components.rv.ChildRecyclerView;

/**
 * 可上拉加载更多的RecycleView
 */
public class UpPullRecycleView extends ChildRecyclerView {
    public UpPullRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UpPullRecycleView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UpPullRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
    }
}
