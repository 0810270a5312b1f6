/*
 * Downloads a list of URLs into the app's external Downloads directory, skips any whose file name
 * is already there, and runs one completion callback once every URL is accounted for. downLoad
 * counts the URLs down in one local counter shared by the loop and all Downloader listeners. A
 * blank URL, an already present file, a finished download or a failed download each take one off
 * it. When the counter reaches zero, VideoCacheUtils.clearVideo is called and then the stored
 * runnable runs.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

import android.os.Environment
import android.text.TextUtils
import android.util.Log

import com.torderix.metro.base.BaseApplication

import java.io.File

class DownLoadUtils {
    /**
     * Kept as a field so completeCallback can reach it; each downLoad call replaces it.
     */
    var completeRunnable: Runnable? = null
    fun downLoad(urls: List<String>, completeRunnable: Runnable?) {
        this.completeRunnable = completeRunnable
        // Counts down to zero. For urls [cached a, "", new b] it goes 3, 2, 1, and then b's
        // onSuccess takes it to 0, which triggers clear and the callback.
        var size = urls.size
        // The directory is listed once before the loop, so files written by downloads started in
        // this call do not count as existing.
        val names = getFilesAllName(dirPath)
        var count = 0
        for (url in urls) {
            if (TextUtils.isEmpty(url)) {
                Log.d(TAG, "it: 为空 $url")
                size--
                clear(size)
                completeCallback(size)
                continue
            }
            val name = getFileNameByUrl(url)
            if (names != null && names.contains(name)) {
                Log.d(TAG, "downLoad: 存在这个文件 $url")
                size--
                count++
                clear(size)
                VideoCacheUtils().updateCreateTime(File(dirPath, name).absolutePath)
                // count only grows for files that are already present, so when every URL is
                // already present the last one skips the callback and the runnable is not run.
                if (count != urls.size) {
                    completeCallback(size)
                }
                continue
            }
            // Downloads run asynchronously and size drops only inside these listeners, so the loop
            // ends before these callbacks reduce it.
            Downloader(BaseApplication.getINSTANCE(), url).setStatusListener(object : DownloaderStatusListener {
                override fun onPrepare() {
                    Log.e(TAG, "--------onPrepare-----")
                    val downloadInfo = DownloadInfo()
                    downloadInfo.url = url
                    downloadInfo.fileName = name
                }

                override fun onStart(downloadId: Long) {
                    Log.e(TAG, "--------onStart-----url = $url")
                }

                override fun onSuccess(path: String?) {
                    Log.e(TAG, "--------onSuccess-----path = \n$path")
                    VideoCacheUtils().updateCreateTime(File(dirPath, name).absolutePath)
                    --size
                    clear(size)
                    completeCallback(size)
                }

                // A failed download still counts toward completion, the same as a success, so one
                // bad URL does not hold back the callback.
                override fun onFailed(throwable: Throwable?) {
                    Log.e(TAG, "--------onFailed-----" + throwable?.message)
                    VideoCacheUtils().updateCreateTime(File(dirPath, name).absolutePath)
                    --size
                    clear(size)
                    completeCallback(size)
                }
            }).startDownload()
        }
    }

    private fun clear(size: Int) {
        if (size == 0) {
            VideoCacheUtils.clearVideo()
        }
    }

    private fun completeCallback(size: Int) {
        if (size == 0) {
            if (completeRunnable != null) {
                completeRunnable!!.run()
            }
        }
    }

    companion object {
        private const val TAG = "DownLoadUtils"
        private val dirPath =
            BaseApplication.getINSTANCE().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath

        fun getFileNameByUrl(url: String?): String {
            if (url == null || url.isEmpty()) {
                return ""
            }
            val name = url.substring(url.lastIndexOf("/") + 1)
            return name.substring(
                0, if (name.indexOf("?") == -1) name.length else name.indexOf(
                    "?"
                )
            )
        }

        fun isExistFile(url: String?): Boolean {
            val names = getFilesAllName(dirPath)
            val name = getFileNameByUrl(url)
            return names != null && names.contains(name)
        }

        /**
         * Returns null for a null or empty path, which makes every URL count as absent. Names go
         * through getFileNameByUrl so they match URL-derived names.
         */
        private fun getFilesAllName(path: String?): List<String>? {
            if (path == null || path.isEmpty()) return null
            val file = File(path)
            val files = file.listFiles()
            val strings: MutableList<String> = ArrayList()
            for (file1 in files) {
                val name = getFileNameByUrl(file1.absolutePath)
                strings.add(name)
                Log.d(TAG, "getFilesAllName: $name")
            }
            return strings
        }
    }
}
