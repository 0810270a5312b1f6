/*
 * Binds menu entries to cells of a RecyclerView menu. createViewHolder inflates the cell and can
 * fix its width from the parent's measured width. bind either fills the cell or blanks it, storing
 * the item position in the view tag. onClick reads that tag back and passes it to the
 * OnListItemClickListener. The theme flag and maxSize are read when cells are created or bound, so
 * set them before the menu is built.
 */
package com.torderix.metro.homebusiness_common.adapter;

import android.text.TextUtils;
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
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.components.exposure.ExposureRelativeLayout;

public class BusinessMenuViewBinder implements ItemViewBinder<ModuleItemV3, BusinessMenuViewBinder.MenuViewHolder>, View.OnClickListener {
    private final int mLayoutId;
    private final OnListItemClickListener onListItemClickListener;
    /**
     * Column count for the fixed-width rule. Zero, which the boolean constructor leaves in place,
     * turns the rule off.
     */
    private int mCount;
    private int maxSize = 5;
    private boolean isNeedReLayout;
    private boolean isLightTheme = false;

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

    /**
     * Fixed-column variant: with count 4 and a 1080 px parent each cell is 270 px wide. Count 0
     * keeps the layout's own width.
     */
    public BusinessMenuViewBinder(int layoutId, int count, OnListItemClickListener onListItemClickListener) {
        mLayoutId = layoutId;
        mCount = count;
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * Relayout variant that leaves mCount at zero, so only the maxSize rule can apply. With the
     * default 5 and a 1080 px parent each cell is 216 px.
     */
    public BusinessMenuViewBinder(int layoutId, boolean isNeedReLayout, OnListItemClickListener onListItemClickListener) {
        this.mLayoutId = layoutId;
        this.isNeedReLayout = isNeedReLayout;
        this.onListItemClickListener = onListItemClickListener;
    }

    @Override
    public BusinessMenuViewBinder.MenuViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {
        View view = inflater.inflate(mLayoutId, parent, false);
        if (mCount != 0) {
            // Uses the parent's measured width at creation time, and integer division drops the
            // remainder, so 1000 px over 3 columns gives 333 px.
            int width = parent.getMeasuredWidth();
            view.setLayoutParams(new RecyclerView.LayoutParams(width / mCount, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        // Runs after the column rule, so its params would win if both were on. Each constructor
        // turns on at most one of them.
        if (isNeedReLayout) {
            int width = parent.getMeasuredWidth();
            // maxSize must be nonzero whenever this branch runs, since it is the divisor.
            view.setLayoutParams(new RecyclerView.LayoutParams(width / maxSize, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        return new MenuViewHolder(view);
    }

    @Override
    public void bind(ModuleItemV3 data, BusinessMenuViewBinder.MenuViewHolder holder, int itemPosition, int adapterPosition) {
        // A null item becomes an empty slot. Its contents use INVISIBLE rather than GONE so the
        // cell keeps its size, and the listener is cleared so taps do nothing.
        if (data == null) {
            holder.itemView.setOnClickListener(null);
            holder.ivMenu.setVisibility(View.INVISIBLE);
            holder.tvMenu.setVisibility(View.INVISIBLE);
            holder.ivSub.setVisibility(View.INVISIBLE);
        } else {
            // onClick reads this value back; it is the item position, not the adapter position.
            holder.itemView.setTag(R.id.tag_position, itemPosition);
            holder.itemView.setOnClickListener(this);
            holder.ivMenu.setVisibility(View.VISIBLE);
            holder.tvMenu.setVisibility(View.VISIBLE);
            holder.ivSub.setVisibility(View.VISIBLE);
            Glide.with(holder.ivMenu.getContext()).load(data.getItemIcon()).apply(RequestOptions.placeholderOf(R.drawable.uibiz_default_placeholder)).into(holder.ivMenu);
            Glide.with(holder.ivMenu.getContext()).load(data.getCornerMarkUrl()).into(holder.ivSub);
            holder.tvMenu.setText(data.getItemName());

            // Both branches set a colour so a recycled cell never keeps the other theme's colour.
            if (isLightTheme()) {
                holder.tvMenu.setTextColor(ContextCompat.getColor(holder.ivMenu.getContext(), R.color.uibiz_menu_item_text_white));
            }else {
                holder.tvMenu.setTextColor(ContextCompat.getColor(holder.ivMenu.getContext(), R.color.uibiz_menu_item_text_primary_color));
            }

            // On exposure, records a cumulative c_show_ event with the item code appended. Items
            // with an empty code are not tracked.
            holder.mExposureRelativeLayout.setExposureCallback(()->{
                if (TextUtils.isEmpty(data.getItemCode())){
                    return;
                }
                BwtTraceManager.addEvent("c_show_" + data.getItemCode(), EventUploadType.cumulative);
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (onListItemClickListener != null) {
            // Unboxes the position written by bind; with no listener, clicks do nothing.
            onListItemClickListener.onItemClick((Integer) v.getTag(R.id.tag_position));
        }
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenu;
        private ImageView ivMenu;
        private ImageView ivSub;
        private View itemView;
        private ExposureRelativeLayout mExposureRelativeLayout;

        private MenuViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivMenu = itemView.findViewById(R.id.iv_menu);
            tvMenu = itemView.findViewById(R.id.tv_menu);
            ivSub = itemView.findViewById(R.id.iv_sub);
            mExposureRelativeLayout = itemView.findViewById(R.id.root_view);
        }
    }
}
