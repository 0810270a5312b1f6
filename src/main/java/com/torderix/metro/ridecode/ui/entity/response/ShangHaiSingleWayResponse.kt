package com.torderix.metro.ridecode.ui.entity.response

import com.google.gson.annotations.SerializedName

/**
 * 上海单程票信息/未出站记录
 */
data class ShangHaiSingleWayResponse(
    @SerializedName("has_in")
    val hasIn: Boolean?,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("trip_no")
    val tripNo: String?,
    @SerializedName("line_no")
    val lineNo: String?,
    @SerializedName("line_name")
    val lineName: String?,
    @SerializedName("station_no")
    val stationNo: String?,
    @SerializedName("station_name")
    val stationName: String?,
    @SerializedName("in_time")
    val inTime: String?,
    @SerializedName("out_time_limit")
    val outTimeLimit: String?
)
