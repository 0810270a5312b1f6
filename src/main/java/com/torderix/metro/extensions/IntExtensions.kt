package com.torderix.metro.extensions

import com.torderix.metro.tools.Utils
import java.text.DecimalFormat

/**
 * 获取对应的 dp
 */
val Int.dp: Int get() = (this * Utils.getApp().resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dpOf") fun Int.getDp(): Int = dp
@JvmName("dpOfValue") fun getDp(value: Int): Int = value.dp

/**
 * 获取对应的 sp
 */
val Int.sp: Int get() = (this * Utils.getApp().resources.displayMetrics.scaledDensity + 0.5f).toInt()

/**
 * 大数转换成  w 保留小数点后一位
 */
fun Int.toWan() = if (this < 10000) toString() else "${DecimalFormat("0.#").format(this / 10000f)}w"

/**
 * The dp/sp conversions by name, for callers that write IntExtensions.getDp(16).
 */
object IntExtensions {
    @JvmStatic
    fun getDp(value: Int): Int = value.dp

    /** Pixels of value sp, unrounded (a text size). */
    @JvmStatic
    fun getSp(value: Int): Float = value * Utils.getApp().resources.displayMetrics.scaledDensity
}
