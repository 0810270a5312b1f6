/*
 * Holds one term ticket read by Gson and derives two values from it. The calculate_type code is
 * mapped to a two-digit voucher type. The invalid time is converted from a numeric string to a
 * Long and formatted as a Chinese date-time string.
 */
package com.torderix.metro.ridecode.ui.entity.response

import android.text.TextUtils
import com.torderix.metro.tools.TimeUtil
import com.google.gson.annotations.SerializedName

data class TermTicketEntity(
    @SerializedName("cardId")
    var cardId: String? = null,
    @SerializedName("coupon_id")
    var couponId: String? = null,
    @SerializedName("card_name")
    var cardName: String? = null,
    @SerializedName("third_ticket_no")
    var virtualCardNo: String? = null,
    @SerializedName("calculate_type")
    var ticketType: String? = null,
    @SerializedName("ticket_type_name")
    var ticketTypeName: String? = null,
    @SerializedName("remote_url")
    var remoteUrl: String? = null,
    @SerializedName("effective_time")
    var effectiveTime: String? = null,
    @SerializedName("invalid_time")
    var invalidTime: String? = null
) {
    /**
     * Declared in the class body, so it is left out of the data class equals, hashCode, toString
     * and copy.
     */
    private var mVoucherType: String? = null
    private var invalidTimeLong: Long = 0

    // 根据票种换算凭证类型,未匹配时保留上次的值
    fun getVoucherType(): String? {
        // For example, ticketType "67" gives "07"; a ticketType that never matched returns null.
        if (TextUtils.equals("61", ticketType)) {
            mVoucherType = "01"
        } else if (TextUtils.equals("63", ticketType)) {
            mVoucherType = "03"
        } else if (TextUtils.equals("67", ticketType)) {
            mVoucherType = "07"
        }
        return mVoucherType
    }

    fun getInvalidTimeFormat(): String {
        return TimeUtil.getDateFormat(getInvalidTimeLong(), "yyyy年MM月dd日 HH:mm:ss")
    }

    fun getInvalidTimeLong(): Long {
        // invalidTime must be a whole-number string, e.g. "123" gives 123; a non-numeric value
        // or a null one returns 0.
        return try {
            invalidTime?.toLong() ?: 0L
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0L
        }
    }
}
