/*
 * Download lifecycle callbacks: prepare, start with an identifier, success with a path, failure.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.download

interface DownloaderStatusListener{
    fun  onPrepare()

    fun  onStart(downloadId: Long)

    /**
     * 文件调用
     */
    fun  onSuccess(path: String?)

    fun  onFailed(throwable: Throwable?)

}
