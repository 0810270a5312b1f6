/*
 * Stores two one-time flags in one SPUtil file: whether the ride-code guide has been shown, and
 * whether the backup-code guide has been shown. Each flag has its own key, and both reads default
 * to false, so neither guide counts as shown until its setter has stored true.
 */
package com.torderix.metro.ridecode.ui.helper

import android.content.Context
import com.torderix.metro.tools.SPUtil

object GuideHelper {
    /**
     * Both keys share this file name, so clearing that preference file resets both guide flags
     * together.
     */
    private const val SP_FILE_NAME = "ridecodeguide"
    private const val KEY_HAS_GUIDE_SHOW = "has_guide_show"
    private const val KEY_HAS_BACKUP_CODE_GUIDE_SHOW = "has_backup_code_guide_show"


    /**
     * 判断乘车码引导页不是首次显示
     *
     * @param context context
     * @return 是否不是首次显示乘车码引导页
     */
    fun hasGuideShowedBefore(context: Context?): Boolean {
        return SPUtil.getBoolean(context, SP_FILE_NAME, KEY_HAS_GUIDE_SHOW, false)
    }

    /**
     * 设置乘车码引导页已显示
     *
     * @param context  context
     * @param hasShow 是否已经显示过乘车码引导页
     */
    fun setGuideShowed(context: Context?, hasShow: Boolean) {
        SPUtil.put(context, SP_FILE_NAME, KEY_HAS_GUIDE_SHOW, hasShow)
    }

    fun hasBackupCodeGuideShowedBefore(context: Context?): Boolean {
        return SPUtil.getBoolean(
            context,
            SP_FILE_NAME,
            KEY_HAS_BACKUP_CODE_GUIDE_SHOW,
            false
        )
    }

    fun setBackupCodeGuideShowed(context: Context?, hasShow: Boolean) {
        SPUtil.put(context, SP_FILE_NAME, KEY_HAS_BACKUP_CODE_GUIDE_SHOW, hasShow)
    }

}
