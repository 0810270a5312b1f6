/*
 * Holds one terminal ticket as parsed by Gson and derives display values from it: a shortened card
 * number, a two-digit voucher type mapped from the calculate type, a formatted validity window or
 * the remark, and whether the current time lies within that window. Both time fields are
 * millisecond strings. The formatting path turns bad values into 0, and the range check returns
 * false instead.
 */
package com.torderix.metro.ridecode.core._data.entity.result

import android.text.TextUtils
import com.torderix.metro.tools.TimeUtil
import com.google.gson.annotations.SerializedName

data class TermTicketEntity(
    /**
     *  终端票唯一id
     */
    @SerializedName("cardId")
    var cardId:String? = null,

    /**
     * 用户终端票的唯一id
     */
    @SerializedName("coupon_id")
    var couponId:String? = null,

    /**
     * 卡名称
     */
    @SerializedName("card_name")
    var cardName: String? = null,

    /**
     * 第三方虚拟票卡号
     */
    @SerializedName("third_ticket_no")
    var virtualCardNo:String? = null,

    /**
     * 计次类型
     * 61:单次计次
     * 63:期限票
     * 67:电子计次
     */
    @SerializedName("calculate_type")
    var calculateType:String? = null,

    /**
     *优惠券名称
     */
    @SerializedName("ticket_type_name")
    var ticketTypeName:String? = null,

    /**
     * 链接的url
     */
    @SerializedName("remote_url")
    var remoteUrl:String? = null,


    /**
     * 有效期开始时间（毫秒）
     */
    @SerializedName("effective_time")
    var effectiveTime: String? = null,


    /**
     * 有效期结束时间（毫秒）
     */
    @SerializedName("invalid_time")
    var invalidTime: String? = null,

    /**
     * 优惠券状态，0 时展示描述
     */
    @SerializedName("coupon_status")
    var couponStatus: Int? = -1,


    /**
     * 描述
     */
    @SerializedName("remark")
    var remark: String? = ""
){

    /**
     * 长度不小于19时去掉前18个字符
     */
    fun getCardNo(): String {
       return  truncateString(virtualCardNo)
    }

    /**
     * Keeps the last mapped value, so an unrecognised calculateType leaves whatever was there
     * before, or null.
     */
    private var voucherType:String? = null


    /**
     * 卡类型    01:单次计次, 03:期限票, 07:电子计次
     */
    fun getVoucherType():String?{
        // TextUtils.equals handles null, so a null calculateType matches no branch. For example,
        // "63" maps to "03".
        if(TextUtils.equals("61",calculateType)){//单次计次
            voucherType = "01"
        }else if(TextUtils.equals("63",calculateType)){//期限票
            voucherType = "03"
        }else if(TextUtils.equals("67",calculateType)){//电子计次
            voucherType = "07"
        }
        return voucherType
    }

    /**
     * 将long 转为格式化时间
     */
    fun getInvalidTimeFormat():String?{
        // Any status other than 0, including null and the default -1, gives "start-end" in the
        // pattern; only status 0 shows the remark.
        if(couponStatus == null || couponStatus != 0){
            return TimeUtil.getDateFormat(getEffectiveTimeLong(),"yyyy.MM.dd. HH:mm:ss") + "-" + TimeUtil.getDateFormat(getInvalidTimeLong(),"yyyy.MM.dd. HH:mm:ss")
        }else{
            return remark
        }
    }

    /**
     * 转为Long
     */
     private fun getInvalidTimeLong(): Long {
        try {
            // A null or non-numeric string yields 0, which is then formatted like any other
            // millisecond value.
            return invalidTime?.toLong()?:0
        } catch (e: NumberFormatException) {
          return 0
        }
    }


    /**
     * 转为Long
     */
    private fun getEffectiveTimeLong(): Long {
        try {
            return effectiveTime?.toLong()?:0
        } catch (e: NumberFormatException) {
            return 0
        }
    }

    /**
     * 时间是否有效
     */
    fun isTimeValidity(): Boolean {
        // Both times must be present and not "0". effectiveTime is checked for blank, but
        // invalidTime only for empty.
        return !effectiveTime.isNullOrBlank() && !invalidTime.isNullOrEmpty() && effectiveTime!="0" && invalidTime!="0"
    }


    /**
     * 从下标18开始截取（包括18）
     */
    private fun truncateString(input: String?): String {
            if(input.isNullOrBlank()){
                return ""
            }

            var openCardNo:String = input

            // For example, a 22-character input returns its last 4 characters, while an
            // 18-character input comes back unchanged.
            if (openCardNo.length >= 19) {
                // 截取下标 18 及后面的所有字符
                openCardNo = openCardNo.substring(18)
                return openCardNo
            } else {
                return openCardNo
            }

    }



    /**
     * 是否在当前时间内
     */
    fun isCurrentTimeInRange(): Boolean {
        // 当前时间
        val currentTime = System.currentTimeMillis()

        // The validity check runs first, so the non-null assertions below only see non-empty
        // strings; both bounds are inclusive.
        return if(!isTimeValidity()){
           false
        }else{
            return try {
                // 将字符串转换为 Long 类型
                val startTimeLong = effectiveTime!!.toLong()
                val endTimeLong = invalidTime!!.toLong()

                // 判断当前时间是否在区间内
                currentTime >= startTimeLong && currentTime <= endTimeLong
            } catch (e: Exception) {
                // A parse failure lands here, for example a whitespace-only invalidTime, and the
                // ticket counts as out of range.
                e.printStackTrace()
                false
            }
        }
    }




}
