/*
 * Wraps one nullable ModuleItemV3 as a COMMON_ITEM entry for MineAdapter; a null item leaves its
 * cell unbound.
 */
package com.torderix.metro.mine.suzhou.adapter

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.chad.library.adapter.base.entity.MultiItemEntity

data class GridItem(val moduleItemV3: ModuleItemV3?) : MultiItemEntity {
    override fun getItemType(): Int = GridItemType.COMMON_ITEM
}
