/*
 * Lists card-bag entries with icon, title and a count. Counts come from a map that setCountMap
 * supplies, keyed by each item's utility code. Login state, read from UserManager on every bind,
 * decides whether a count is shown.
 */
package com.torderix.metro.homebusiness_common.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.homebusiness_common.model.CouponsData;
import com.torderix.metro.sharedata.UserManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineBusinessCardBagAdapter extends BaseQuickAdapter<ModuleItemV3, BaseViewHolder> {

    /**
     * Starts empty, so logged-in rows show the zero count until counts arrive. setCountMap
     * replaces the whole map and redraws every row.
     */
    private Map<String, CouponsData> mCountMap = new HashMap<>();

    public MineBusinessCardBagAdapter(List<ModuleItemV3> data) {
        super(R.layout.recycler_view_card_bag_item, data);
    }

    public void setCountMap(Map<String, CouponsData> countMap) {
        mCountMap = countMap;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, ModuleItemV3 item) {
        if (item == null) return;

        ImageView ivIcon = holder.getView(R.id.icon_iv);
        TextView txtTitle = holder.getView(R.id.title_tv);
        TextView txtCount = holder.getView(R.id.count_tv);
        Glide.with(holder.itemView.getContext()).load(item.getItemIcon()).apply(RequestOptions.placeholderOf(R.mipmap.album_ic_default)).into(ivIcon);
        txtTitle.setText(item.getItemName());
        // Logged-out rows show a placeholder dash pair and return before any click listener is
        // set.
        if (!UserManager.getInstance(holder.itemView.getContext()).isLogin()) {
            txtCount.setText("--");
            return;
        } else {
            // The count defaults to zero with the unit suffix. It is replaced by the map's total
            // only when an entry for the utility code exists with a non-empty total, so a total of
            // 3 shows 3 with the same suffix. A null map keeps the zero.
            txtCount.setText("0张");
            if (mCountMap != null) {
                CouponsData couponsData = mCountMap.get(item.getUtilityCode());
                if (couponsData != null && !TextUtils.isEmpty(couponsData.getTotal())) {
                    txtCount.setText(couponsData.getTotal() + "张");
                }
            }
        }

        holder.itemView.setOnClickListener(v -> {
            RouterUtil.navigateByModuleItemV3(holder.itemView.getContext(), item);
        });
    }
}
