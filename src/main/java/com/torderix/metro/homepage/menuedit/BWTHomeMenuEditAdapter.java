/*
 * Drag-enabled grid adapter that shows each ModuleItemV3 as an icon loaded with Glide and a name
 * capped at four characters.
 */
package com.torderix.metro.homepage.menuedit;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torderix.metro.R;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BWTHomeMenuEditAdapter extends BaseItemDraggableAdapter<ModuleItemV3, BaseViewHolder> {
    public BWTHomeMenuEditAdapter(int layoutResId, List<ModuleItemV3> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleItemV3 item) {
        ImageView imageView = helper.getView(R.id.iv_item_icon);
        Glide.with(mContext).load(item.getItemIcon()).into(imageView);

        String itemName = item.getItemName();
        // A six-character name shows its first four characters plus "...", seven in all; empty or
        // null names and names of four characters or fewer pass through unchanged.
        if (!TextUtils.isEmpty(itemName) && itemName.length() > 4) {
            itemName = itemName.substring(0, 4) + "...";
        }

        helper.setText(R.id.tv_item_name, itemName);
    }
}
