/*
 * Image-loading contract: bind a URL to an ImageView with an optional placeholder, preload it into
 * cache, or hand a drawable to a callback.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

interface ImageLoader {
    fun loadImage(view: ImageView, url: String?)
    fun loadImage(view: ImageView, placeHolder: Int?, url: String?)
    fun preLoad(context: Context, url: String?)
    fun loadDrawableWithCallback(context: Context, url: String?, drawableHook: ((Drawable) -> Unit)?)
}
