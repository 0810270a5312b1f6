package com.torderix.metro.homepage.browsemode.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torderix.metro.basebiz.api.entity.ModuleItemV3

/**
 * A menu of the browse-mode page, as a list item of type 0.
 */
class ModuleItemV3Data : MultiItemEntity {
    var itemName: String? = null
    var itemIcon: String? = null
    var itemUrl: String? = null

    fun toSelf(item: ModuleItemV3): ModuleItemV3Data {
        itemName = item.itemName
        itemIcon = item.itemIcon
        itemUrl = item.itemUrl
        return this
    }

    override fun getItemType(): Int = 0
}
