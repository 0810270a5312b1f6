/*
 * Saves a list of BusinessInfoListResponse.Data as Gson JSON in SPUtils under sp_user_business and
 * restores it as a list. It returns null when nothing is stored.
 */
package com.torderix.metro.ridecode.ui.helper.sp

import com.blankj.utilcode.util.SPUtils
import com.torderix.metro.ridecode.ui.entity.response.BusinessInfoListResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal object UserBusinessSPHelper {

    /**
     * 存 sp_user_business
     */
    fun putUserBusinessEntity(entity: List<BusinessInfoListResponse.Data>? = null) {
        Gson().toJson(entity).apply {
            SPUtils.getInstance().put(SPConstants.Payment.SP_USER_BUSINESS_ENTITY, this)
        }
    }

    /**
     * 取 sp_user_business
     */
    fun getUserBusinessEntity(): List<BusinessInfoListResponse.Data>? {
        val jsonStr = SPUtils.getInstance().getString(SPConstants.Payment.SP_USER_BUSINESS_ENTITY)
        if (jsonStr.isNullOrEmpty()) {
            return null
        }
        // The anonymous TypeToken keeps the element type past erasure; with the List class alone,
        // Gson would not build Data objects for the elements.
        val result: List<BusinessInfoListResponse.Data>? = Gson().fromJson(jsonStr, object : TypeToken<List<BusinessInfoListResponse.Data>>() {}.type)
        return result
    }
}
