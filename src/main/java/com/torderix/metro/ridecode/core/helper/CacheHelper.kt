/*
 * Decides whether cached pre-validation and trip-validation results are still fresh, and wraps
 * RideCodeDataHelper storage for those results, their failure responses, user business data and
 * the offline and skip flags. Each freshness check reads a stored result and its save time under
 * the same diff key. It turns the result's duration into minutes, dividing by 60 on the middle
 * platform and otherwise scaling by result type, then compares the elapsed milliseconds against
 * that window. Save methods stamp a local "yyyy-MM-dd HH:mm:ss" string onto the result before
 * storing it, and clear methods drop the result and its time together.
 */
package com.torderix.metro.ridecode.core.helper

import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.TripValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.UserBusinessResult
import com.torderix.metro.ridecode.core._data.entity.result.ValidateFailWrapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * <pre>
 * description: 数据缓存相关的判断封装
 * </pre>
 *
 */
object CacheHelper {


    private const val DURATION_DEFAULT = 28
    private const val DEFAULT_TRIP_EXPIRATION_INTERVAL = 5
    private const val MILLISECONDS_IN_MINUTE = 60 * 1000

    /**
     * The cache is fresh while the time since saving is within the full window. For example, off
     * the middle platform a duration of 2 gives 120 minutes, so up to 7,200,000 ms counts as
     * fresh. On the middle platform a duration of 1800 gives 30 minutes.
     */
    fun isPreValidateCacheIsValid(diff:String?): Boolean {
        val cacheResult = RideCodeDataHelper.getPreValidateResult(diff)
        if (cacheResult?.duration == null || cacheResult.pass == false) { //pass为空时不视为失败
            return false
        }

        val cacheTime = RideCodeDataHelper.getPreValidateTime(diff)
        val duration =
            System.currentTimeMillis() - cacheTime // 计算当前时间与上次保存时间的时间差, 单位毫秒

        val cached: Int = if (ConfigHelper.isMiddlePlatform()) {
            val minutes = cacheResult.duration?.div(60) ?: DURATION_DEFAULT //中台接插卡的分钟
            minutes
        } else {
            val minutes =
                cacheResult.duration?.times(60) ?: DURATION_DEFAULT // 预验证返回的扣费时间duration, 单位小时， 这里乘以60是为了转为以分钟为单位
            minutes
        }

        // 判断是否在缓存有效期内
        if (duration <= cached * MILLISECONDS_IN_MINUTE) {
            return true
        }
        return false
    }

    /**
     * This takes the same inputs as isPreValidateCacheIsValid, but only the first two-thirds of
     * the window count, using integer arithmetic: a 30-minute window gives 1,200,000 ms. A result
     * can therefore pass isPreValidateCacheIsValid and fail here.
     */
    fun ifPreValidateCacheIsValid(diff:String?): Boolean {
        val cacheResult = RideCodeDataHelper.getPreValidateResult(diff)
        if (cacheResult?.duration == null || cacheResult.pass == false) { //pass为空时不视为失败
            return false
        }

        val cacheTime = RideCodeDataHelper.getPreValidateTime(diff)
        val duration =
            System.currentTimeMillis() - cacheTime // 计算当前时间与上次保存时间的时间差, 单位毫秒

        val cached: Int = if (ConfigHelper.isMiddlePlatform()) {
            val minutes = cacheResult.duration?.div(60) ?: DURATION_DEFAULT //中台接插卡的分钟
            minutes
        } else {
            val minutes =
                cacheResult.duration?.times(60) ?: DURATION_DEFAULT // 预验证返回的扣费时间duration, 单位小时， 这里乘以60是为了转为以分钟为单位
            minutes
        }

        // 判断是否在缓存有效期的2/3内
        if (duration <= (2 * cached * MILLISECONDS_IN_MINUTE) / 3) {
            return true
        }
        return false
    }

