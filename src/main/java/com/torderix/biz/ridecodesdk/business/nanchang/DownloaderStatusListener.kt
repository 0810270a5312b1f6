/*
 * Callbacks a downloader calls at the prepare, start, success and failure stages.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

interface DownloaderStatusListener{
    fun onPrepare()

    fun onStart(downloadId: Long)

    fun onSuccess(
        path: String?
    )

    fun onFailed(throwable: Throwable?)
}
