/*
 * Downloads a URL into the app's external downloads folder through the system DownloadManager and
 * reports each stage to a DownloaderStatusListener. Callers construct it, optionally chain
 * setStatusListener, then call startDownload. That call builds and enqueues the request, stores
 * the returned id and the target path, and registers a completion receiver. The receiver looks the
 * id up in the manager and calls onSuccess with the stored path or onFailed. The listener must be
 * set before startDownload, because onPrepare and onStart fire synchronously inside it.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.video

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import com.torderix.metro.base.BaseApplication
import com.torderix.modulemanager.BwtAutoModuleRegister
import java.io.File

class Downloader @JvmOverloads constructor(
    private val context: Context,
    private val url: String,
    private val name: String = getFileNameByUrl(url)
) {
    /**
     * Every callback goes through a safe call, so with no listener set the download runs silently.
     */
    private var mDownloaderStatusListener: DownloaderStatusListener? = null

    fun setStatusListener(mDownloaderStatusListener: DownloaderStatusListener?): Downloader {
        this.mDownloaderStatusListener = mDownloaderStatusListener
        return this
    }

    // 下载管理器
    private var downloadManager: DownloadManager? = null

    // 下载id
    private var downloadId = 0L


    companion object {
        private const val TAG = "Downloader"

        //获取文件名
        private fun getFileNameByUrl(url: String): String {
            val temp = url.substring(url.lastIndexOf("/") + 1)
            return temp.substring(0, if (temp.indexOf("?") == -1) temp.length else temp.indexOf("?"))
        }

    }

    /**
     * Null until startDownload sets it; this is the value handed to onSuccess and put into the
     * failure message.
     */
    private var path: String? = null


    //下载完成的广播
    private val receiver = object : BroadcastReceiver() {
        // ACTION_DOWNLOAD_COMPLETE is sent for every download, so the query is filtered to this
        // downloadId. The receiver unregisters itself on failure, on success and when no row
        // exists for the id. Other statuses leave it registered.
        override fun onReceive(context: Context, intent: Intent) {
            val query = DownloadManager.Query()
            // 过滤下载id
            query.setFilterById(downloadId)

            // downloadManager is assigned in startDownload before the receiver is registered, so
            // it is set by the time a broadcast arrives.
            val cursor: Cursor = downloadManager!!.query(query)

            if (cursor.moveToFirst()) {

                when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {

                    DownloadManager.STATUS_FAILED -> {
                        if (null != mDownloaderStatusListener)
                            mDownloaderStatusListener?.onFailed(Exception("下载失败 path = $path"))
                        cursor.close()
                        context.unregisterReceiver(this)
                    }

                    DownloadManager.STATUS_SUCCESSFUL -> {//下载完成
                        if (null != mDownloaderStatusListener)
                            mDownloaderStatusListener?.onSuccess(path)

                        cursor.close()
                        context.unregisterReceiver(this)
                    }


                }
            } else {
                context.unregisterReceiver(this)
            }
            cursor.close()
        }
    }

    fun startDownload() {


        //创建下载任务
        val request = DownloadManager.Request(Uri.parse(url))
        request.setAllowedOverRoaming(true)//漫游网络是否可以下载
        // The debug flag decides whether the running notification and the Downloads UI entry are
        // shown.
        val show = BwtAutoModuleRegister.debug
        //在通知栏中添加数据
        request.setTitle(name)
        // Mobile networks and Wi-Fi are both allowed for this request.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setDescription("文件正在下载中......")
        request.setShowRunningNotification(show)
        request.setVisibleInDownloadsUi(show)


        // The absolute path of this file becomes path, which is reported on success.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name)

        val uri = Uri.fromFile(file)
        request.setDestinationUri(uri)

        // This sets the destination again, to the same folder and name but through the application
        // instance; the request keeps the later setting.
        request.setDestinationInExternalFilesDir(
            BaseApplication.getINSTANCE(),
            Environment.DIRECTORY_DOWNLOADS,
            name
        )


        path = file.absolutePath

        //获取下载管理器
        if (null == downloadManager) {
            // Fetched once per instance and reused by the receiver's query.
            downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }


        //将下载任务加入队列
        if (null != downloadManager) {
            // onPrepare and then onStart with the manager's id run on the calling thread, before
            // the receiver is registered.
            mDownloaderStatusListener?.onPrepare()
            val enqueue = downloadManager!!.enqueue(request)
            this.downloadId = enqueue
            mDownloaderStatusListener?.onStart(enqueue)
        }


        // Registered after enqueue, so downloadId already holds this request's id when a
        // completion broadcast is handled.
        context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

}
