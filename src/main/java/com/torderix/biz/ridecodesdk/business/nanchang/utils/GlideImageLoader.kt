/*
 * Loads remote images through Glide as one shared object behind the ImageLoader interface. Every
 * method ignores a null or empty URL. ImageView loads are also skipped once the view's host
 * activity is destroyed.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

object GlideImageLoader: ImageLoader {

    override fun preLoad(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).preload()
    }

    override fun loadImage(view: ImageView, url: String?) = loadImage(view, null, url)

    /**
     * The one placeholder resource serves as both the placeholder and the error image. With a null
     * placeholder neither is set, and the load always runs without a fade animation.
     */
    override fun loadImage(view: ImageView, placeHolder: Int?, url: String?) {
        if (url.isNullOrEmpty()) return
        if (!view.context.isAvailable()) return

        val request = Glide.with(view).load(url).apply {
            placeHolder?.let { error(it) }
        }
        placeHolder?.let {
            request.placeholder(it)
        }
        request.dontAnimate().into(view)
    }

    override fun loadDrawableWithCallback(context: Context, url: String?, drawableHook: ((Drawable) -> Unit)?) {
        if (url.isNullOrEmpty()) return
        // Unlike loadImage, this path does not check whether the context is still available before
        // loading.
        Glide.with(context).load(url).dontAnimate().into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                drawableHook?.invoke(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
    }
}
