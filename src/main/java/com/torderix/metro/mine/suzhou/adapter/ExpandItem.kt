/*
 * A list entry for the expand or collapse cell; isExpanded can change so that its label can flip.
 */
package com.torderix.metro.mine.suzhou.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ExpandItem(var isExpanded: Boolean = false) : MultiItemEntity {
    override fun getItemType(): Int = GridItemType.EXPAND_ITEM
}
