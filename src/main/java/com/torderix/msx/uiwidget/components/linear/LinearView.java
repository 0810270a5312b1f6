/*
 * Builds a horizontal row of equal-width image cells from a module group, one per item up to a
 * cap, and forwards taps as item positions. setData removes and rebuilds every child on each call,
 * so it can be called again with new data. Subclasses pass a cap through the protected
 * constructor, while the public constructors leave it at 0, meaning no cap. Each cell's handler
 * reads the listener field when tapped, so the listener can be set at any time.
 */
package com.torderix.msx.uiwidget.components.linear;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;

import java.util.List;

/**
 * A row of a module group's item images, side by side in equal widths; a tap reports the item's
 * position. Hidden when the group has no items.
 */
public class LinearView extends LinearLayout {

    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnListItemClickListener mListener;
    /**
     * Zero unless the four-argument constructor sets it.
     */
    private int mMaxCount;

    public LinearView(@NonNull Context context) {
        this(context, null);
    }

    public LinearView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Horizontal so that the weight-1 cells added in setData share the row's width.
        setOrientation(HORIZONTAL);
    }

    /**
     * A row showing at most maxCount items (the couple, treble and quarter rows).
     */
    protected LinearView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int maxCount) {
        this(context, attrs, defStyleAttr);
        mMaxCount = maxCount;
    }

    /**
     * How many items the row shows at most (0 = all).
     */
    protected int getMaxCount() {
        return mMaxCount;
    }

    public void setData(ModuleGroupV3 moduleGroup) {
        // Old cells are removed first, so repeated calls never stack up images.
        removeAllViews();
        List<ModuleItemV3> items = moduleGroup == null ? null : moduleGroup.getItemList();
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Example: maxCount 4 with 6 items gives 4 cells, with 2 items gives 2 cells, and maxCount
        // 0 with 6 items gives all 6.
        int count = getMaxCount() > 0 ? Math.min(getMaxCount(), items.size()) : items.size();
        for (int i = 0; i < count; i++) {
            ModuleItemV3 item = items.get(i);
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setAdjustViewBounds(true);
            // A null item still gets a cell, with no description and a null load, so cell indexes
            // stay aligned with the item list.
            iv.setContentDescription(item == null ? null : item.getItemName());
            // Width 0 with weight 1 splits the row evenly, so three cells in a 300 px row get 100
            // px each; the height follows the image because adjustViewBounds is on.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            addView(iv, lp);
            // Copied into a final local so each anonymous listener captures its own index.
            final int position = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            Glide.with(iv.getContext()).load(item == null ? null : item.getItemIcon())
                    .placeholder(R.drawable.uibiz_default_placeholder).into(iv);
        }
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        this.mListener = listener;
    }
}
