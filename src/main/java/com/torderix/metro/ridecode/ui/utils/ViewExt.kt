package com.torderix.metro.ridecode.ui.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.torderix.metro.ridecode.ui.R
import com.torderix.metro.tools.DensityUtil
import com.google.gson.Gson

/**
 * 改变 View 的背景
 */
fun View.setBackgroundId(id: Int) {
    background = ResourcesCompat.getDrawable(this.resources, id, null)
}

/**
 * 改变 TextView 的前景色
 */
fun TextView.setTextColorId(id: Int) {
    setTextColor(ResourcesCompat.getColor(this.resources, id, null))
}

/**
 * 改变 TextView 的背景色
 */
fun TextView.setBackgroundColorId(id: Int) {
    setBackgroundColor(ResourcesCompat.getColor(this.resources, id, null))
}

/**
 * 设置 TextView 的文字并显示
 */
fun TextView.showText(txt: String?) {
    text = txt
    visibility = View.VISIBLE
}

/**
 * 将文字大小按 1.25 倍缩小并取整
 */
fun TextView?.compatSize() {
    // Example: 20sp text becomes 20 / 1.25 = 16sp, and 19sp gives 15.2, which is truncated to
    // 15sp; setTextSize(float) takes sp.
    val sp = this?.textSize?.run { DensityUtil.px2sp(context, this) }
    val size = sp?.div(1.25f)?.toInt()?.toFloat()
    if (size != null && this != null) {
        setTextSize(size)
    }
}

/**
 * 获取 Activity
 */
fun Context.getActivity(): Activity? {
    var context: Context = this
    while (context != null) {
        try {
            if (context is Activity) {
                return context
            } else {
                // A Context that is neither an Activity nor a ContextWrapper fails this cast, so
                // null is returned.
                context = (context as ContextWrapper).baseContext
            }
        } catch (e: Exception) {
            return null
        }
    }
    return null
}

/**
 * 上下文是否可用
 */
fun Context?.isAvailable(): Boolean {
    if (this == null) return false
    // An Application has no destroyed state, so it always counts as available, as do other
    // non-Activity contexts.
    when (this) {
        is Application -> {
            return true
        }

        is FragmentActivity -> {
            return !this.isDestroyed
        }

        is Activity -> {
            return !this.isDestroyed
        }

        else -> return true
    }
}

/**
 * 将对象以 Json 格式输出
 */
fun Any.toJson(): String {
    return Gson().toJson(this)
}

/**
 * 设置 View 的顶部 Margin
 */
fun View.setMarginTop(marginTop: Int) {
    val lp = this.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.topMargin = marginTop
    this.layoutParams = lp
}

/**
 * Puts back the text colours the view had when first bound, kept in its tag, so colours set for an
 * earlier item don't stay on a recycled row.
 */
fun TextView.restoreDefaultTextColor() {
    val defaultColors = getTag(R.id.tv_title) as? ColorStateList
    if (defaultColors == null) {
        setTag(R.id.tv_title, textColors)
    } else {
        setTextColor(defaultColors)
    }
}
