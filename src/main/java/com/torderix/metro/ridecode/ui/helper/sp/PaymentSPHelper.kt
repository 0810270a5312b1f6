/*
 * Keeps one ChannelSequenceV2Entity in SPUtils preferences as Gson JSON under
 * SPConstants.Payment.SP_PAY_WAY_ENTITY. putPayWayEntity overwrites the stored text, and
 * getPayWayEntity parses it back into a new object.
 */
package com.torderix.metro.ridecode.ui.helper.sp

import com.blankj.utilcode.util.SPUtils
import com.torderix.metro.ridecode.ui.entity.response.ChannelSequenceV2Entity
import com.google.gson.Gson

internal object PaymentSPHelper {

    /**
     * 存
     */
    fun putPayWayEntity(entity: ChannelSequenceV2Entity? = null) {
        Gson().toJson(entity).apply {
            SPUtils.getInstance().put(SPConstants.Payment.SP_PAY_WAY_ENTITY, this)
        }
    }

    /**
     * 取
     */
    fun getPayWayEntity(): ChannelSequenceV2Entity? {
        val jsonStr = SPUtils.getInstance().getString(SPConstants.Payment.SP_PAY_WAY_ENTITY)
        // When nothing has been stored yet, this returns null without calling Gson.
        if (jsonStr.isNullOrEmpty()) {
            return null
        }
        return Gson().fromJson(jsonStr, ChannelSequenceV2Entity::class.java)
    }
}
