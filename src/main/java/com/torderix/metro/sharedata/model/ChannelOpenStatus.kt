/*
 * Gson-mapped record of a channel's opening status. Every field is nullable, so any key missing
 * from the JSON comes through as null.
 */
package com.torderix.metro.sharedata.model

import com.google.gson.annotations.SerializedName

data class ChannelOpenStatus(
    @SerializedName("business_type")
    val businessType: Int?,
    @SerializedName("city_id")
    val cityId: Int?,
    @SerializedName("create_time")
    val createTime: String?,
    @SerializedName("op_id")
    val opId: String?,
    @SerializedName("open_time")
    val openTime: String?,
    @SerializedName("service_id")
    val serviceId: String?,
    val status: Int?,
    @SerializedName("tsp_app_id")
    val tspAppId: String?,
    @SerializedName("union_id")
    val unionId: String?,
    @SerializedName("update_time")
    val updateTime: String?
)
