/*
 * Draggable grid adapter that shows each ModuleItemV3 as a title and an icon. convert runs for
 * each bound cell, setting the item name and loading the icon URL through Glide. A default menu
 * icon fills the image view until the load finishes.
 */
package com.torderix.metro.homebusiness_common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness_common.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BwtMineGridAdapter extends BaseItemDraggableAdapter<ModuleItemV3, BaseViewHolder> {
    public BwtMineGridAdapter(List<ModuleItemV3> data) {
        super(R.layout.mine_business_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleItemV3 item) {
        TextView tvItemTitle = helper.getView(R.id.mine_tv_item_title);
        tvItemTitle.setText(item.getItemName());

        ImageView imageView = helper.getView(R.id.mine_iv_item_icon);
        Glide.with(imageView.getContext()).load(item.getItemIcon()).placeholder(R.drawable.mine_business_menu_default_icon).into(imageView);
    }
}
