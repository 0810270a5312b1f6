/*
 * Binds a ModuleItemV3 to a grid cell and turns taps into position callbacks. createViewHolder
 * inflates the cell, and GridHolder caches its icon and name views. bind stores the adapter
 * position as a view tag and registers this binder as the click listener, so one object serves
 * every cell and onClick reads the position back from whichever cell was tapped. The listener
 * field is read at tap time, so it can be set before or after binding.
 */
package com.torderix.msx.uiwidget.components.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;

/**
 * One cell of the grid widget: the item's icon over its name; a tap reports the cell's position.
 */
public class GridViewBinder implements ItemViewBinder<ModuleItemV3, GridViewBinder.GridHolder>, View.OnClickListener {

    /**
     * Null until set; taps are dropped while it is null.
     */
    private OnListItemClickListener onListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        onListItemClickListener = listener;
    }

    @NonNull
    @Override
    public GridHolder createViewHolder(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, int viewType) {
        // attachToRoot is false, so the adapter adds the cell to the parent, while the parent is
        // still passed so the cell's layout params are resolved against it.
        return new GridHolder(inflater.inflate(R.layout.uibiz_grid_item, parent, false));
    }

    @Override
    public void bind(ModuleItemV3 item, @NonNull GridHolder holder, int position, int total) {
        // Rewritten on every bind because holders are recycled; otherwise a cell would report the
        // position of the item that last used it.
        holder.itemView.setTag(R.id.tag_position, position);
        holder.itemView.setOnClickListener(this);
        holder.tvName.setText(item.getItemName());
        // The placeholder shows until the icon loads, and loading into the holder's ImageView
        // makes Glide drop that view's earlier request when the cell is rebound.
        Glide.with(holder.ivIcon).load(item.getItemIcon()).placeholder(R.drawable.uibiz_default_placeholder).into(holder.ivIcon);
    }

    @Override
    public void onClick(View v) {
        if (onListItemClickListener != null) {
            // Unboxes the position tag set in bind, so it relies on bind having run for this view.
            onListItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_position));
        }
    }

    static class GridHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final TextView tvName;

        GridHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.uibiz_iv_grid_item_icon);
            tvName = itemView.findViewById(R.id.uibiz_tv_grid_item_name);
        }
    }
}
