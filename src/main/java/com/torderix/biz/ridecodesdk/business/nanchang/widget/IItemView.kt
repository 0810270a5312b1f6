/*
 * Contract an item page implements: setup by service id, payment clicks, visibility and lifecycle
 * callbacks.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.widget

interface IItemView {
    fun initData(serviceId: String)

    fun onClickPayment()

    /**
     * 是否显示当前页面
     */
    fun onVisibleChange(visible: Boolean)

    fun onPause()

    fun onResume()

    fun onDestroy()
}
