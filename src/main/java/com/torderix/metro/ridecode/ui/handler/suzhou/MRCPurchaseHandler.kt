/*
 * Declares the purchase-menu contract: bind the menu view for a service id, and fetch payment
 * info.
 */
package com.torderix.metro.ridecode.ui.handler.suzhou

import android.content.Context

import com.torderix.metro.ridecode.ui.databinding.RideMergeMrcMenuBinding

interface MRCPurchaseHandler {
    fun bindingMenuView(context: Context, serviceId: String, binding: RideMergeMrcMenuBinding)

    fun getPaymentInfo()

}
