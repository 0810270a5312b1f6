/*
 * Sets a view's background from a URL through Glide, using one drawable resource as both the
 * loading placeholder and the failure image. A null context clears the background. A null or empty
 * URL shows the placeholder resource directly and starts no request. Otherwise a custom target
 * writes each load stage (start, success, failure) straight into the background.
 */
package com.torderix.metro.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object ImageUtil {


    /**
     * 设置背景图片，placeHolder 同时作为占位图和加载失败图
     */
    fun setBackground(
            context: Context?,
            url: String?,
            placeHolder: Int?,
            view: View?
    ) {
        // Without a context neither Glide nor a resource lookup can run, so the background is just
        // cleared.
        if (context == null) {
            view?.background = null
            return
        }

        if (url == null || url.isEmpty()) {
            view?.background =
                    if (placeHolder != null) ContextCompat.getDrawable(context, placeHolder) else null
            return
        }

        Glide.with(context)
                .load(url)
                .dontAnimate().also { requestBuilder ->
                    placeHolder?.let {
                        requestBuilder.error(it)
                    }
                    placeHolder?.let {
                        requestBuilder.placeholder(it)
                    }
                }
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                    ) {
                        view?.background = resource
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        view?.background = placeholder
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        view?.background = errorDrawable
                    }

                    // Clearing leaves whatever background was set last untouched.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
    }

}
