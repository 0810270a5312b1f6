/*
 * Binds each menu module item to one row of a draggable list, loading its icon from the item's
 * icon address with Glide and showing a shortened name. Drag support comes from the base adapter,
 * so this class only fills in a single row.
 */
package com.torderix.metro.homebusiness.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BWTHomeMenuEditAdapter extends BaseItemDraggableAdapter<ModuleItemV3, BaseViewHolder> {
    public BWTHomeMenuEditAdapter(int layoutResId, List<ModuleItemV3> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleItemV3 item) {
        ImageView ivMenuIcon = helper.getView(R.id.iv_item_icon);
        Glide.with(mContext).load(item.getItemIcon()).into(ivMenuIcon);
        // 名称超过4个字时截断显示
        String itemName = item.getItemName();
        // A six-character name keeps its first four characters plus "...", while names of four
        // characters or fewer, empty names and null names pass through unchanged.
        if (!TextUtils.isEmpty(itemName) && itemName.length() > 4) {
            itemName = itemName.substring(0, 4) + "...";
        }
        helper.setText(R.id.tv_item_name,itemName);
    }
}
