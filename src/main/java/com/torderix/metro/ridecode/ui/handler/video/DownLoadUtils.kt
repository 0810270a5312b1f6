/*
 * Makes sure the video files for a list of URLs are in the app's external Downloads folder, then
 * runs a completion runnable once every URL has settled. Blank URLs and files already on disk
 * settle at once. Others settle when their Downloader2 reports success or failure. When the
 * remaining count reaches zero, VideoCacheUtils.clearVideo runs first and then the runnable.
 */
package com.torderix.metro.ridecode.ui.handler.video

import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.bwtadui.newui.fullscreen.video.DownloadInfo
import com.torderix.metro.bwtadui.newui.fullscreen.video.Downloader2
import com.torderix.metro.bwtadui.newui.fullscreen.video.DownloaderStatusListener
import com.torderix.metro.bwtadui.newui.fullscreen.video.VideoCacheUtils
import java.io.File

class DownLoadUtils {

    /**
     * completeCallback reads this field at call time, so a later downLoad call replaces the
     * runnable that still-pending downloads from an earlier call will run.
     */
    var completeRunnable: Runnable?=null


    fun downLoad(urls: List<String>, completeRunnable: Runnable?) {
        this.completeRunnable=completeRunnable
        // Countdown shared with the listener callbacks. Example: three URLs, one blank, one on
        // disk and one downloaded, count 3→2→1→0, and only the download's finish runs clear and
        // the runnable. An empty list never runs the runnable.
        var size = urls.size
        // The folder is listed once, so a URL that repeats is downloaded for each occurrence if it
        // was absent at the start.
        val localFiles = getFilesAllName(dirPath)
        var load=0
        urls.forEach {
            if (TextUtils.isEmpty(it)) {
                Log.d(TAG, "it: 为空 $it")
                size--
                clear(size)
                completeCallback(size)

                return@forEach
            }
            val fileName = getFileNameByUrl(it)
            if (localFiles != null && localFiles.contains(fileName)) {
                Log.d(TAG, "downLoad: 存在这个文件 $it")
                size--
                load++
                clear(size)
                VideoCacheUtils().apply {
                    updateCreateTime(File(dirPath, fileName).absolutePath)
                }

                // load counts hits on disk. When every URL is already on disk, the last hit skips
                // completeCallback, so the runnable is not run from this path.
                if (load!= urls.size) {
                    completeCallback(size)
                }

                return@forEach
            }
            val downloader1 = Downloader2(BaseApplication.getINSTANCE(), it)
            downloader1.setStatusListener(object : DownloaderStatusListener {
                override fun onPrepare() {
                    Log.e(TAG, "--------onPrepare-----")
                    val downloadInfo = DownloadInfo()
                    downloadInfo.url = it
                    downloadInfo.fileName = fileName
                }

                override fun onStart(downloadId: Long) {
                    Log.e(TAG, "--------onStart-----url = $it")
                }

                override fun onSuccess(path: String?) {
                    Log.e(TAG, "--------onSuccess-----path = \n$path")
                    VideoCacheUtils().apply {
                        updateCreateTime(File(dirPath, fileName).absolutePath)
                    }
                    size--
                    clear(size)
                    completeCallback(size)

                }

                // A failed download still counts as settled, so one bad URL does not hold back the
                // completion.
                override fun onFailed(throwable: Throwable?) {
                    Log.e(TAG, "--------onFailed-----${throwable?.message}")
                    VideoCacheUtils().apply {
                        updateCreateTime(File(dirPath, fileName).absolutePath)
                    }
                    size--
                    clear(size)
                    completeCallback(size)
                }
            })
            downloader1.startDownload()
        }
    }

    /**
     * 剩余数量为 0 时执行完成回调
     */
    private fun completeCallback(size: Int) {
        if (size == 0) {
            completeRunnable?.run()
        }
    }
    private fun clear(size:Int){
        if (size == 0) {
            VideoCacheUtils. clearVideo()
        }
    }

    companion object {
        private const val TAG = "DownLoadUtils"
        val dirPath: String?

        init {
            // getExternalFilesDir returns null when external storage is unavailable. The path is
            // resolved once, on first use of the companion.
            dirPath = BaseApplication.getINSTANCE()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        }

        /**
         * Keeps the text after the last '/' and cuts it at the first '?'. For example,
         * "a/b/clip.mp4?v=2" gives "clip.mp4". A string without '/' is kept whole up to '?', and
         * null or empty gives "".
         */
        fun getFileNameByUrl(url: String?): String {
            return if (url?.isNotEmpty() == true) url.substring(url.lastIndexOf("/") + 1).let {
                it.substring(0, if (it.indexOf("?") == -1) it.length else it.indexOf("?"))
            } else {
                ""
            }
        }

        fun isExistFile(url: String?): Boolean {
            val allName = getFilesAllName(dirPath)
            val fileName = getFileNameByUrl(url)
            return allName != null && allName.contains(fileName)
        }

        /**
         * Each absolute path goes through getFileNameByUrl, so listed names compare directly with
         * names derived from URLs. A null or empty path yields null, which callers treat as no
         * files.
         */
        private fun getFilesAllName(path: String?): List<String>? {
            return if (path?.isNotEmpty() == true) {
                val file = File(path)
                val files = file.listFiles()
                val fileNames = mutableListOf<String>()
                for (i in files) {
                    val fileNameByUrl = getFileNameByUrl(i.absolutePath)
                    fileNames.add(fileNameByUrl)
                    Log.d(TAG, "getFilesAllName: $fileNameByUrl")
                }
                fileNames
            } else {
                null
            }


        }
    }
}
