package com.torderix.metro.ridecode.ui.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torderix.biz.ridecodesdk.business.nanchang.utils.ImageLoader as SdkImageLoader
import com.torderix.biz.ridecodesdk.business.nanchang.utils.GlideImageLoader as SdkGlideImageLoader

/**
 * The ride-code pages' image loader: the ride-code SDK's Glide loader, plus the load that reports a failure.
 */
object GlideImageLoader : SdkImageLoader by SdkGlideImageLoader {

    /**
     * Shows [url] in [view]; [drawableHook] gets the image once shown, [failHook] is told when it can't be loaded.
     * A null or empty URL never starts a request.
     */
    fun loadDrawableWithCallback(
        view: ImageView,
        context: Context,
        url: String?,
        drawableHook: (Drawable) -> Unit,
        failHook: (Drawable?) -> Unit
    ) {
        if (url.isNullOrEmpty()) return
        if (!context.isAvailable()) return
        Glide.with(view).load(url).dontAnimate().listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
            ): Boolean {
                failHook(null)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                resource?.let(drawableHook)
                return false
            }
        }).into(view)
    }
}
