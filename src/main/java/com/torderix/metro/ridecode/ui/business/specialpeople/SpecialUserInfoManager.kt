/*
 * Stores at most one SpecialPeopleUserInfo in the key-value store under a fixed key. Reads pass
 * null as the default, and saving null clears the entry.
 */
package com.torderix.metro.ridecode.ui.business.specialpeople

import com.torderix.metro.ridecode.ui.business.specialpeople.entity.SpecialPeopleUserInfo
import com.torderix.metro.tools.KvTool

object SpecialUserInfoManager {

    private const val KEY_SPECIAL_USER_INFO = "KEY_SPECIAL_USER_INFO"

    fun getSpecialUserInfo(): SpecialPeopleUserInfo? {
        return KvTool.obtain().get(KEY_SPECIAL_USER_INFO, SpecialPeopleUserInfo::class.java, null)
    }

    fun saveSpecialUserInfo(userInfo: SpecialPeopleUserInfo?): Boolean? {
        // A null argument deletes the stored entry and reports true.
        if (userInfo == null) {
            clearSpecialUserInfo()
            return true
        }
        return KvTool.obtain().put(KEY_SPECIAL_USER_INFO, userInfo)
    }

    fun clearSpecialUserInfo() {
        KvTool.obtain().remove(KEY_SPECIAL_USER_INFO)
    }

}
