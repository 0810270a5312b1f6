/*
 * Shows a marketing image card whose height follows an aspect ratio taken from the data and which
 * has two tap areas, left and right, each with its own link. The adapter-facing bindData stores
 * the group row in mData. It forwards to the MarketingItemData overload only for
 * TYPE_MARKETING_IMG rows that carry marketing data. The overload sizes and loads the rounded
 * image and then wires both tap areas. Each area reports through TabGoodsAdapter.clickUmeng,
 * navigates via Router when its link is set, and calls onClickItemTrack.
 */
package com.torderix.business.adapter.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.model.BaseGoodsItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.MarketingItemData;
import com.torderix.business.utils.RoundedCornersTransform;
import com.torderix.business.utils.ToolBox;
import com.torderix.businesslib.R;
import com.torderix.router.Router;

public class RecommendMarketingImgHolder extends TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> {
    public static int LAYOUT = R.layout.home_business_item_recommend_markting_img_layout;
    private final ImageView imageGoodsPic;
    private final LinearLayout llMarketContainer;
    private final View viewMarketLeft;
    private final View viewMarketRight;

    public RecommendMarketingImgHolder(View itemView) {
        super(itemView);
        imageGoodsPic = itemView.findViewById(R.id.view_market_pic);
        llMarketContainer = itemView.findViewById(R.id.ll_market_container);
        viewMarketLeft = itemView.findViewById(R.id.view_market_left);
        viewMarketRight = itemView.findViewById(R.id.view_market_right);
    }

    @Override
    public void bindData(GoodsModelGroupData data, int position) {
        this.mData = data;
        // Other row types, or a missing marketing object, leave the view as it was last bound.
        if (data.recommendType == BaseGoodsItemData.TYPE_MARKETING_IMG) {
            MarketingItemData mMarketing = data.marketing;
            if (mMarketing == null) {
                return;
            }
            bindData(mMarketing);
        }
    }

    public void bindData(MarketingItemData mMarketingItemData) {
        // scale is width divided by height; a missing or unparsable value keeps 1, which gives a
        // square image.
        float scale = 1;
        if (mMarketingItemData.scale != null) {
            try {
                scale = Float.parseFloat(mMarketingItemData.scale);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        FrameLayout.LayoutParams pil = (FrameLayout.LayoutParams) imageGoodsPic.getLayoutParams();
        // The height is half of the screen width minus 30 dp, divided by scale. For example, a
        // 1080 px screen where 30 dp is 90 px gives (1080 − 90) / 2 = 495 px, and a scale of 1.5
        // turns that into 330 px.
        pil.height = (int) ((ToolBox.getDisplayWith() - ToolBox.dip2px(30)) / 2 / scale);
        imageGoodsPic.setLayoutParams(pil);
        // The container gets the same params object, so its size always matches the image.
        llMarketContainer.setLayoutParams(pil);

        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(itemView.getContext(), ToolBox.dip2px(itemView.getContext(), 8));
        roundedCornersTransform.setNeedCorner(true, true, true, true);

        Glide.with(itemView).load(mMarketingItemData.icon)
                .transform(roundedCornersTransform)
                .placeholder(R.drawable.home_business_bg_shape_top_gray_8dp)
                .into(imageGoodsPic);

        // The left area opens appGoodsUrl and reports the whole row; the report is sent even when
        // the link is empty.
        viewMarketLeft.setOnClickListener(v -> {
            String link = mMarketingItemData.appGoodsUrl;
            TabGoodsAdapter.clickUmeng(mData);
            if (!TextUtils.isEmpty(link)) {
                Router.getInstance().buildWithUrl(link).navigation(itemView.getContext());
            }
            onClickItemTrack(v);
        });

        // The right area opens appGoodsUrl4Two and sends its own clickBuried4Two event, only when
        // that value is set on the row's marketing data.
        viewMarketRight.setOnClickListener(v -> {
            String link = mMarketingItemData.appGoodsUrl4Two;
            if (mData != null && mData.marketing != null && !TextUtils.isEmpty(mData.marketing.clickBuried4Two)) {
                MarketingItemData marketingItemData = mData.marketing;
                TabGoodsAdapter.clickUmeng(marketingItemData.clickBuried4Two, null);
            }

            if (!TextUtils.isEmpty(link)) {
                Router.getInstance().buildWithUrl(link).navigation(itemView.getContext());
            }
            onClickItemTrack(v);
        });
    }
}
