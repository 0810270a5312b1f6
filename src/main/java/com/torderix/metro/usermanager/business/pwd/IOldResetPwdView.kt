/*
 * View contract that lets a password presenter toggle the submit button.
 */
package com.torderix.metro.usermanager.business.pwd

import com.torderix.metro.base.mvp.BaseView

interface IOldResetPwdView : BaseView {
    fun updateSubmitButtonStatus(enabled:Boolean)
}
