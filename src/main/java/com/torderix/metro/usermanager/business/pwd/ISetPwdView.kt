/*
 * Adds display of a single ErrorState to the submit-button view contract.
 */
package com.torderix.metro.usermanager.business.pwd

interface ISetPwdView : IOldResetPwdView {
    /**
     * 展示错误信息
     *
     * @param errorState 错误状态,具体见[ErrorState]
     */
    fun showError(errorState: ErrorState)
}
