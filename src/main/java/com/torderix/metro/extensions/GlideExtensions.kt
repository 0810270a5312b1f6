/*
 * Loads a URL, a drawable resource or a file into an ImageView with Glide, applying an optional
 * bitmap transformation. URL loads apply the shared options from GlideOptionsManager unless a
 * different placeholder or disabled caching is asked for. Resource and file loads skip both the
 * disk and the memory cache.
 */
@file:JvmName("GlideExtensions")

package com.torderix.metro.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File

/**
 * A null transformation leaves the request unchanged.
 */
private fun <T> RequestBuilder<T>.trans(transformation: Transformation<Bitmap>?): RequestBuilder<T> = transformation?.let { transform(it) } ?: this

fun ImageView.load(url: String?, placeholder: Int = GlideOptionsManager.placeholder, transformation: Transformation<Bitmap>? = null, isCacheEnable: Boolean = true) {
	var options = GlideOptionsManager.options
	// Glide RequestOptions change in place, so the shared defaults are cloned before any change;
	// when both defaults are kept, the shared instance is applied as is.
	if (placeholder != GlideOptionsManager.placeholder || !isCacheEnable) {
		options = GlideOptionsManager.options.clone()
		if (placeholder != GlideOptionsManager.placeholder) {
			// The custom placeholder also serves as the error and fallback image.
			options = options.placeholder(placeholder).error(placeholder).fallback(placeholder)
		}
		if (!isCacheEnable) {
			options = options
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
		}
	}
	Glide.with(this.context).load(url).apply(options).trans(transformation).into(this)
}

fun ImageView.load(@DrawableRes resource: Int, transformation: Transformation<Bitmap>? = null) {
	val options = RequestOptions()
		.diskCacheStrategy(DiskCacheStrategy.NONE)
		.skipMemoryCache(true)
	Glide.with(this.context).load(resource).apply(options).trans(transformation).into(this)
}

fun ImageView.load(file: File?, transformation: Transformation<Bitmap>? = null) {
	val options = RequestOptions()
		.diskCacheStrategy(DiskCacheStrategy.NONE)
		.skipMemoryCache(true)
	Glide.with(this.context).load(file).apply(options).trans(transformation).into(this)
}
