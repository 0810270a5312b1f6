/*
 * Declares building an optional attached view for a module group, and starting or pausing its leaf
 * animation.
 */
package com.torderix.metro.ridecode.ui.handler.tabitem.component

import android.content.Context
import android.view.View
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3

interface MRCAttachedComponentHandler {

    fun createAttachedComponent(context: Context?, module: ModuleGroupV3?): View?

    fun startLeafAnimation()

    fun pauseLeafAnimation()
}
