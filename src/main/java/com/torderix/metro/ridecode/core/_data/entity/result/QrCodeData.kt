/*
 * Holds the QR code payload, icon, format and error or health-code fields, and a refresh time kept
 * above zero.
 */
package com.torderix.metro.ridecode.core._data.entity.result

import com.google.gson.annotations.SerializedName

/***
 * 二维码参数
 */
data class QrCodeData(
    var qrcode_data:String?=null,
    var icon_url:String?=null,
    var qrcodeFormat:String?=null,
    var errorMsg:String?=null,
    @SerializedName("health_qrcode_errmsg")
    var healthQrcodeErrMsg:String? =null,
    @SerializedName("health_qrcode_state")
    var healthQrcodeState:String? =null,
    @SerializedName("health_qrcode_errcode")
    var healthQrcodeErrCode:String? =null
){

    var refresh_time:Int =0
        set(value) {
            // For example, 0 or -5 is stored as 30 and 45 stays 45; the initial 0 bypasses this
            // setter.
            field = if( value <= 0){//特殊处理0 为30秒
                30
            }else{
                value
            }
        }


}
