/*
 * Binds ModuleItemV3 menu entries into RecyclerView rows. createViewHolder inflates the given
 * layout and may fix each item's width as a share of the parent's measured width. bind loads the
 * icon and corner mark through Glide, sets the name and its theme color, and tags the view with
 * its position. The binder is itself the click listener: it reads the tag back and forwards it to
 * the OnListItemClickListener. Null items keep their cell but are hidden and not clickable.
 */
package com.torderix.msx.uiwidget.components.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;

public class MenuViewBinder implements ItemViewBinder<ModuleItemV3, MenuViewBinder.MenuViewHolder>, View.OnClickListener {
    /**
     * Divisor used when isNeedReLayout is set; it must be nonzero, and changes affect only holders
     * created afterwards.
     */
    private int maxSize = 5;
    private final int mLayoutId;
    /**
     * Stays 0 with the boolean constructor, which turns off the fixed-count width rule.
     */
    private int mCount;
    private final OnListItemClickListener onListItemClickListener;
    private boolean isNeedReLayout;//是否需要重新计算宽度，
    private boolean isLightTheme = false;

    /**
     * A nonzero count splits the parent width evenly, e.g. 1080 / 4 = 270 px per item.
     */
    public MenuViewBinder(int layoutId, int count, OnListItemClickListener onListItemClickListener) {
        this.mLayoutId = layoutId;
        this.mCount = count;
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * @param isNeedReLayout 是否需要按maxSize重新修改宽度
     */
    public MenuViewBinder(int layoutId, boolean isNeedReLayout, OnListItemClickListener onListItemClickListener) {
        this.mLayoutId = layoutId;
        this.isNeedReLayout = isNeedReLayout;
        this.onListItemClickListener = onListItemClickListener;
    }

    @Override
    public MenuViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(mLayoutId, parent, false);
        // Both rules can apply; the isNeedReLayout one runs second and wins. The parent must
        // already be measured, or the width comes out 0.
        if (mCount != 0) {
            int width = parent.getMeasuredWidth();
            view.setLayoutParams(new RecyclerView.LayoutParams(width / mCount, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        if (isNeedReLayout) {
            int width = parent.getMeasuredWidth();
            // With the default maxSize, 1080 / 5 = 216 px.
            view.setLayoutParams(new RecyclerView.LayoutParams(width / maxSize, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        return new MenuViewHolder(view);
    }

    @Override
    public void bind(ModuleItemV3 item, MenuViewHolder holder, int position, int mode) {
        // INVISIBLE keeps the cell's space so the grid stays aligned; the listener and tag are
        // cleared so a recycled holder does not keep a click from its earlier item.
        if (item == null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setTag(R.id.tag_position, null);
            holder.ivMenu.setVisibility(View.INVISIBLE);
            holder.tvMenu.setVisibility(View.INVISIBLE);
            holder.ivSub.setVisibility(View.INVISIBLE);
        } else {
            // onClick reads the position back from this tag.
            holder.itemView.setTag(R.id.tag_position, position);
            holder.itemView.setOnClickListener(this);
            holder.ivMenu.setVisibility(View.VISIBLE);
            holder.tvMenu.setVisibility(View.VISIBLE);
            holder.ivSub.setVisibility(View.VISIBLE);
            Glide.with(holder.ivMenu.getContext()).load(item.getItemIcon()).apply(RequestOptions.placeholderOf(R.drawable.uibiz_default_placeholder)).into(holder.ivMenu);
            // The corner mark has no placeholder, so the badge stays empty until it loads.
            Glide.with(holder.ivMenu.getContext()).load(item.getCornerMarkUrl()).into(holder.ivSub);
            holder.tvMenu.setText(item.getItemName());
            if (isLightTheme()) {
                holder.tvMenu.setTextColor(ContextCompat.getColor(holder.ivMenu.getContext(), R.color.uibiz_menu_item_text_white));
            } else {
                holder.tvMenu.setTextColor(ContextCompat.getColor(holder.ivMenu.getContext(), R.color.uibiz_menu_item_text_primary_color));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (onListItemClickListener != null) {
            // The position is the one recorded at bind time.
            Integer index = (Integer) v.getTag(R.id.tag_position);
            onListItemClickListener.onItemClick(index);
        }
    }

    /**
     * Caches the view lookups once per holder; its itemView field points to the same view as the
     * base class's.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView ivMenu;
        private TextView tvMenu;
        private ImageView ivSub;


        private MenuViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivMenu = itemView.findViewById(R.id.iv_menu);
            tvMenu = itemView.findViewById(R.id.tv_menu);
            ivSub = itemView.findViewById(R.id.iv_sub);
        }
    }

    public boolean isLightTheme() {
        return isLightTheme;
    }

    public void setLightTheme(boolean lightTheme) {
        isLightTheme = lightTheme;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
