/*
 * Stores a Boolean through KvTool that records whether the nucleic acid authorization dialog was
 * shown, scoped to the current app version.
 */
package com.torderix.metro.ridecode.ui.helper.sp

import com.blankj.utilcode.util.AppUtils
import com.torderix.metro.tools.KvTool

internal object PersistentDataHelper {
    /**
     * The version name is appended with no separator, so version 2.1.0 reads a fresh key ending in
     * DIALOG2.1.0 that starts at false.
     */
    private val KEY_FLAG_DISPLAY_NUCLEIC_ACID_AUTH_DIALOG: String =
        "KEY_FLAG_DISPLAY_NUCLEIC_ACID_AUTH_DIALOG" + AppUtils.getAppVersionName()

    /**
     * 是否显示过核酸授权函弹框
     */
    fun getFlagDisplayNucleicAcidAuthDialog(): Boolean {
        return KvTool.obtain().get(KEY_FLAG_DISPLAY_NUCLEIC_ACID_AUTH_DIALOG, false)
    }

    /**
     * 是否显示过核酸授权函弹框
     */
    fun setFlagDisplayNucleicAcidAuthDialog(flag: Boolean): Boolean {
        return KvTool.obtain().put(KEY_FLAG_DISPLAY_NUCLEIC_ACID_AUTH_DIALOG, flag)
    }
}
