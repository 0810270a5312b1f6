/*
 * Binds one advertising banner item to a holder for the msx uiwidget ItemViewBinder contract,
 * sized so that two banners sit side by side across the screen. The holder constructor computes a
 * half-screen width once per holder. bind then loads resourceUploadPatch through Glide with a
 * RoundedCornersTransform on all four corners and sends taps to an optional listener. When a fixed
 * size was given, bind also overrides the computed width.
 */
package com.torderix.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.business.model.AdBannerItemData;
import com.torderix.business.utils.RoundedCornersTransform;
import com.torderix.business.utils.ToolBox;
import com.torderix.businesslib.R;
import com.torderix.metro.tools.DensityUtil;

/**
 * 广告图显示Binder
 *
 * <br> 多个界面有运营的广告图，可以复用此binder实现不同样式的广告图显示，比如圆角、直角等
 *
 */

public class AdRecommendBannerViewBinder implements com.torderix.msx.uiwidget.components.ItemViewBinder<AdBannerItemData, AdRecommendBannerViewBinder.AdBannerViewHolder> {
    private final int mLayoutId;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * -1 selects the 6 dp default in bind; any other value goes straight to
     * RoundedCornersTransform.
     */
    private int roundedCornerRadius = -1;
    public AdBannerListener mBannerListener;

    /**
     *
     * @param mLayoutId -> 单张广告图显示布局
     */
    public AdRecommendBannerViewBinder(int mLayoutId) {
        this.mLayoutId = mLayoutId;
    }
    public AdRecommendBannerViewBinder(int mLayoutId,int roundedCornerRadius) {
        this.mLayoutId = mLayoutId;
        this.roundedCornerRadius = roundedCornerRadius;
    }
    public AdRecommendBannerViewBinder(int mLayoutId,int mWidth,int mHeight) {
        this.mLayoutId = mLayoutId;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
    }

    @Override
    public AdBannerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AdBannerViewHolder(inflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void bind(AdBannerItemData item, AdBannerViewHolder holder, final int position, int count) {
        Context context = holder.ivItem.getContext();
        int radius = roundedCornerRadius < 0 ? DensityUtil.dp2px(context,6) : roundedCornerRadius;//默认 6dp 圆角
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context,radius);
        roundedCornersTransform.setNeedCorner(true,true,true,true);
        Glide.with(context)
                .load(item.resourceUploadPatch)
                .transform(roundedCornersTransform)
                .placeholder(R.drawable.home_business_place_holder_shape_gray_8dp)
                .into(holder.ivItem);
        holder.ivItem.setTag(com.torderix.msx.uiwidget.R.id.tag_position,position);
        // The listener field is read at tap time, so it may be set after binding; the position
        // reported is the one captured when this bind ran.
        holder.ivItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBannerListener!=null){
                    mBannerListener.onClick(position);
                }
            }
        });
        //广告图 根据每个主界面运营设置的广告展示样式来改变展示的宽高和比例
        if (mWidth!=0){
            // Replaces the half-screen params set in the holder constructor, so mWidth and mHeight
            // take precedence over the computed width whenever the three-argument constructor was
            // used.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWidth, mHeight);
            holder.ivItem.setLayoutParams(layoutParams);
        }
    }

    public void setBannerListener(AdBannerListener mBannerListener) {
        this.mBannerListener = mBannerListener;
    }

    public interface AdBannerListener {
        void onClick(int position);
    }

    static class AdBannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItem;

        private AdBannerViewHolder(View itemView) {
            super(itemView);
            ivItem = (ImageView) itemView.findViewById(R.id.image_ad_banner);
            // The cast requires the parent of image_ad_banner in the layout to be a FrameLayout;
            // any other parent throws ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivItem.getLayoutParams();

            //2张宽带高的广告图
            layoutParams.width = (ToolBox.getDisplayWith() - ToolBox.dip2px(30)) / 2;

            // Width is half of the display width after subtracting 30 dp converted by
            // ToolBox.dip2px. On a 1080-pixel display where 30 dp is 90 pixels, each image is
            // (1080 - 90) / 2 = 495 pixels wide; the height stays as the layout defines it.
            ivItem.setLayoutParams(layoutParams);
        }
    }
}
