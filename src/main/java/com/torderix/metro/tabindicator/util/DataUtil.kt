package com.torderix.metro.tabindicator.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torderix.metro.tabindicator.TabBean
import com.torderix.metro.tools.SPUtil

/**
 * Stored tab-bar state: the server tabs per city, the ride-code time window, and which guides have been shown.
 */
object DataUtil {

    private const val SP_FILE = "sp_file_main_tab"
    private const val KEY_TABS = "tab_beans_"
    private const val KEY_TIME_TO_QRCODE = "time_to_qrcode"
    private const val KEY_TY_MINE_GUIDE = "ty_mine_guide_showed"

    /** The Nanchang guide steps, in the order of GuideShowEvent.showOrder. */
    private val NC_GUIDES = arrayOf("guide_nc_station", "guide_nc_time", "guide_nc_live", "guide_nc_mine")

    @JvmStatic
    fun getTabBeans(context: Context, cityId: Int): MutableList<TabBean>? {
        val json = SPUtil.getString(context, SP_FILE, KEY_TABS + cityId)
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            Gson().fromJson<MutableList<TabBean>>(json, object : TypeToken<MutableList<TabBean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun saveTabBeans(context: Context, tabs: List<TabBean>, cityId: Int) {
        SPUtil.put(context, SP_FILE, KEY_TABS + cityId, Gson().toJson(tabs))
    }

    /**
     * @param remark the module item's remark, a JSON object with the morning (m) and evening (e) windows in HH:mm
     */
    @JvmStatic
    fun saveTimeToQrcode(context: Context?, remark: String?) {
        if (context == null) return
        SPUtil.put(context, SP_FILE, KEY_TIME_TO_QRCODE, remark ?: "")
    }

    @JvmStatic
    fun getTimeToQrCode(context: Context): TimeToQrCode? {
        val json = SPUtil.getString(context, SP_FILE, KEY_TIME_TO_QRCODE)
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            Gson().fromJson(json, TimeToQrCode::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /** true while the guide step under this key has not been shown yet. */
    @JvmStatic
    fun getNCGuideStatus(context: Context?, key: String?): Boolean {
        if (context == null || key.isNullOrEmpty()) {
            return false
        }
        return !SPUtil.getBoolean(context, SP_FILE, key, false)
    }

    @JvmStatic
    fun saveNCGuideStatus(context: Context?, key: String) {
        if (context == null) return
        SPUtil.put(context, SP_FILE, key, true)
    }

    @JvmStatic
    fun getNCNextGuideName(showOrder: Int): String {
        val next = showOrder + 1
        return if (next in NC_GUIDES.indices) NC_GUIDES[next] else ""
    }

    @JvmStatic
    fun isShowNCGuide(context: Context?): Boolean = NC_GUIDES.any { getNCGuideStatus(context, it) }

    @JvmStatic
    fun isTYMineGuideShowed(context: Context?): Boolean =
        context != null && SPUtil.getBoolean(context, SP_FILE, KEY_TY_MINE_GUIDE, false)

    @JvmStatic
    fun setTYMineGuideShowed(context: Context?, showed: Boolean) {
        if (context != null) {
            SPUtil.put(context, SP_FILE, KEY_TY_MINE_GUIDE, showed)
        }
    }
}

/**
 * Time windows (HH:mm) in which the main tab opens on the ride code; empty when a window is not set.
 */
class TimeToQrCode {
    var mStartTime: String = ""
    var mEndTime: String = ""
    var eStartTime: String = ""
    var eEndTime: String = ""
}
