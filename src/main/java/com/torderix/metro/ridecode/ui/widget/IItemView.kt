/*
 * Callbacks an item view implements for payment clicks, lifecycle, visibility and data.
 */
package com.torderix.metro.ridecode.ui.widget

interface IItemView {

    fun onClickPayment()

    fun onPause()

    fun onResume()

    fun onDestroy()

    fun onVisibleChange(visible: Boolean)

    fun initData(serviceId: String?)
}
