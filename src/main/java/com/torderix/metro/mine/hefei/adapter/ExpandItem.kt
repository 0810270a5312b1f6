/*
 * Grid entry for the expand or collapse toggle; isExpanded selects the label that MineAdapter
 * shows.
 */
package com.torderix.metro.mine.hefei.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ExpandItem(var isExpanded: Boolean = false) : MultiItemEntity {
    override fun getItemType(): Int {
        return GridItemType.EXPAND_ITEM
    }
}
