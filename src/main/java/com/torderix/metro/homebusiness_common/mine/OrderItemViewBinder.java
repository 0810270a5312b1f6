/*
 * Binds one order into a card for the orders banner. Each bind sets a click listener that records
 * a "c_click_" event with the binder's key and routes to the order's URL, and an exposure callback
 * that records a matching "c_show_" event. The card shows the product icon through Glide with a
 * placeholder, the order id, title, quantity and status, price and an optional discount line,
 * using "--" where a value is missing.
 */
package com.torderix.metro.homebusiness_common.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.business.utils.ToolBox;
import com.torderix.metro.eventtracking.BwtTraceManager;
import com.torderix.metro.eventtracking.entity.EventUploadType;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.model.OrderData;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.components.exposure.ExposureConstraintLayout;
import com.torderix.router.Router;
import com.google.android.material.imageview.ShapeableImageView;

public class OrderItemViewBinder implements ItemViewBinder<OrderData,OrderItemViewBinder.ViewHolder> {


    private final int mLayoutId;
    private String eventKey = "";
    /**
     * When true each card gets extra bottom padding.
     */
    private boolean showPoint = false;

    /**
     * A null or empty eventKey is replaced by the default key, so eventKey is never empty after
     * construction.
     */
    public OrderItemViewBinder(int layoutId, boolean showPoint, String eventKey) {
        mLayoutId = layoutId;
        this.showPoint = showPoint;
        this.eventKey = eventKey;
        if (TextUtils.isEmpty(eventKey)) {
            this.eventKey = "c_show_member_mine_order";
        }
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int type) {
        return new ViewHolder(inflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void bind(OrderData data, @NonNull ViewHolder holder, int pos, int count) {

        if (data == null) return;
        // Listeners are set on every bind, replacing those of the item a recycled holder showed
        // before, so each click routes by the current item's data.
        holder.itemView.setOnClickListener(v -> {

            if (!TextUtils.isEmpty(eventKey)) {
                BwtTraceManager.addEvent("c_click_".concat(eventKey), EventUploadType.cumulative);
            }

            Router.getInstance().buildWithUrl(data.getOrderUrl()).navigation(holder.itemView.getContext());
        });

        holder.rootviewCl.setExposureCallback(() -> {

            if (!TextUtils.isEmpty(eventKey)) {
                BwtTraceManager.addEvent("c_show_".concat(eventKey), EventUploadType.cumulative);
            }

        });

        // Padding is set on every bind, 14dp or zero, so a recycled card never keeps padding from
        // a different binder state.
        holder.rootviewCl.setPadding(0, 0, 0, showPoint ? ToolBox.dip2px(14) : 0);
        String iconUrl = data.getSpecIcon();
        Glide.with(holder.itemView.getContext())
                .load(iconUrl)
                .placeholder(R.mipmap.album_ic_default)
                .into(holder.iconIv);
        // A null id shows "--" after the label rather than the text "null".
        holder.orderIdTv.setText("订单号：" + (data.getId() == null ? "--" : data.getId()));
        holder.orderTitleTv.setText(data.getSpuTitle());

        // For example num 2 with status name S gives "数量*2 · S"; a null num and empty status give
        // "数量*-- · --".
        String orderCount = String.format("数量*%s · %s",data.getNum() == null ? "--" : String.valueOf(data.getNum()), !TextUtils.isEmpty(data.getStatusName()) ? data.getStatusName() : "--");

        holder.orderCountTv.setText(orderCount);
        if (data.getPrice()!=null){
            // The price goes through String.valueOf and Float.parseFloat, so its text must be
            // numeric; other text throws NumberFormatException out of bind.
            holder.orderPriceTv.setText("¥".concat(ToolBox.percentFloatString(Float.parseFloat(String.valueOf(data.getPrice())), 100f,2)));
        } else {
            holder.orderPriceTv.setText("¥ --");
        }
        // Reset on every bind so a recycled card doesn't keep the previous order's discount line;
        // INVISIBLE keeps its space, so cards with and without a discount keep the same height.
        holder.goodsDiscountLl.setVisibility(View.INVISIBLE);
        try {
            if (!TextUtils.isEmpty(data.getRideShowContent())) {
                holder.goodsDiscountTitle.setText(data.getRideShowContent());
                holder.goodsDiscountLl.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getStatus(String status) {
        String orderStatus = "";
        switch (status) {
            case "pending_payment":
                orderStatus = "待支付";
                break;
            case "paid":
            case "shiped":
            case "part_shiped":
                orderStatus = "待收货";
                break;
            case "completed":
                orderStatus = "已完成";
                break;
            case "refunded":
                orderStatus = "已退款";
                break;
            case "canceled":
                orderStatus = "已取消";
                break;

            default:
                break;
        }
        return orderStatus;
    }


    /**
     * Looks up each child view once per inflated card so bind only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ShapeableImageView iconIv;
        private final TextView orderIdTv;
        private final TextView orderTitleTv;
        private final TextView orderCountTv;
        private final TextView orderPriceTv;
        private final LinearLayout goodsDiscountLl;
        private final TextView goodsDiscountTitle;
        private final ExposureConstraintLayout rootviewCl;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootviewCl = itemView.findViewById(R.id.root_view);
            iconIv = itemView.findViewById(R.id.icon_siv);
            orderIdTv = itemView.findViewById(R.id.order_id_tv);
            orderTitleTv = itemView.findViewById(R.id.order_title_tv);
            orderCountTv = itemView.findViewById(R.id.order_count_tv);
            orderPriceTv = itemView.findViewById(R.id.order_price_tv);
            goodsDiscountTitle = itemView.findViewById(R.id.goods_discount_title);
            goodsDiscountLl = itemView.findViewById(R.id.goods_discount_ll);

        }
    }
}
