/*
 * Binds one goods item into a card with an image, a title, a price and two optional promotion
 * labels, and routes taps to the item's app URL. bindData reads the GoodsItemData from the group
 * row and returns early when it is null, so a recycled view keeps its earlier content. A click
 * navigates through Router only when the URL is non-empty. Either way it then reports through
 * onClickItemTrack and TabGoodsAdapter.clickUmeng.
 */
package com.torderix.business.adapter.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.model.GoodsItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.utils.ToolBox;
import com.torderix.businesslib.R;
import com.torderix.metro.logger.Logger;
import com.torderix.router.Router;
import com.google.android.material.imageview.ShapeableImageView;

public class NewGoodsHolder extends TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> {

    private final ShapeableImageView mShapeableImageView;
    private final TextView titleTv;
    private final TextView priceTv;
    private final TextView discountsTv;
    private final TextView discountsRidecodeTv;

    public NewGoodsHolder(View itemView) {
        super(itemView);
        mShapeableImageView = itemView.findViewById(R.id.goods_iv);
        titleTv = itemView.findViewById(R.id.goods_title_tv);
        priceTv = itemView.findViewById(R.id.goods_price_tv);
        discountsTv = itemView.findViewById(R.id.goods_discounts_tv);
        discountsRidecodeTv = itemView.findViewById(R.id.goods_discounts_ridecode_tv);
    }

    @Override
    public void bindData(GoodsModelGroupData mData, int position) {
        GoodsItemData mGoodsItemData = mData.goods;
        if (mGoodsItemData == null) {
            return;
        }
        // The listener captures this bind's item and row, and each bind replaces it, so a recycled
        // card never opens the previous item's link.
        itemView.setOnClickListener((v) -> {
            String appGoodsUrl = mGoodsItemData.appGoodsUrl;
            if (!TextUtils.isEmpty(appGoodsUrl)) {
                Router.getInstance().buildWithUrl(appGoodsUrl)
                        .navigation(itemView.getContext());
            }
            onClickItemTrack(v);
            TabGoodsAdapter.clickUmeng(mData);
        });
        Glide.with(itemView).load(mGoodsItemData.icon)
                .placeholder(R.drawable.home_business_bg_shape_top_gray_8dp)
                .into(mShapeableImageView);
        titleTv.setText(mGoodsItemData.title);

        // An empty price is written back into the model as "0.0", so later binds parse it
        // directly; an unparsable price is logged and shown as 0.
        Float priceF = 0F;
        try {
            if (TextUtils.isEmpty(mGoodsItemData.price)) {
                mGoodsItemData.price = "0.0";
            }
            priceF = Float.parseFloat(mGoodsItemData.price);
        } catch (NumberFormatException e) {
            Logger.e("NewGoodsHolder", "NumberFormatException: " + e.getMessage());
        }
        // The parsed price goes through ToolBox.percentFloatString with 100 and 2 before display.
        priceTv.setText(String.format("%s", ToolBox.percentFloatString(priceF, 100, 2)));
        // Each promotion label is set to GONE when its text is empty, so it takes no space in the
        // card rather than showing as a blank label.
        discountsTv.setVisibility(TextUtils.isEmpty(mGoodsItemData.discountShowContent) ? View.GONE : View.VISIBLE);
        discountsTv.setText(mGoodsItemData.discountShowContent);
        discountsRidecodeTv.setVisibility(TextUtils.isEmpty(mGoodsItemData.marketingGiftTitle) ? View.GONE : View.VISIBLE);
        discountsRidecodeTv.setText(mGoodsItemData.marketingGiftTitle);
    }
}
