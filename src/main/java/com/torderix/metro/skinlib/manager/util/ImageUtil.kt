/*
 * Loads an image from a URL with Glide and sets it as a view's background, scaled to a given or
 * measured size and optionally drawn with rounded corners. Each request's target goes into a
 * shared list until it delivers or is destroyed, so clearLoad can cancel every pending load at
 * once. On the first delivery for a skin item, the view's existing background is stored on that
 * item before being replaced.
 */
package com.torderix.metro.skinlib.manager.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.graphics.drawable.toBitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.torderix.metro.skinlib.manager.torderix.BwtSkinItem
import com.torderix.metro.tools.DensityUtil

object ImageUtil {

    /**
     * Holds each pending target until onResourceReady or onDestroy removes it, or clearLoad
     * empties it.
     */
    private val targetList = arrayListOf<CustomTarget<Drawable>>()

    /**
     * 设置背景
     */
    fun setBackground(
        skinItem: BwtSkinItem,
        view: View?,
        width: Int? = null,
        height: Int? = null,
        url: String?,
        rounded: Boolean? = false
    ) {
        // Nothing is loaded when the view is null or the URL is null or empty.
        val context = view?.context ?: return
        if (url.isNullOrEmpty() || view == null) return
        val target = object : CustomTarget<Drawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {}
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // Posting defers the work to the view's message queue, so measuredWidth and
                // measuredHeight are read later instead of at delivery time.
                view.post {
                    val finalWidth = width ?: view.measuredWidth
                    val finalHeight = height ?: view.measuredHeight
                    // Only the first delivery per item stores the old background, because isInited
                    // is then set.
                    if (!skinItem.isInited && view.background != null) {
                        L.e("${skinItem.attrValue} saving default background, width = ${view.background.intrinsicWidth}, height = ${view.background.intrinsicHeight}")
                        skinItem.defaultBackground = view.background
                        skinItem.isInited = true
                    }
                    var bitmap = resource.toBitmap()
                    // A zero size, such as an unmeasured view, skips scaling and keeps the
                    // bitmap's own size.
                    if (finalWidth != 0 && finalHeight != 0 && finalWidth < Integer.MAX_VALUE && finalHeight < Integer.MAX_VALUE) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true)
                    }
                    // Only false gives a plain bitmap; true or null gives a bitmap with 6dp
                    // corners.
                    val drawable = if (rounded == false) {
                        BitmapDrawable(context.resources, bitmap)
                    } else {
                        RoundedBitmapDrawableFactory.create(context.resources, bitmap)
                            .apply {
                                this.cornerRadius = DensityUtil.dp2px(context, 6f).toFloat()
                            }
                    }
                    view.background = drawable
                    targetList.remove(this)
                }
            }

            override fun onDestroy() {
                super.onDestroy()
                targetList.remove(this)
            }
        }
        targetList.add(target)
        Glide.with(context)
            .load(url)
            .dontAnimate()
            .into(target)
    }

    /**
     * 停止下载
     */
    fun clearLoad(context: Context) {
        // Each pending request is cancelled through Glide, then the list is emptied.
        for (target in targetList) {
            Glide.with(context).clear(target)
        }
        targetList.clear()
    }
}
