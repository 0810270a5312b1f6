/*
 * Glide bitmap transformation that rounds an image's corners by a fixed pixel radius; its cache
 * key, equality and hash are all built from that radius, so images rounded by different radii are
 * cached apart.
 */
package com.torderix.metro.ridecode.ui.widget.tramsform

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.request.RequestOptions
import java.security.MessageDigest

/**
 * Glide transformation that rounds the image's corners by a radius in pixels.
 */
class RoundedCornerTransformation(private val radiusPx: Int) : BitmapTransformation() {

    /**
     * The target size is ignored; only the radius shapes the result.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radiusPx)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radiusPx".toByteArray(CHARSET))
    }

    /**
     * Equal radii make equal transformations, which Glide's memory cache relies on.
     */
    override fun equals(other: Any?): Boolean = other is RoundedCornerTransformation && other.radiusPx == radiusPx

    override fun hashCode(): Int = ID.hashCode() * 31 + radiusPx

    /**
     * The dp radius is scaled by the system display density and truncated: 8 dp at density 2.75
     * gives 22 px.
     */
    companion object {
        private const val ID = "com.torderix.metro.ridecode.ui.widget.tramsform.RoundedCornerTransformation"

        /** Request options rounding the corners by [radiusDp] dp. */
        @JvmStatic
        fun getRequestOptions(radiusDp: Int): RequestOptions =
            RequestOptions().transform(
                RoundedCornerTransformation((radiusDp * Resources.getSystem().displayMetrics.density).toInt())
            )
    }
}
