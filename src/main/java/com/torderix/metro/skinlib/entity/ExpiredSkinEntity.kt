package com.torderix.metro.skinlib.entity

import com.torderix.metro.skinlib.constants.SkinItemType
import com.chad.library.adapter.base.entity.MultiItemEntity

data class ExpiredSkinEntity(val count: Int) : MultiItemEntity {

    override fun getItemType(): Int = SkinItemType.EXPIRED_SKIN_ITEM
}
