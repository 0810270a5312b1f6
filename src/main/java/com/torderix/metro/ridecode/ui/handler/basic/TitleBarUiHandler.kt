/*
 * Declares the title-bar setup contract: the title text and its click, a right-side menu built
 * from module items, and a coupon entry.
 */
package com.torderix.metro.ridecode.ui.handler.basic

import android.widget.TextView

import com.torderix.metro.basebiz.api.entity.ModuleItemV3
import com.torderix.metro.ridecode.ui.layout.ExposureTextview

interface TitleBarUiHandler {
     fun setupTitle(tvTopBarTitle:TextView?,clickTitleListener:(() -> Unit)? = null)
     fun initTopBarMenus(tvTopBarRight: TextView?, groups: List<ModuleItemV3>?)
     fun initTopBarCoupon(tvCoupon: ExposureTextview?)
}
