/*
 * Holds the pre-validation result, mapped from JSON by Gson: balance, pay type, refresh timing,
 * health-code state and reject details, plus a private list of sign records. The metro and tram
 * queries pass a fixed service id to one of two private checks. Each check scans that list for an
 * entry with a matching service id.
 */
package com.torderix.metro.ridecode.core._data.entity.result

import com.google.gson.annotations.SerializedName

data class PreValidateResult(
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("balance")
    var balance: String? =null,
    @SerializedName("icon_url")
    var iconUrl: String? =null,
    @SerializedName("times")
    var times: String? = null,
    @SerializedName("pay_type")
    var payType: String? =null,
    @SerializedName("duration")
    var duration: Int? = null,
    @SerializedName("refresh_time")
    var refreshTime: String? =null,
    var needRefresh: Boolean = true,
    @SerializedName("health_qrcode_errmsg")
    var healthQrcodeErrMsg:String? =null,
    @SerializedName("health_qrcode_state")
    var healthQrcodeState:String? =null,
    @SerializedName("health_qrcode_errcode")
    var healthQrcodeErrCode:String? =null,
    var pass:Boolean? =null,
    @SerializedName("reject_code")
    var rejectCode: String? = null,
    @SerializedName("reject_msg")
    var rejectMsg: String? = null,
    // 分段计费
    @SerializedName("charge_sequences")
    private var chargeSequences: ChargeSequences? = null,
    //签约信息
    @SerializedName("sign_info_list")
    private val signInfoList: List<PaymentSignInfo>? = null,
    // 创建时间
    var createDataTime: String? = null){
    companion object {
        /**
         * Service ids matched against each PaymentSignInfo.service_id; the metro methods pass this
         * one and the tram methods pass the next.
         */
        private const val SERVICE_ID_METRO = "01"
        private const val SERVICE_ID_TRAM = "12"
    }
    fun usableMetro(): Boolean {
        return checkUsable(SERVICE_ID_METRO)
    }


    fun signedMetro(): Boolean {
        return checkSigned(SERVICE_ID_METRO)
    }


    fun usableTram(): Boolean {
        return checkUsable(SERVICE_ID_TRAM)
    }

    fun signedTram(): Boolean {
        return checkSigned(SERVICE_ID_TRAM)
    }

    /**
     * True as soon as any entry carries the service id, whatever its sign flag; a null or empty
     * list, or no match, gives false.
     */
    private fun checkUsable(serviceId: String): Boolean {
        signInfoList?.let {
            if (signInfoList.isEmpty()) return false
            for (signInfo in it) {
                if (serviceId == signInfo.service_id) return true
            }
        }
        return false
    }

    /**
     * Returns the sign flag of the first entry whose service id matches, so later duplicates are
     * ignored; a null or empty list, or no match, gives false.
     */
    private fun checkSigned(serviceId: String): Boolean {
        signInfoList?.let {
            if (signInfoList.isEmpty()) return false
            for (signInfo in it) {
                if (serviceId == signInfo.service_id) return signInfo.sign
            }
        }
        return false
    }
}
