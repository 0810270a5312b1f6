/*
 * Presenter contract for setting a password: it checks the two entries, reacts to input changes
 * and submits, driving an IOldResetPwdView.
 */
package com.torderix.metro.usermanager.business.pwd

import com.torderix.metro.base.mvp.AbstractPresenter

abstract class ISetPwdPresenter : AbstractPresenter<IOldResetPwdView>() {
    abstract fun checkAllPasswordIsRight(pwd1: String, pwd2: String)

    /**
     * 输入内容变化事件
     * @param pwd
     */
    abstract fun onInputContentChanged(pwd: String)

    abstract fun onSubmit(mobile: String?, code: String?, authId: String?, pwd: String, pwd2: String, type: Int)
}
