/*
 * Gson-mapped body of the settings list response. It holds the category rows under msg_auth_list
 * plus top and bottom tip texts, which the presenter places around the system switch and category
 * blocks, falling back to built-in strings when these are empty.
 */
package com.solvaza.privacy.push.entity

import com.google.gson.annotations.SerializedName

class PushConfigItemEntity {
    /**
     * 用户ID
     */
    @SerializedName("user_id")
    var userId: String? = null

    /**
     * 城市ID
     */
    @SerializedName("city_id")
    var cityId: String? = null

    /**
     * 业务ID
     */
    @SerializedName("service_id")
    var serviceId: String? = null

    /**
     * 数据配置
     */
    @SerializedName("msg_auth_list")
    var config: MutableList<PushConfigShowEntity>? = null

    /**
     * Replaces the default text under the system switch when non-empty.
     */
    @SerializedName("top_tips")
    var topTips: String? = null

    @SerializedName("bottom_tips")
    var bottomTips: String? = null

    override fun toString(): String {
        return "PushConfigItemEntity{" +
                "userId='" + userId + '\''.toString() +
                ", cityId='" + cityId + '\''.toString() +
                ", serviceId='" + serviceId + '\''.toString() +
                ", config=" + config +
                ", mTopTips='" + topTips + '\''.toString() +
                ", mBottomTips='" + bottomTips + '\''.toString() +
                '}'.toString()
    }
}
