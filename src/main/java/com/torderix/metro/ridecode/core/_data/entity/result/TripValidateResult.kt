/*
 * Holds one ride-code validation reply, which Gson fills by matching the snake_case JSON keys
 * named in each @SerializedName to these properties. pass and createDataTime carry no annotation,
 * so Gson matches them only by their own property names. Every property is nullable, so a caller
 * must handle a key that is missing or sent as null.
 */
package com.torderix.metro.ridecode.core._data.entity.result

import com.google.gson.annotations.SerializedName

/**
 * 乘车码状态验证
 */
data class TripValidateResult(
    /**
     * 用户id
     */
    @SerializedName("user_id")
    var userId: String? = null,

    /**
     * 检查是否合法
     */
    @SerializedName("trip_validate_res")
    var tripValidateRes: Boolean? = false,

    /**
     * 持续时间
     */
    @SerializedName("duration")
    var duration: Int? = null,

    /**
     * 健康码错误信息
     */
    @SerializedName("health_qrcode_errmsg")
    var healthQrcodeErrMsg: String? = null,

    /**
     * 对应当前的健康码状态
     */
    @SerializedName("health_qrcode_state")
    var healthQrcodeState: String? = null,

    /**
     * 健康码错误码
     */
    @SerializedName("health_qrcode_errcode")
    var healthQrcodeErrCode: String? = null,

    /**
     * 是否可以过闸
     */
    var pass: Boolean? = null,

    /**
     * 拒绝码,在不能过闸的时候会返回对应信息
     */
    @SerializedName("reject_code")
    var rejectCode: String? = null,

    /**
     * 拒绝提示信息,在不能过闸的时候会返回对应信息
     */
    @SerializedName("reject_msg")
    var rejectMsg: String? = null,

    /**
     * 数据创建时间
     */
    var createDataTime: String? = null
) {
    /**
     * Lists all ten properties in declaration order, in the same ClassName(name=value, ...) form a
     * data class generates.
     */
    override fun toString(): String = "TripValidateResult(userId=$userId, " +
            "tripValidateRes=$tripValidateRes, duration=$duration, healthQrcodeErrMsg=$healthQrcodeErrMsg, " +
            "healthQrcodeState=$healthQrcodeState, healthQrcodeErrCode=$healthQrcodeErrCode, " +
            "pass=$pass, rejectCode=$rejectCode, rejectMsg=$rejectMsg, createDataTime=$createDataTime)"
}
