/*
 * Makes a theme's assets available offline by reading each non-null String field of its config
 * through reflection and fetching it as a URL with Glide's download-only request. cacheSkin drives
 * the flow and combines the results, while downloadByUrl turns one Glide callback into a
 * suspending call.
 */
package com.torderix.metro.skinlib.storage

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torderix.metro.skinlib.entity.Theme
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.reduce
import kotlinx.coroutines.suspendCancellableCoroutine

object SkinDownloadManager {

    /**
     * 缓存皮肤素材
     */
    suspend fun cacheSkin(context: Context, theme: Theme): Boolean {
        // A null theme_config gives false. Otherwise the map suspends on each URL in turn, so
        // downloads run one after another on Dispatchers.IO. Reduce runs in the caller's context
        // and ANDs the results, so true, true, false becomes false.
        return theme.theme_config?.let { config ->
            config.javaClass.declaredFields
                .asFlow()
                .map { field ->
                    field.get(config) as? String
                }
                .filterNotNull()
                .map { url ->
                    downloadByUrl(context, url)
                }
                .flowOn(Dispatchers.IO)
                .reduce { closeSuccess, downSuccess -> closeSuccess && downSuccess }.also { success ->
                    if (success) {
                        Log.d("SKIN_LIB", "${theme.themeReleaseName}download success")
                    }
                }
        } ?: false
    }

    private suspend fun downloadByUrl(context: Context, url: String): Boolean {
        // Suspends until a listener callback resumes the coroutine; submit() starts the request
        // with no view target.
        return suspendCancellableCoroutine { coroutine ->
            Glide.with(context).downloadOnly().load(url).listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<File>,
                    isFirstResource: Boolean,
                ): Boolean {
                    e?.let {
                        // Resuming with the exception makes cacheSkin throw instead of returning
                        // false.
                        coroutine.resumeWith(Result.failure(it))
                    }
                    // Returning true marks the event as handled by this listener.
                    return true
                }

                override fun onResourceReady(
                    resource: File?,
                    model: Any?,
                    target: Target<File>,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // The File is not used; only completion is reported.
                    coroutine.resumeWith(Result.success(true))
                    return true
                }
            }).submit()
        }
    }
}
