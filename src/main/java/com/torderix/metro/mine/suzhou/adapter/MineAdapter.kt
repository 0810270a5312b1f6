/*
 * Binds a mixed list of GridItem and ExpandItem entries into grid cells. Each entry's getItemType
 * picks a view type registered in init. Both types use one layout, so only the binding differs: a
 * menu cell shows the item's name and an icon loaded by Glide, and the expand cell shows a fixed
 * icon and a label that depends on isExpanded.
 */
package com.torderix.metro.mine.suzhou.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.torderix.metro.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class MineAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Both view types share the same layout resource.
     */
    init {
        addItemType(GridItemType.COMMON_ITEM, R.layout.mine_suzhou_grid_menu_item_view)
        addItemType(GridItemType.EXPAND_ITEM, R.layout.mine_suzhou_grid_menu_item_view)
    }

    /**
     * Dispatch is on the holder's view type, and the entry's class is checked as well. A GridItem
     * whose moduleItemV3 is null sets nothing, so a recycled cell keeps its previous title and
     * icon.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            GridItemType.COMMON_ITEM -> {
                if (item is GridItem) {
                    item.moduleItemV3?.let {
                        helper.setText(R.id.tv_item_title, it.itemName)
                        val icon = helper.getView<ImageView>(R.id.iv_item_icon)
                        Glide.with(icon.context).load(it.itemIcon).placeholder(R.drawable.mine_menu_default_icon).into(icon)
                    }
                }
            }
            GridItemType.EXPAND_ITEM -> {
                if (item is ExpandItem) {
                    // Shows "collapse" (点击收起) when expanded and "expand more" (展开更多) otherwise.
                    helper.setText(R.id.tv_item_title, if (item.isExpanded) "点击收起" else "展开更多")
                    helper.getView<ImageView>(R.id.iv_item_icon).setImageResource(R.drawable.mine_suzhou_expand_icon)
                }
            }
        }
    }
}
