/*
 * Models the ride-code display data returned by the server, with Gson mapping the JSON keys, and
 * derives employee status and a card number from the business-open list.
 */
package com.torderix.metro.ridecode.ui.entity.response

import com.google.gson.annotations.SerializedName

/**
 * 服务端返回的展码数据
 */

data class UserRideCardInfo(
    @SerializedName("employee_name")
    var employee_name:String? = null,
    var company:String? = null,
    var department:String? = null,
    var employee_id:String? = null,//员工id
    var employee_img:String? = null,//员工头像
    @SerializedName("business_open_list")
    var businessOpenList: List<BusinessOpenData>?,//企业通
) {

    /**
     * 是否是企业用户
     */
    fun isEmployee(): Boolean {
        // Returns true as soon as any entry reports isEmployee; a null or empty list gives false.
        businessOpenList?.let {
            for (data in it) {
                if (data.isEmployee()) {
                    return true
                }
            }
        }
        return false
    }

    fun getCardNo(): String? {
        return businessOpenList?.firstOrNull()?.card_no
    }
}
