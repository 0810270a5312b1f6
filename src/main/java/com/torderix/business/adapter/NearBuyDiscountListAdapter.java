/*
 * Lists goods as rows with price and title text. The list comes from the constructor or from
 * setNewData, which swaps the reference and redraws every row.
 */
package com.torderix.business.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.model.NearbyShopItemData;
import com.torderix.business.utils.ToolBox;
import com.torderix.businesslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 近期购-限时优惠-商品列表适配器
 */
public class NearBuyDiscountListAdapter extends RecyclerView.Adapter<NearBuyDiscountListAdapter.NearBuyDiscountItemViewHolder> {

    public NearBuyDiscountListAdapter() {}

    /**
     * Field initializers run before this constructor body, so the given list replaces the empty
     * default.
     */
    public NearBuyDiscountListAdapter(List<NearbyShopItemData> nearbyShopItemDataList) {
        this.nearbyShopItemDataList = nearbyShopItemDataList;
    }

    /**
     * Defaults to an empty list; a null list from either the constructor or setNewData yields zero
     * rows.
     */
    private List<NearbyShopItemData> nearbyShopItemDataList = new ArrayList<>();

    public void setNewData(List<NearbyShopItemData> nearbyShopItemDataList) {
        this.nearbyShopItemDataList = nearbyShopItemDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NearBuyDiscountItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_business_item_near_by_shop_item_layout, parent, false);
        return new NearBuyDiscountItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NearBuyDiscountItemViewHolder holder, int position) {
        NearbyShopItemData itemData = nearbyShopItemDataList.get(position);
        holder.bindData(itemData, position);
    }

    @Override
    public int getItemCount() {
        return nearbyShopItemDataList == null ? 0 : nearbyShopItemDataList.size();
    }


    /**
     * Looks up the price and title views once per inflated row, so binding only has to set their
     * content.
     */
    public class NearBuyDiscountItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGoodsPrice;
        private TextView tvGoodsMsg;
        public NearBuyDiscountItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGoodsPrice = itemView.findViewById(R.id.tv_goods_price);
            tvGoodsMsg = itemView.findViewById(R.id.tv_goods_msg);
        }

        public void bindData(NearbyShopItemData data, int position) {

            // Both branches set visibility because holders are recycled; without the else branch,
            // a row with no price would show the previous item's price.
            if (data.price != null) {
                tvGoodsPrice.setVisibility(View.VISIBLE);
                // longValue drops any fraction before the price goes to
                // ToolBox.percentFloatMinString with 100 and 2, and the result is prefixed with
                // the ￥ sign.
                tvGoodsPrice.setText(String.format("￥%s", ToolBox.percentFloatMinString(data.price.longValue(), 100, 2)));
            } else {
                tvGoodsPrice.setVisibility(View.GONE);
            }
            tvGoodsMsg.setText(data.title);
        }
    }
}
