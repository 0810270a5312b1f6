/*
 * Declares one hook that takes a nullable Activity and an Int request code.
 */
package com.torderix.metro.usermanager

import android.app.Activity

/**
 * 身份认证回调
 */
interface FaceAuthCallBack {

    fun goAuthFace(activity: Activity?, requestCode: Int)

}
