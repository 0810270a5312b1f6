/*
 * Caches ride-code validation data in SharedPreferences through SPUtil, storing objects as Gson
 * JSON strings and timestamps as longs. Most keys are built by generateKey, which appends the
 * current user id, current city id and a caller-supplied diff. Entries are therefore kept
 * separately per user, city and diff. Results, failure responses, timestamps, app version and
 * cache time live in the first preference file. The allow-offline and skip flags live in the
 * second file, which clear() leaves alone. Every pre or trip result save renews one shared cache
 * time, and getPreValidateResult returns nothing once that time is more than a day old.
 */
package com.torderix.metro.ridecode.core.helper

import android.content.Context
import android.text.TextUtils
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.ridecode.core._data.entity.result.PreValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.TripValidateResult
import com.torderix.metro.ridecode.core._data.entity.result.UserBusinessResult
import com.torderix.metro.ridecode.core._data.entity.result.ValidateFailWrapper
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.CommonUtil
import com.torderix.metro.tools.SPUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object RideCodeDataHelper {

    /**
     * The first file holds every cached value read through get/save/remove; the second is reached
     * only through get2/save2 and holds only the three allow flags.
     */
    private val SP_FILE_NAME_RIDECODE = "ride_code_file"
    private val SP_FILE_NAME_RIDECODE2 = "ride_code_file2"
    private val SP_KEY_CACHE_DATE = "cache_time"
    private val SP_KEY_VALIDATE_TIME = "validate_time"
    private val SP_KEY_TRIP_VALIDATE_TIME = "tripvalidate_time"
    private val SP_KEY_VERSION = "sdk_version"
    private val SP_KEY_TRIP_RESPONSE = "trip_response"
    private val SP_KEY_PRE_RESPONSE = "pre_response"
    private val SP_KEY_VALIDATE_ERR = "validate_err"
    private val SP_KEY_VALIDATE = "validate"
    private val SP_KEY_TRIP_VALIDATE = "tripvalidate"
    private val SP_KEY_USER_BUSINESS = "user_business"
    private val SP_KEY_ALLOW_OFFLINE = "SP_KEY_ALLOW_OFFLINE"
    private val SP_KEY_ALLOW_ALLOW_SKIP_PRE = "SP_KEY_ALLOW_ALLOW_SKIP_PRE"
    private val SP_KEY_ALLOW_ALLOW_SKIP_TRIP = "SP_KEY_ALLOW_ALLOW_SKIP_TRIP"


    /**
     * Only the first file is wiped, so offline and skip flags saved in the second file survive.
     */
    fun clear() {
        SPUtil.clear(retrieveContext(), SP_FILE_NAME_RIDECODE)
    }

    /**
     * saveCacheTime runs first so the result is readable for a day. The validate timestamp moves
     * only when refreshTime is exactly true; null counts as false. A null result is stored as an
     * empty string and reads back as null.
     */
    fun savePreValidateResult(result: PreValidateResult?, refreshTime: Boolean?, diff: String?) {
        saveCacheTime()
        saveData(SP_KEY_VALIDATE, result, diff)
        if (refreshTime == true) {
            savePreValidateTime(diff)
        }
    }

    fun clearPreValidateResult(diff: String?) {
        removeData(SP_KEY_VALIDATE, diff)
    }

    fun clearTripValidateResult(diff: String?) {
        removeData(SP_KEY_TRIP_VALIDATE, diff)
    }

    /**
     * The expiry check uses one cache time shared by all users, cities and diffs, and saving a
     * trip result renews it too.
     */
    fun getPreValidateResult(diff: String?): PreValidateResult? {
        if (isCacheExpired()) {
            return null
        }
        return getData(SP_KEY_VALIDATE, PreValidateResult::class.java, diff)
    }

    /**
     * The value is written and then removed when isCache is false, so a non-cache response leaves
     * no entry under this key, erasing any earlier cached one.
     */
    fun savePreResponse(resource: ValidateFailWrapper, diff: String?) {
        saveData(SP_KEY_PRE_RESPONSE, resource, diff)
        // 非缓存类的信息不保留
        if (!resource.isCache) {
            removeData(SP_KEY_PRE_RESPONSE, diff)
        }
    }

    /**
     * An empty string means nothing was stored or it was removed; otherwise the JSON is parsed
     * back into a ValidateFailWrapper.
     */
    fun getPreResponse(diff: String?): ValidateFailWrapper? {
        val responseType = object : TypeToken<ValidateFailWrapper>() {

        }.type
        val string = get(generateKey(SP_KEY_PRE_RESPONSE, diff), "")
        return if (TextUtils.isEmpty(string)) null else Gson().fromJson<ValidateFailWrapper>(string, responseType)
    }

    fun saveTripResponse(resource: ValidateFailWrapper, diff: String?) {
        saveData(SP_KEY_TRIP_RESPONSE, resource, diff)

        if (!resource.isCache) {
            removeData(SP_KEY_TRIP_RESPONSE, diff)
        }
    }

    fun getTripResponse(diff: String?): ValidateFailWrapper? {
        val responseType = object : TypeToken<ValidateFailWrapper>() {

        }.type
        val string = get(generateKey(SP_KEY_TRIP_RESPONSE, diff), "")
        return if (TextUtils.isEmpty(string)) null else Gson().fromJson<ValidateFailWrapper>(string, responseType)
    }

    /**
     * Unlike the pre-validate save, the trip timestamp is always refreshed. The trip getter
     * applies no expiry check.
     */
    fun saveTripValidateResult(result: TripValidateResult?, diff: String?) {
        saveCacheTime()
        saveData(SP_KEY_TRIP_VALIDATE, result, diff)
        saveTripValidateTime(diff)
    }

    fun getTripValidateResult(diff: String?): TripValidateResult? {
        return getData(SP_KEY_TRIP_VALIDATE, TripValidateResult::class.java, diff)
    }

    fun saveUserBusinessResult(result: UserBusinessResult?) {
        // An empty diff means this entry is keyed by user and city only.
        saveData(SP_KEY_USER_BUSINESS, result, "")
    }

    fun getUserBusinessResult(): UserBusinessResult? {
        return getData(SP_KEY_USER_BUSINESS, UserBusinessResult::class.java, "")
    }

    fun clearPreValidateTime(diff: String?) {
        remove(generateKey(SP_KEY_VALIDATE_TIME, diff))
    }

    private fun savePreValidateTime(diff: String?) {
        saveTimestamp(SP_KEY_VALIDATE_TIME, System.currentTimeMillis(), diff)
    }

    /**
     * Returns 0 when the time was never saved or has been cleared.
     */
    fun getPreValidateTime(diff: String?): Long {
        return getTimestamp(SP_KEY_VALIDATE_TIME, 0L, diff)
    }

    private fun saveTripValidateTime(diff: String?) {
        saveTimestamp(SP_KEY_TRIP_VALIDATE_TIME, System.currentTimeMillis(), diff)
    }

    fun clearTripValidateTime(diff: String?) {
        remove(generateKey(SP_KEY_TRIP_VALIDATE_TIME, diff))
    }

    fun getTripValidateTime(diff: String?): Long {
        return getTimestamp(SP_KEY_TRIP_VALIDATE_TIME, 0L, diff)
    }

    fun saveAppVersion() {
        // This key is not passed through generateKey, so one version is shared by all users and
        // cities.
        save(SP_KEY_VERSION, CommonUtil.getVersionCode(retrieveContext()))
    }

    fun isAppUpdate(): Boolean {
        val versionCode = CommonUtil.getVersionCode(retrieveContext())
        val preV = get(SP_KEY_VERSION, 0)
        // True only when the current version is non-zero, a non-zero version was saved earlier,
        // and the two differ. For example, saved 12 and current 13 gives true. Saved 13 and
        // current 13 gives false. Nothing saved reads as 0 and gives false, so a first install
        // does not count as an update.
        return versionCode != 0 && (preV == null || preV != 0) && (preV == null || versionCode != preV)
    }

    private fun saveCacheTime() {
        save(SP_KEY_CACHE_DATE, System.currentTimeMillis())
    }

    private fun isCacheExpired(): Boolean {
        // Unscoped key: one cache time for the whole file.
        val time = get(SP_KEY_CACHE_DATE, 0L)
        // 缓存超过1天即视为过期
        return time == null || time == 0L || System.currentTimeMillis() - time > 24 * 60 * 60 * 1000L
    }

    fun saveAllowOffLine(isAllowOffLine: Boolean) {
        save2(SP_KEY_ALLOW_OFFLINE, isAllowOffLine)
    }

    fun isAllowOffLine(): Boolean {
        // Defaults to true when no value has been saved yet; the same holds for the two skip flags
        // below.
        return get2(SP_KEY_ALLOW_OFFLINE, true) == true
    }

    fun saveAllowSkipPre(isAllowSkipPre: Boolean) {
        save2(SP_KEY_ALLOW_ALLOW_SKIP_PRE, isAllowSkipPre)
    }

    fun isAllowSkipPre(): Boolean {
        return get2(SP_KEY_ALLOW_ALLOW_SKIP_PRE, true) == true
    }

    fun saveAllowSkipTrip(isAllowSkipTrip: Boolean) {
        save2(SP_KEY_ALLOW_ALLOW_SKIP_TRIP, isAllowSkipTrip)
    }

    fun isAllowSkipTrip(): Boolean {
        return get2(SP_KEY_ALLOW_ALLOW_SKIP_TRIP, true) == true
    }

    private fun <T> saveData(key: String, t: T, diff: String? = "") {
        // A null value is saved as an empty string rather than removed; getData maps that back to
        // null.
        val json = if (t == null) "" else Gson().toJson(t)
        save(generateKey(key, diff), json)
    }

    private fun removeData(key: String, diff: String? = "") {
        remove(generateKey(key, diff))
    }

    private fun <T> getData(key: String, clazz: Class<T>, diff: String? = ""): T? {
        val json = get(generateKey(key, diff), "")
        // Parsing uses the raw Class, so T must be the exact stored type.
        return if (TextUtils.isEmpty(json)) null else Gson().fromJson<T>(json, clazz)
    }

    private fun saveTimestamp(key: String, value: Long?, diff: String? = "") {
        save(generateKey(key, diff), value)
    }

    private fun getTimestamp(key: String, defValue: Long, diff: String? = ""): Long {
        val optional: Long
        // The Long default routes the read through SPUtil.getLong; a null result falls back to
        // defValue.
        val t = get(generateKey(key, diff), defValue)

        if (t == null) {
            optional = defValue
        } else {
            optional = t
        }
        return optional
    }

    private fun <T> save(key: String, value: T) {
        SPUtil.put(
            retrieveContext(),
            SP_FILE_NAME_RIDECODE, key, value
        )
    }

    private fun <T> save2(key: String, value: T) {
        SPUtil.put(
            retrieveContext(),
            SP_FILE_NAME_RIDECODE2, key, value
        )
    }

    private fun remove(key: String) {
        SPUtil.remove(
            retrieveContext(),
            SP_FILE_NAME_RIDECODE, key
        )
    }

    private fun remove2(key: String) {
        SPUtil.remove(
            retrieveContext(),
            SP_FILE_NAME_RIDECODE2, key
        )
    }

    /**
     * The runtime type of defValue picks the typed SPUtil getter. A null or String default reads a
     * string, with "" in place of null. Any other default type returns null without reading. The
     * final cast is unchecked, so callers must pass a default of the same type as the stored
     * value.
     */
    private fun <T> get(key: String, defValue: T?): T? {
        val returnValue: Any? =
            if (defValue == null || defValue is String) {
                SPUtil.getString(
                    retrieveContext(),
                    SP_FILE_NAME_RIDECODE, key, (defValue as String?) ?: ""
                )
            } else if (defValue is Long) {
                SPUtil.getLong(
                    retrieveContext(),
                    SP_FILE_NAME_RIDECODE, key, defValue
                )
            } else if (defValue is Int) {
                SPUtil.getInt(
                    retrieveContext(),
                    SP_FILE_NAME_RIDECODE, key, defValue
                )
            } else if (defValue is Float) {
                SPUtil.getFloat(
                    retrieveContext(),
                    SP_FILE_NAME_RIDECODE, key, defValue
                )
            } else if (defValue is Boolean) {
                SPUtil.getBoolean(
                    retrieveContext(),
                    SP_FILE_NAME_RIDECODE, key, defValue
                )
            } else {
                null
            }
        return returnValue as T?
    }

    /**
     * Same dispatch as get, but reads from the second preference file.
     */
    private fun <T> get2(key: String, defValue: T): T? {
        val returnValue: Any? =
            if (defValue == null || defValue is String) {
                SPUtil.getString(
                    retrieveContext(),
                    SP_FILE_NAME_RIDECODE2, key, (defValue as String?) ?: ""
                )
            } else if (defValue is Long) {
                SPUtil.getLong(
                    retrieveContext(),
                    SP_FILE_NAME_RIDECODE2, key, defValue
                )
            } else if (defValue is Int) {
                SPUtil.getInt(
                    retrieveContext(),
                    SP_FILE_NAME_RIDECODE2, key, defValue
                )
            } else if (defValue is Float) {
                SPUtil.getFloat(
                    retrieveContext(),
                    SP_FILE_NAME_RIDECODE2, key, defValue
                )
            } else if (defValue is Boolean) {
                SPUtil.getBoolean(
                    retrieveContext(),
                    SP_FILE_NAME_RIDECODE2, key, defValue
                )
            } else {
                null
            }
        return returnValue as T?
    }

    /**
     * Every caller passes no argument, so reads and writes always use the application context.
     */
    private fun retrieveContext(context: Context? = null):Context{
        if (context == null) {
            return BaseApplication.getINSTANCE().applicationContext
        }
        return context
    }

    /**
     * For example, key "validate", user "u1", city "c2" and diff "x" give "validateu1c2x". A null
     * diff or user id is appended as the text "null". After the user or city changes, earlier
     * entries are no longer reached but remain stored.
     */
    private fun generateKey(key: String, diff: String?) =
            key + UserManager.getInstance(retrieveContext()).userInfo.userId + CityManager.getCurrCityId() + diff
}
