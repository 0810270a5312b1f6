/*
 * Binds BannerEntity items into image views for a RecyclerView-backed carousel. createViewHolder
 * inflates the configured layout and caches its iv_item image view. bind then loads the item's
 * image through Glide with a center crop and optional rounded corners, tags the view with the item
 * position and attaches the shared click listener. That listener reads the tag back to learn which
 * item was tapped. The three constructors choose between a fixed item size, an explicit corner
 * radius, or neither.
 */
package com.torderix.msx.uiwidget.components.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.entity.BannerEntity;

public class BannerViewBinder implements ItemViewBinder<BannerEntity, BannerViewBinder.BannerViewHolder> {


    private final int mLayoutId;
    private final View.OnClickListener clickListener;
    /**
     * Zero means the layout's own size is kept; bind applies mWidth and mHeight only when mWidth
     * is non-zero.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * A negative value means no radius was given, so bind falls back to 6dp; 0 turns rounding off
     * and leaves only the center crop.
     */
    private int roundedCornerRadius  = -1;

    public BannerViewBinder(@LayoutRes final int layoutId, final int width, final int height, View.OnClickListener clickListener) {
        this.mLayoutId = layoutId;
        this.clickListener = clickListener;
        this.mWidth = width;
        this.mHeight = height;
    }

    public BannerViewBinder(@LayoutRes final int layoutId, final int roundedCornerRadius, View.OnClickListener clickListener) {
        this.mLayoutId = layoutId;
        this.roundedCornerRadius = roundedCornerRadius;
        this.clickListener = clickListener;
    }
    public BannerViewBinder(@LayoutRes final int layoutId,  View.OnClickListener clickListener) {
        this.mLayoutId = layoutId;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public BannerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BannerViewHolder(inflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void bind(BannerEntity bannerEntity, BannerViewHolder holder, int realPosition, int itemCount) {
        Context context = holder.ivItem.getContext();
        // BwtBannerBottomWithArc passes 0 here, which selects CenterCrop alone in the transform
        // below.
        int radiusPX = roundedCornerRadius >= 0 ? roundedCornerRadius : DensityUtil.dp2px(context, 6.0F);
        // The image URL takes priority over the placeholder. If both are null, any earlier request
        // on the view is cleared and the view is left empty.
        if (bannerEntity.getImageUrl() != null) {
            RequestBuilder builder = Glide.with(context)
                    .load(bannerEntity.getImageUrl())
                    .transform(radiusPX == 0 ? new CenterCrop() :new MultiTransformation(new CenterCrop(), new RoundedCorners(radiusPX)));

            // Image ids of 0 or below count as unset and fall back to the module's default
            // placeholder drawable.
            if (bannerEntity.getImageId() > 0){
                builder.placeholder(bannerEntity.getImageId());
            }else {
                builder.placeholder(R.drawable.uibiz_default_placeholder);
            }
            builder.into(holder.ivItem);
        }else if(bannerEntity.getPlaceHolder() != null){
            RequestBuilder builder = Glide.with(context)
                    .load(bannerEntity.getPlaceHolder())
                    .transform(radiusPX == 0 ? new CenterCrop() :new MultiTransformation(new CenterCrop(), new RoundedCorners(radiusPX)));

            if (bannerEntity.getImageId() > 0){
                builder.placeholder(bannerEntity.getImageId());
            }else {
                builder.placeholder(R.drawable.uibiz_default_placeholder);
            }
            builder.into(holder.ivItem);
        } else {
            Glide.with(context).clear(holder.ivItem);
            holder.ivItem.setImageDrawable(null);
        }
        // Click listeners read this tag back to turn the tapped view into an item position, so it
        // has to be set on every bind because holders are reused.
        holder.ivItem.setTag(R.id.tag_position, realPosition);
        holder.ivItem.setOnClickListener(clickListener);
        if (mWidth != 0) {
            // New ConstraintLayout params replace any margins or constraints iv_item had in the
            // item layout, so the image's parent is expected to be a ConstraintLayout.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(mWidth, mHeight);
            holder.ivItem.setLayoutParams(params);
        }
    }

    /**
     * Looks up iv_item once at creation so bind does not search the view tree on every rebind.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItem;
        private BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.iv_item);
        }
    }
}
