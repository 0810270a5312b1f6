/*
 * Runs one file download through the system DownloadManager and reports its stages to a
 * DownloaderStatusListener. startDownload builds and enqueues the request, calling onPrepare
 * before enqueue and onStart with the returned id after it. It then registers a receiver for the
 * download-complete broadcast. The receiver looks up the stored id, reports onSuccess or onFailed
 * with the file path, and unregisters itself once the row is final or missing. The listener must
 * be set before startDownload for the early stages to be reported.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment

import com.torderix.metro.base.BaseApplication
import com.torderix.modulemanager.BwtAutoModuleRegister

import java.io.File

class Downloader @JvmOverloads constructor(private val context: Context, private val url: String, private val name: String = getFileNameByUrl(
            url
        )) {

    private var mDownloaderStatusListener: DownloaderStatusListener? = null

    // 下载器
    private var downloadManager: DownloadManager? = null
    /**
     * Zero until enqueue assigns it; the receiver filters its query by this id.
     */
    private var downloadId: Long = 0
    /**
     * Recorded in startDownload and passed to onSuccess and into the failure message.
     */
    private var path: String? = null

    /**
     * Returns this so calls chain, as in Downloader(ctx,
     * url).setStatusListener(l).startDownload().
     */
    fun setStatusListener(mDownloaderStatusListener: DownloaderStatusListener?): Downloader {
        this.mDownloaderStatusListener = mDownloaderStatusListener;
        return this
    }

    fun startDownload() {
        //创建下载请求
        val request = DownloadManager.Request(Uri.parse(url))
        //设置在漫游状态下是否可以下载
        request.setAllowedOverRoaming(true)

        val isDebug = BwtAutoModuleRegister.debug

        request.setTitle(name)
        // Both NETWORK_MOBILE and NETWORK_WIFI are allowed, so the system may run this download over either.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setDescription("文件正在下载中......")
        // 仅在调试模式下显示下载通知并在下载列表中可见
        request.setShowRunningNotification(isDebug)
        request.setVisibleInDownloadsUi(isDebug)

        //获取app指定下载路径
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name)
        //设置存放目录
        request.setDestinationUri(Uri.fromFile(file))
        // Sets the destination again, replacing the Uri set just above, with the same file name
        // under BaseApplication's external Downloads directory.
        request.setDestinationInExternalFilesDir(
            BaseApplication.getINSTANCE(), Environment.DIRECTORY_DOWNLOADS, name
        )
        path = file.absolutePath
        // Fetched once per instance and reused by the receiver's query.
        if (downloadManager == null) {
            downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }
        if (downloadManager != null) {
            mDownloaderStatusListener?.onPrepare()
            downloadId = downloadManager!!.enqueue(request)
            mDownloaderStatusListener?.onStart(downloadId)
        }
        // The filter is not tied to this download's id, so the receiver checks the status of its
        // own downloadId instead of assuming the broadcast is about it.
        val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        context.registerReceiver(receiver, intentFilter)
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val cursor = downloadManager!!.query(
                query
            )
            // When no row exists for the id, nothing is reported and the receiver is
            // unregistered.
            if (cursor.moveToFirst()) {
                val downloadCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                // Any other status, such as running or paused, closes the cursor but leaves the
                // receiver registered for a later broadcast.
                when (downloadCode) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        if (mDownloaderStatusListener != null) {
                            mDownloaderStatusListener!!.onSuccess(path)
                        }
                        cursor.close()
                        context.unregisterReceiver(this)
                    }
                    DownloadManager.STATUS_FAILED -> {
                        if (mDownloaderStatusListener != null) {
                            mDownloaderStatusListener!!.onFailed(Exception("下载失败 path = $path"))
                        }
                        cursor.close()
                        context.unregisterReceiver(this)
                    }
                    else -> cursor.close()
                }
            } else {
                cursor.close()
                context.unregisterReceiver(this)
            }
        }
    }

    companion object {
        private const val TAG = "Downloader"
        private fun getFileNameByUrl(url: String): String {
            val name = url.substring(url.lastIndexOf("/") + 1)
            return name.substring(
                0, if (name.indexOf("?") == -1) name.length else name.indexOf(
                    "?"
                )
            )
        }
    }
}
