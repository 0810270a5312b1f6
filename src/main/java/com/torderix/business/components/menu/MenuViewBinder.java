/*
 * Creates and fills menu item views for a RecyclerView from ModuleItemV3 entries and turns item
 * clicks into position callbacks. createViewHolder inflates the configured layout and can force
 * each item to a fifth of the parent's width. bind shows the icon, corner mark and a shortened
 * name, or blanks the cell for a null entry. One binder instance is the click listener for all
 * item views and reads the position it stored in each view's tag.
 */
package com.torderix.business.components.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.business.adapter.ItemViewBinder;
import com.torderix.businesslib.R;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;

public class MenuViewBinder implements ItemViewBinder<ModuleItemV3, MenuViewBinder.MenuViewHolder>, View.OnClickListener {

    private final int mLayoutId;

    /**
     * When true, each item gets a fixed width of one fifth of the parent's measured width, e.g.
     * 1080 pixels gives 216.
     */
    private final boolean isNeedReLayout;

    private final OnListItemClickListener onListItemClickListener;

    public MenuViewBinder(int layoutId, boolean isNeedReLayout, OnListItemClickListener onListItemClickListener) {
        mLayoutId = layoutId;
        this.isNeedReLayout = isNeedReLayout;
        this.onListItemClickListener = onListItemClickListener;
    }

    @Override
    public MenuViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(mLayoutId, parent, false);
        if (isNeedReLayout) {
            int parentWidth = parent.getMeasuredWidth();
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(parentWidth / 5, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }
        return new MenuViewHolder(view);
    }

    @Override
    public void bind(ModuleItemV3 item, MenuViewHolder holder, int position, int viewType) {
        // A null entry keeps its cell but hides its contents and clears the click listener and
        // position tag, so a recycled view cannot report a stale position.
        if (item == null) {
            holder.ivMenu.setVisibility(View.INVISIBLE);
            holder.tvMenu.setVisibility(View.INVISIBLE);
            holder.ivSub.setVisibility(View.INVISIBLE);
            holder.itemView.setTag(R.id.tag_position, null);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setTag(R.id.tag_position, position);
            holder.itemView.setOnClickListener(this);

            holder.ivMenu.setVisibility(View.VISIBLE);
            holder.tvMenu.setVisibility(View.VISIBLE);
            holder.ivSub.setVisibility(View.VISIBLE);

            // The placeholder shows while the icon loads; the corner mark has none.
            Glide.with(holder.ivMenu.getContext()).load(item.getItemIcon())
                    .apply(RequestOptions.placeholderOf(R.drawable.home_business_default_placeholder))
                    .into(holder.ivMenu);
            Glide.with(holder.ivMenu.getContext()).load(item.getCornerMarkUrl()).into(holder.ivSub);
            String tvText;
            // Names longer than 4 characters are cut to their first 4 plus an ellipsis, e.g. a
            // 6-character name shows 4 characters and "...", while a 4-character name is
            // unchanged.
            if (item.getItemName().length() > 4) {
                tvText = item.getItemName().substring(0, 4) + "...";
            } else {
                tvText = item.getItemName();
            }
            holder.tvMenu.setText(tvText);
        }
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivMenu;

        private TextView tvMenu;

        private ImageView ivSub;

        private View itemView;


        private MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivMenu = itemView.findViewById(R.id.iv_menu);
            tvMenu = itemView.findViewById(R.id.tv_menu);
            ivSub = itemView.findViewById(R.id.iv_sub);
        }
    }

    @Override
    public void onClick(View view) {
        if (onListItemClickListener != null) {
            // The tag is set whenever this listener is attached, so a clicked view carries the
            // position it was last bound at.
            onListItemClickListener.onItemClick((Integer) view.getTag(R.id.tag_position));
        }
    }
}
