@file:JvmName("FloatExtensions")

package com.torderix.metro.extensions

import com.torderix.metro.tools.Utils

/**
 * 获取对应的 dp
 */
val Float.dp: Int get() = (this * Utils.getApp().resources.displayMetrics.density + 0.5f).toInt()

/**
 * 获取对应的 sp
 */
val Float.sp: Int get() = (this * Utils.getApp().resources.displayMetrics.scaledDensity + 0.5f).toInt()
