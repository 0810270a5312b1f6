/*
 * Callback that receives a single Long value when a download succeeds.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.download

interface DownloaderInfoListener{
    fun  onSuccess(path: Long)
}
