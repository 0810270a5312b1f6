package com.torderix.metro.bwtadui.newui.fullscreen.video

/**
 * onStart gets the DownloadManager id from Downloader and 0 from Downloader2. onFailed may receive
 * null.
 */
interface DownloaderStatusListener {

    /**
     * 初始化状态
     */
    fun onPrepare()

    /**
     * 开始下载
     * @param downloadId Long
     */
    fun onStart(downloadId: Long)

    /**
     * 成功
     * @param path String?
     */
    fun onSuccess(path: String?)

    /**
     * 失败
     * @param throwable Throwable
     */
    fun onFailed(throwable: Throwable?)
}
