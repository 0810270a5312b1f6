/*
 * Persists the caring-mode flags in the KvTool store: a global caring-version flag, a
 * prompt-window flag that defaults to true, and an age-dialog flag keyed per user id. Each access
 * reads or writes the store directly, with no in-memory copy.
 */
package com.torderix.metro.basebiz.business

import android.content.Context
import com.torderix.metro.sharedata.UserManager
import com.torderix.metro.tools.KvTool

/**
 * 存储关怀版数据
 *
 * @property isShowWindow Boolean
 * @property isCaringVersion Boolean
 */
object CaringDataHelper {

    private const val KEY_IS_CARING_VERSION = "KEY_IS_CARING_VERSION"
    private const val KEY_HAS_SHOW_AGE_DIALOG = "KEY_HAS_SHOW_AGE_DIALOG"
    private const val KEY_IS_CARING_VERSION_WINDOW = "KEY_IS_CARING_VERSION_WINDOW"

    var isCaringVersion: Boolean
        @JvmName("getIsCaringVersion")
        get() = KvTool.obtain().get(KEY_IS_CARING_VERSION, false)
        @JvmName("setIsCaringVersion")
        set(value) {
            KvTool.obtain().put(KEY_IS_CARING_VERSION, value)
        }

    var isShowWindow: Boolean
        @JvmName("getIsShowWindow")
        get() = KvTool.obtain().get(KEY_IS_CARING_VERSION_WINDOW, true)
        @JvmName("setIsShowWindow")
        set(value) {
            KvTool.obtain().put(KEY_IS_CARING_VERSION_WINDOW, value)
        }

    /**
     * The key appends "_" and the current user id, so each account gets its own flag;
     * getHasShowAgeDialog builds the identical key and reads false until this has been called for
     * that user.
     */
    fun setHasShowAgeDialog(context: Context, value: Boolean) {
        KvTool.obtain().put(
            KEY_HAS_SHOW_AGE_DIALOG + "_" + UserManager.getInstance(context).userInfo.userId,
            value
        )
    }

    fun getHasShowAgeDialog(context: Context): Boolean =
        KvTool.obtain().get(
            KEY_HAS_SHOW_AGE_DIALOG + "_" + UserManager.getInstance(context).userInfo.userId,
            false
        )
}
