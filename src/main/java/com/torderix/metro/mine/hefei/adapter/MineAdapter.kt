/*
 * Binds a mixed list of GridItem and ExpandItem entries into one grid. Both types use the same
 * item layout, so they differ only in how they are bound. Each row's view type comes from the
 * item's getItemType, and convert branches on that type to fill the title and the icon.
 */
package com.torderix.metro.mine.hefei.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.torderix.metro.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class MineAdapter(data: List<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(GridItemType.COMMON_ITEM, R.layout.mine_suzhou_grid_menu_item_view)
        addItemType(GridItemType.EXPAND_ITEM, R.layout.mine_suzhou_grid_menu_item_view)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // If an item's class does not match its view type, the is checks skip it and the view is
        // not bound.
        when (helper.itemViewType) {
            GridItemType.COMMON_ITEM -> {
                if (item is GridItem) {
                    // A null module skips binding, so a recycled view keeps its earlier title and
                    // icon.
                    item.moduleItemV3?.let {
                        helper.setText(R.id.tv_item_title, it.itemName)
                        val iv = helper.getView<ImageView>(R.id.iv_item_icon)
                        Glide.with(iv.context).load(it.itemIcon)
                            .placeholder(R.drawable.mine_menu_default_icon).into(iv)
                    }
                }
            }
            GridItemType.EXPAND_ITEM -> {
                if (item is ExpandItem) {
                    // The label reflects isExpanded only when the row is bound again.
                    helper.setText(R.id.tv_item_title, if (item.isExpanded) "点击收起" else "展开更多")
                    helper.getView<ImageView>(R.id.iv_item_icon)
                        .setImageResource(R.drawable.mine_suzhou_expand_icon)
                }
            }
        }
    }
}
