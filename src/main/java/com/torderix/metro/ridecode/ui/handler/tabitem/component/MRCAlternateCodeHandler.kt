/*
 * Declares showing a module's alternate-code entry inside the given RideFragmentMrcBinding.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.databinding.RideFragmentMrcBinding

interface MRCAlternateCodeHandler {

    fun initAlternateCodeView(binding: RideFragmentMrcBinding?, module: ModuleItemV3)
}
