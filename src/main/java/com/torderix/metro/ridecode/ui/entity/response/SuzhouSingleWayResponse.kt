/*
 * Describes whether the user is inside a metro station and, if so, the trip number, entry line,
 * entry station, entry time and latest exit time. Gson reads it from the snake_case JSON keys
 * named in each annotation, and every field is nullable.
 */
package com.torderix.metro.ridecode.ui.entity.response

import com.google.gson.annotations.SerializedName

data class SuzhouSingleWayResponse(

    // 当前用户是否在站内(true:在站内,false:不在站内) 进站为true、出站为false
    @SerializedName("has_in")
    val hasIn: Boolean?,

    // 用户 userId
    @SerializedName("user_id")
    val userId: String?,

    // 行程编号
    @SerializedName("trip_no")
    val tripNo: String?,

    // 进站线路编号
    @SerializedName("line_no")
    val lineNo: String?,

    // 进站线路名称
    @SerializedName("line_name")
    val lineName: String?,

    // 进站站点编号
    @SerializedName("station_no")
    val stationNo: String?,

    // 进站站点名称
    @SerializedName("station_name")
    val stationName: String?,

    // 进站时间
    @SerializedName("in_time")
    val inTime: String?,

    // 允许出站时间
    @SerializedName("out_time_limit")
    val outTimeLimit: String?
)
