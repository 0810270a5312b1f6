/*
 * Default Glide options built once: the placeholder is reused for error and fallback, source data
 * is cached on disk, and the memory cache stays on.
 */
package com.torderix.metro.extensions

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

internal object GlideOptionsManager {
	
	val placeholder: Int = 0
	
	val options = RequestOptions()
		.placeholder(placeholder)
		.error(placeholder)
		.fallback(placeholder)
		.diskCacheStrategy(DiskCacheStrategy.DATA)
		.skipMemoryCache(false)
}
