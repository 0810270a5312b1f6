/*
 * Holds preference file names and keys, a remind interval and router target names for the privacy
 * module. AgreementPopDialog reads the login file, the agreement key and both URL names.
 */
package com.solvaza.privacy.policy

object PrivacyConstants {
    /**
     * 用户登录缓存本地key
     */

    @JvmField
    var LOGIN_SP_FILE_NAME = "login_sp"

    @JvmField
    var LOGIN_SP_AGREEMENT_KEY_NEW = "login_sp_agreement_key_new"


    @JvmField
    var PERMISSION_SP_FILE_NAME = "permission_sp"

    @JvmField
    var PERMISSION_ACTION_TIME = "permission_action_time"

    var PERMISSION_REMIND_TIME = "permission_remind_time"

    /**
     * 1000 × 60 × 60 × 24 × 3 = 259,200,000 ms.
     */
    var MAX_REMIND_TIME = 1000 * 60L * 60L * 24L * 3L//三天

    @JvmField
    var PERMISSION_THIRD_AUTH_SP_FILE_NAME = "permission_third_auth_sp"

    @JvmField
    var SYSTEM_NOTIFICATION_FILE_NAME = "system_notification_state_sp"

    @JvmField
    var SYSTEM_NOTIFICATION_STATE = "system_notification_state"

    /**
     * 注册协议
     */
    const val URL_H5_YHXY = "BWTStaticYHXY"

    /**
     * 隐私协议
     */
    const val URL_H5_YSXY = "BWTStaticYSXY"
}
