/*
 * Saves the last tab-bar reply as JSON in preferences and reads it back. A read returns null when
 * there is no context, when nothing is stored, or when the stored text fails to parse.
 */
package com.torderix.metro.homepage.newui.taiyuan

import android.content.Context
import com.google.gson.Gson
import com.torderix.metro.tabindicator.api.TabbarsEntity
import com.torderix.metro.tools.SPUtil

/**
 * Keeps the last tab-bar reply, so the tabs survive a reply that says nothing changed.
 */
object HomePageCacheHelper {

    private const val SP_FILE = "sp_file_homepage_cache"
    private const val KEY_TABBAR = "tabbar_cache"

    @JvmStatic
    fun getTabbarCache(context: Context?): TabbarsEntity? {
        // A null context gives no cache rather than an error, so callers can ask before a context
        // exists.
        if (context == null) {
            return null
        }
        val json = SPUtil.getString(context, SP_FILE, KEY_TABBAR)
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            Gson().fromJson(json, TabbarsEntity::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun saveTabbarCache(context: Context, entity: TabbarsEntity?) {
        // A null entity is stored as an empty string, which the next read treats as no cache.
        SPUtil.put(context, SP_FILE, KEY_TABBAR, if (entity == null) "" else Gson().toJson(entity))
    }
}
