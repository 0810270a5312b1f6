/*
 * Global mutable state the privacy settings page reads: an optional navigation listener and an
 * auth-row flag.
 */
package com.solvaza.privacy.setting

object PageItemManager {

    @JvmStatic
    var listener: RouterListener? = null

    @JvmStatic
    var isNeedAuthItem = false


    interface RouterListener {
        fun toPrivacy()
        fun toAuth()
        fun toPermission()
    }
}
