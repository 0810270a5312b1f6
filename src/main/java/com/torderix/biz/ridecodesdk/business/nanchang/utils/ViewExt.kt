/*
 * Small Kotlin extensions for views, text views and contexts, plus a Gson shortcut. isAvailable
 * relies on getActivity to judge wrapped contexts.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.torderix.metro.tools.DensityUtil
import com.google.gson.Gson

fun View.setBackgroundId(id: Int) {
    background = ResourcesCompat.getDrawable(resources, id, null)
}

fun TextView.setTextColorId(id: Int) {
    setTextColor(ResourcesCompat.getColor(resources, id, null))
}

fun TextView.showText(txt: String?) {
    text = txt
    visibility = View.VISIBLE
}

fun TextView?.compatSize() {
    if (this == null) return
    // textSize reads back in pixels but the setter takes sp. The size is converted to sp, scaled
    // by 1/1.25 and truncated, so 20sp becomes 16sp.
    textSize = (DensityUtil.px2sp(context, textSize) / 1.25f).toInt().toFloat()
}

/**
 * Walks the ContextWrapper chain down to an Activity. A context that is neither an Activity nor a
 * wrapper fails the cast and yields null.
 */
fun Context.getActivity(): Activity? {
    var context = this
    while (context !is Activity) {
        try {
            context = (context as ContextWrapper).baseContext
        } catch (e: Exception) {
            return null
        }
    }
    return context
}

// 检测activity状态宿主是否有效
fun Context?.isAvailable(): Boolean {
    if (this == null) return false
    // Only an Activity can be destroyed. Wrappers are checked against the Activity they wrap;
    // Application and other contexts always count as available.
    return when(this) {
        is Application -> true
        is FragmentActivity -> !isDestroyed
        is Activity -> !isDestroyed
        else -> getActivity()?.let { !it.isDestroyed } ?: true
    }
}

fun Any.toJson(): String {
    return Gson().toJson(this)
}
