/*
 * Holds process-wide login settings as mutable singleton properties, and @JvmStatic gives each one
 * a static getter and setter for Java callers. Nothing here reads them, so each value stays at its
 * default until other code assigns it.
 */
package com.torderix.metro.usermanager

object AuthLoginManager {

    @JvmStatic
    var isOpenAuthLogin = false
    @JvmStatic
    var isOpenAuthALIPAY = false
    @JvmStatic
    var isOpenAuthWEIXIN = false
    @JvmStatic
    var isOpenAuthQQ = false
    @JvmStatic
    var isOpenAuthWEIBO = false
    @JvmStatic
    var isOpenAuthMobile = false
    @JvmStatic
    var isOpenAuthCcb = false
    @JvmStatic
    var isHideQuickChangeButton = false
    @JvmStatic
    var isPriorityAuthMobile = false
    @JvmStatic
    var openAuthFace = false
    @JvmStatic
    var faceAuthCallBack: FaceAuthCallBack? = null
    @JvmStatic
    var isShowBG = false
    @JvmStatic
    var isCenterChangeNumber = false

    @JvmStatic
    var authSecret: String = ""

    @JvmStatic
    var isHideAuthButton = false
    @JvmStatic
    var yhxyH5 = ""
    @JvmStatic
    var ysxyH5 = ""

    /**
     * This is the only flag that starts true. The others start false, null or empty.
     */
    @JvmStatic
    var isOpenGestMode = true
}
