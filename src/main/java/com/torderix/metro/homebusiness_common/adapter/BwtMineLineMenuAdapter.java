/*
 * Draggable one-line menu list: each row shows its item name and, only when an icon URL is
 * present, an icon loaded through Glide with a default icon as placeholder.
 */
package com.torderix.metro.homebusiness_common.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.homebusiness_common.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BwtMineLineMenuAdapter extends BaseItemDraggableAdapter<ModuleItemV3, BaseViewHolder> {
    public BwtMineLineMenuAdapter(List<ModuleItemV3> data) {
        super(R.layout.mine_business_line_menu_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleItemV3 item) {
        TextView tvItemTitle = helper.getView(R.id.mine_tv_item_title);
        tvItemTitle.setText(item.getItemName());
        // Resets the title to full opacity on every bind, so a recycled row never keeps an alpha
        // set earlier.
        tvItemTitle.setAlpha(1.0f);

        ImageView imageView = helper.getView(R.id.mine_iv_item_icon);
        // An empty icon URL hides the icon with GONE so the title takes its room. The other branch
        // sets VISIBLE again for rows that were hidden before.
        if (TextUtils.isEmpty(item.getItemIcon())){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(item.getItemIcon()).placeholder(R.drawable.mine_business_menu_default_icon).into(imageView);
        }
    }
}
