/*
 * Binds each ShowChannelInfo to one cashier_item_channel row through BaseQuickAdapter's convert,
 * which runs each time a row is bound.
 */
package com.torderix.metro.cashier.business.cashierpay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torderix.metro.cashier.R;
import com.torderix.metro.cashier.api.entity.ShowChannelInfo;

import java.util.List;

/**
 * 支付方式列表：name, discount or not-usable note, logo; channels that can't pay are dimmed.
 */
public class ChannelListAdapter extends BaseQuickAdapter<ShowChannelInfo, BaseViewHolder> {

    public ChannelListAdapter(Context context, List<ShowChannelInfo> data) {
        super(R.layout.cashier_item_channel, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShowChannelInfo item) {
        helper.setText(R.id.tv_channel_name, item.getName());
        // The description depends on canPay: payable entries show discountDesc, others show
        // notSupportDesc.
        String desc = item.getCanPay() ? item.getDiscountDesc() : item.getNotSupportDesc();
        helper.setText(R.id.tv_channel_desc, desc == null ? "" : desc);
        // A null or empty description is set to GONE, so the text view takes no space in the row.
        helper.getView(R.id.tv_channel_desc).setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        SimpleDraweeView logo = helper.getView(R.id.sdv_channel_logo);
        if (!TextUtils.isEmpty(item.getLogoUrl())) {
            logo.setImageURI(Uri.parse(item.getLogoUrl()));
        }
        // Both branches set alpha, so a recycled row once dimmed to 0.4 returns to full opacity
        // when bound to a payable entry.
        helper.itemView.setAlpha(item.getCanPay() ? 1f : 0.4f);
    }
}
