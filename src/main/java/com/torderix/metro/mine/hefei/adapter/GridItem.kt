/*
 * Grid entry that wraps one menu module; if the module is null, MineAdapter leaves the bound view
 * unchanged.
 */
package com.torderix.metro.mine.hefei.adapter

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.chad.library.adapter.base.entity.MultiItemEntity

data class GridItem(val moduleItemV3: ModuleItemV3?) : MultiItemEntity {
    override fun getItemType(): Int {
        return GridItemType.COMMON_ITEM
    }
}
