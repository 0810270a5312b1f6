/*
 * Stores the time an announcement was last shown in the key-value store, and reports whether that
 * saved time is today by passing it as a string to TimeUtil.checkIsToday.
 */
package com.torderix.biz.ridecodesdk.data

import com.torderix.metro.tools.KvTool
import com.torderix.metro.tools.TimeUtil

object CommonDataHelper {

    private const val KEY_ANNOUNCEMENT_EXPIRATION_DATE = "KEY_ANNOUNCEMENT_EXPIRATION_DATE"

    fun saveAnnouncementExpirationDate(){
        KvTool.obtain().put(KEY_ANNOUNCEMENT_EXPIRATION_DATE, System.currentTimeMillis())
    }

    /**
     * 公告消息是否当天弹框
     * @return true 是今天，false 不是今天
     */
    fun isAnnouncementExpire(): Boolean {
        val expirationDate = KvTool.obtain().get(KEY_ANNOUNCEMENT_EXPIRATION_DATE, 0L)
        // A missing entry reads back as 0L, so before any save this returns false without calling
        // TimeUtil.
        if (expirationDate <= 0) {
            return false
        }
        return TimeUtil.checkIsToday(expirationDate.toString())
    }

}
