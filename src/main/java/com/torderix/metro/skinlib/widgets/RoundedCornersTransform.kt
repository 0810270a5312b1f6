/*
 * A Glide BitmapTransformation that centre-crops the image to the target size, then draws it
 * through a bitmap shader as a rounded rectangle of the given radius. Corners switched off through
 * setNeedCorner are painted back as squares. The radius and the four flags feed equals, hashCode
 * and the disk cache key, so Glide treats transforms with different corners as different results.
 * For that reason setNeedCorner must be called before the transform is handed to Glide.
 */
package com.torderix.metro.skinlib.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

/**
 * Glide transformation: centre-crops and rounds the corners chosen by setNeedCorner by radius px.
 */
class RoundedCornersTransform(context: Context, private val radius: Int) : BitmapTransformation() {

    private var leftTop = true
    private var rightTop = true
    private var leftBottom = true
    private var rightBottom = true

    /**
     * Top-left, top-right, bottom-left, bottom-right.
     */
    fun setNeedCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        this.leftTop = leftTop
        this.rightTop = rightTop
        this.leftBottom = leftBottom
        this.rightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // pool.get hands back a cleared bitmap, so the areas outside the rounded shape stay
        // transparent.
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // A CLAMP shader draws the source pixel for pixel, so each shape drawn afterwards shows
        // the image beneath it.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        val r = radius.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), r, r, paint)
        // Square again the corners that stay sharp.
        if (!leftTop) canvas.drawRect(0f, 0f, r, r, paint)
        // Example: with radius 20 on a 200x100 image and rightTop false, the square from (180,0)
        // to (200,20) fills the top-right corner again.
        if (!rightTop) canvas.drawRect(w - r, 0f, w, r, paint)
        if (!leftBottom) canvas.drawRect(0f, h - r, r, h, paint)
        if (!rightBottom) canvas.drawRect(w - r, h - r, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key includes every value that changes the output, so two transforms that equals
        // tells apart never share a cached result.
        messageDigest.update("RoundedCornersTransform$radius$leftTop$rightTop$leftBottom$rightBottom".toByteArray())
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransform && other.radius == radius &&
                other.leftTop == leftTop && other.rightTop == rightTop &&
                other.leftBottom == leftBottom && other.rightBottom == rightBottom
    }

    override fun hashCode(): Int {
        return "RoundedCornersTransform$radius$leftTop$rightTop$leftBottom$rightBottom".hashCode()
    }
}
