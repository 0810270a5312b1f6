/*
 * Contract for the ride-code bottom area views, such as discounts and station entry/exit. It
 * builds the bottom view from a module with an optional item-click listener, builds the stage
 * discount component, and refreshes payment info.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.content.Context
import android.view.View
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.ModuleItemV3

/**
 * 乘车码底部组件(优惠、进出站等)信息处理器接口.
 *
 */
interface MRCBottomComponentHandler {

    fun createBottomComponent(context: Context?, module: ModuleGroupV3?,listener:((ModuleItemV3)->Unit)?): View?

    fun createStageDiscountComponent(context: Context?,module: ModuleGroupV3?)

    fun refreshSuzhouPaymentInfo()
}
