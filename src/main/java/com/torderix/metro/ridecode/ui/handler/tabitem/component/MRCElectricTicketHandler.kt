/*
 * Declares the one step that sets up the electric ticket entry on the ride code screen's binding.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.databinding.RideFragmentMrcBinding

interface MRCElectricTicketHandler {

    /**
     * 初始化电票入口
     */
    fun initElectricCodeView(binding: RideFragmentMrcBinding?, module: ModuleItemV3)

}
