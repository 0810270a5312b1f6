/*
 * Fills menu item views with a ModuleItemV3's icon, corner badge and shortened name, through the
 * ItemViewBinder methods for creating and binding holders. When asked, each new item is sized to a
 * fixed share of its parent's width, set by the static count that every instance shares. Each
 * bound item stores its position as a view tag, and one click handler reads it back for the
 * listener.
 */
package com.torderix.metro.homebusiness.components.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness.R;
import com.torderix.metro.homebusiness.components.ItemViewBinder;
import com.torderix.metro.homebusiness.components.OnListItemClickListener;

public class MenuViewBinder implements ItemViewBinder<ModuleItemV3, MenuViewBinder.MenuViewHolder>, View.OnClickListener {

    private final int mLayoutId;
    private final OnListItemClickListener onListItemClickListener;
    private final boolean isNeedReLayout;
    /**
     * Static, so setCount changes item widths for holders created afterwards by every instance: a
     * 1080-pixel parent with count 5 gives items 216 pixels wide.
     */
    public static int count = 5;

    public static void setCount(int count) {
        MenuViewBinder.count = count;
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView ivMenu;
        private TextView tvMenu;
        private ImageView ivSub;

        private MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivMenu = itemView.findViewById(R.id.iv_menu);
            tvMenu = itemView.findViewById(R.id.tv_menu);
            ivSub = itemView.findViewById(R.id.iv_sub);
        }
    }

    public MenuViewBinder(int layoutId, boolean isNeedReLayout, OnListItemClickListener onListItemClickListener) {
        this.mLayoutId = layoutId;
        this.isNeedReLayout = isNeedReLayout;
        this.onListItemClickListener = onListItemClickListener;
    }


    /**
     * Create view holder for item.
     */
    @Override
    public MenuViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, int position) {
        View view = layoutInflater.inflate(mLayoutId, parent, false);
        if (isNeedReLayout) {
            // The width comes from the parent's last measure, so holders get a width only after
            // the parent has been measured.
            int width = parent.getMeasuredWidth();
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    width / count, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        return new MenuViewHolder(view);
    }

    /**
     * Bind value with a view holder
     */
    @Override
    public void bind(ModuleItemV3 item, MenuViewHolder holder, int position, int size) {
        // A null item becomes a blank cell: INVISIBLE rather than GONE keeps its size. Clearing
        // the listener and tag stops a recycled holder from reporting its old position.
        if (item == null) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setTag(R.id.tag_position, null);
            holder.ivMenu.setVisibility(View.INVISIBLE);
            holder.tvMenu.setVisibility(View.INVISIBLE);
            holder.ivSub.setVisibility(View.INVISIBLE);
        } else {
            // One listener serves every holder; the position tag is what tells their clicks apart.
            holder.itemView.setTag(R.id.tag_position, position);
            holder.itemView.setOnClickListener(this);
            holder.ivMenu.setVisibility(View.VISIBLE);
            holder.tvMenu.setVisibility(View.VISIBLE);
            holder.ivSub.setVisibility(View.VISIBLE);

            Glide.with(holder.ivMenu.getContext())
                    .load(item.getItemIcon())
                    .apply(RequestOptions.placeholderOf(R.drawable.home_business_default_placeholder))
                    .into(holder.ivMenu);

            // The corner badge has no placeholder, so it shows nothing until its image loads.
            Glide.with(holder.ivMenu.getContext())
                    .load(item.getCornerMarkUrl())
                    .into(holder.ivSub);

            // Names longer than four characters keep their first four plus an ellipsis: "ABCDEF"
            // becomes "ABCD...".
            String moduleName = item.getItemName().length() > 4 ? item.getItemName().substring(0, 4) + "..." : item.getItemName();
            holder.tvMenu.setText(moduleName);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views bound to a non-null item carry this listener, so the position tag has been
        // set whenever it runs.
        if (onListItemClickListener != null) {
            onListItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_position));
        }
    }
}