    /**
     * Off the middle platform, duration is already in minutes. The comparison is strict, so with a
     * duration of 5 an elapsed time of exactly 300,000 ms is no longer fresh, unlike the <= used
     * for pre-validation.
     */
    fun ifTripValidateCacheIsValid(diff:String?): Boolean {
        val cacheResult = RideCodeDataHelper.getTripValidateResult(diff)
        if (cacheResult?.duration == null || cacheResult.pass == false) {
            return false
        }

        val cacheTime = RideCodeDataHelper.getTripValidateTime(diff)
        val cached: Int

        if (ConfigHelper.isMiddlePlatform()) {
            val minutes = cacheResult.duration?.div(60) ?: DEFAULT_TRIP_EXPIRATION_INTERVAL //中台接插卡的分钟
            cached = minutes
        } else {
            val minutes =
                cacheResult.duration ?: DEFAULT_TRIP_EXPIRATION_INTERVAL // 行程认证接口返回的时长, 单位分钟
            cached = minutes
        }

        val duration =
            System.currentTimeMillis() - cacheTime // 计算当前时间与上次保存时间的时间差, 单位毫秒

        // 判断是否在行程有效期内
        if (duration < cached * MILLISECONDS_IN_MINUTE) {
            return true
        }

        return false
    }

    fun getPreValidateResult(diff:String?): PreValidateResult? {
        return RideCodeDataHelper.getPreValidateResult(diff)
    }

    fun savePreValidateResult(result: PreValidateResult?, refreshTime: Boolean?,diff: String?) {
        // A null result skips the stamp but is still handed to storage.
        result?.createDataTime = getcurrentTime()
        RideCodeDataHelper.savePreValidateResult(result,refreshTime,diff)
    }

    fun savePreFail(result: ValidateFailWrapper,diff:String?) {
        RideCodeDataHelper.savePreResponse(result,diff)
    }

    fun getPreFail(diff:String?): ValidateFailWrapper? {
        return RideCodeDataHelper.getPreResponse(diff)
    }

    fun saveTripFail(result: ValidateFailWrapper,diff:String?) {
        RideCodeDataHelper.saveTripResponse(result,diff)
    }

    fun getTripFail(diff:String?): ValidateFailWrapper? {
        return RideCodeDataHelper.getTripResponse(diff)
    }

    /**
     * Once the result is cleared, every freshness check for this diff returns false until a new
     * result is saved.
     */
    fun clearPreValidateResult(diff:String?) {
        RideCodeDataHelper.clearPreValidateResult(diff)
        RideCodeDataHelper.clearPreValidateTime(diff)
    }

    fun clearTripValidateResult(diff:String?) {
        RideCodeDataHelper.clearTripValidateResult(diff)
        RideCodeDataHelper.clearTripValidateTime(diff)
    }


    fun saveTripValidateResult(result: TripValidateResult?,diff:String?) {
        result?.createDataTime = getcurrentTime()
        RideCodeDataHelper.saveTripValidateResult(result,diff)
    }

    fun getTripValidateResult(diff:String?): TripValidateResult? {
        return RideCodeDataHelper.getTripValidateResult(diff)
    }

    /**
     * The date is formatted with the device's default locale and time zone, so the stamp is in
     * local time.
     */
    private fun getcurrentTime(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(System.currentTimeMillis()))
    }


    fun saveUserBusinessResult(result: UserBusinessResult?) {
        RideCodeDataHelper.saveUserBusinessResult(result)
    }

    fun getUserBusinessResult(): UserBusinessResult? {
        return RideCodeDataHelper.getUserBusinessResult()
    }

    /**
     * Only businessType 1 consults the stored flag, and null or any other value gives false. The
     * same rule holds for isAllowSkipPre and isAllowSkipTrip.
     */
    fun isAllowOffLine(businessType: Int?): Boolean {
        if (businessType == null || businessType != 1) return false
        return RideCodeDataHelper.isAllowOffLine()
    }

    fun saveAllowOffLine(isAllowOffLine: Boolean) {
        RideCodeDataHelper.saveAllowOffLine(isAllowOffLine)
    }

    fun isAllowSkipPre(businessType: Int?): Boolean {
        if (businessType == null || businessType != 1) return false
        return RideCodeDataHelper.isAllowSkipPre()
    }

    fun saveAllowSkipPre(isAllowOffLine: Boolean) {
        RideCodeDataHelper.saveAllowSkipPre(isAllowOffLine)
    }

    fun isAllowSkipTrip(businessType: Int?): Boolean {
        if (businessType == null || businessType != 1) return false
        return RideCodeDataHelper.isAllowSkipTrip()
    }

    fun saveAllowSkipTrip(isAllowOffLine: Boolean) {
        RideCodeDataHelper.saveAllowSkipTrip(isAllowOffLine)
    }
}
