package com.torderix.msx.uiwidget.components.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;

/**
 * Creates and fills the item views of the horizontal strip for a BinderAdapter. Each bind stores
 * the position under tag_position and makes this binder the click listener, so one onClick serves
 * all items and turns the tag back into a position for the external listener. Icons load through
 * Glide with center crop and 4dp rounded corners. Item name text can be turned off for all items
 * through setShowContent.
 */
public class SlideViewBinder implements ItemViewBinder<ModuleItemV3, SlideViewBinder.SlideHolder>, View.OnClickListener {
    private OnListItemClickListener onListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    //是否显示文字
    private boolean isShowContent =true;

    /**
     * Affects items bound after the change; rows already on screen keep their state until they are
     * rebound.
     */
    public void setShowContent(boolean showContent) {
        isShowContent = showContent;
    }

    @Nullable
    @Override
    public SlideHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new SlideHolder(inflater.inflate(R.layout.uibiz_slide_item, parent, false));
    }

    @Override
    public void bind(@NonNull ModuleItemV3 moduleItemV3, SlideHolder holder,int position, int itemCount) {
        Context context = holder.itemView.getContext();
        // Set on every bind because recycled views move to new positions, and onClick reads this
        // value back.
        holder.itemView.setTag(R.id.tag_position, position);
        holder.itemView.setOnClickListener(this);
        if (isShowContent){
            holder.tvItem.setText(moduleItemV3.getItemName());
            holder.tvItem.setVisibility(View.VISIBLE);
        }else{
            holder.tvItem.setVisibility(View.GONE);
        }
        Glide.with(holder.ivItem.getContext()).load(moduleItemV3.getItemIcon())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(context,4))))
                .placeholder(R.drawable.uibiz_default_placeholder)
                .into(holder.ivItem);
        // Layout params are replaced on every bind, so a recycled view that was last does not keep
        // its 10dp margin. With 5 items, position 4 gets a 10dp right margin and positions 0 to 3
        // get 5dp.
        if (position == itemCount - 1) {//最后一项右边需要加更大间距
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = (DensityUtil.dp2px(holder.itemView.getContext(), 10));
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = (DensityUtil.dp2px(holder.itemView.getContext(), 5));
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped when no listener has been set.
        if (onListItemClickListener != null) {
            onListItemClickListener.onItemClick((int) view.getTag(R.id.tag_position));
        }
    }

    /**
     * Holds the image and text views looked up once at creation, so bind does not search for them
     * on each call.
     */
    static class SlideHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView ivItem;
        private final TextView tvItem;

        private SlideHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.ivItem = itemView.findViewById(R.id.uibiz_iv_slide);
            this.tvItem = itemView.findViewById(R.id.uibiz_tv_slide);
        }
    }
}
