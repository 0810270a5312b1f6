/*
 * Declares setting up the charge-card check on a fragment and later prompting from it.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import com.torderix.metro.base.BaseFragment

interface ChargeCardComponent {
    fun initializeChargeCard(fragment: BaseFragment)

    fun prompt()

}
