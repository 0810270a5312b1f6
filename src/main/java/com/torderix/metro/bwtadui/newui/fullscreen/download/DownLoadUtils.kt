/*
 * Downloads each given URL into the app's external Downloads directory, skipping blank URLs and
 * URLs whose file name already exists there. A local counter starts at the number of URLs and
 * drops once for each skip and once for each success or failure callback. When it reaches zero,
 * clear calls VideoCacheUtils.clearVideo. Both the success and failure callbacks stamp a create
 * time on the expected local file. File names come from getFileNameByUrl for URLs and for existing
 * files alike, so the two can be compared.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.download

import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.bwtadui.newui.fullscreen.video.Downloader
import com.torderix.metro.bwtadui.newui.fullscreen.video.DownloaderStatusListener
import java.io.File

class DownLoadUtils {
    /**
     * This is null when the external files directory is unavailable; then getFilesAllName returns
     * null and no URL is skipped as already present.
     */
    private val dirPath = BaseApplication.getINSTANCE()
        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath

    fun downLoad(vararg urls: String) {
        // Example: three URLs, one blank and one already on disk: size goes 3→2→1, and the
        // remaining download's callback brings it to 0, which triggers clearVideo.
        var size = urls.size
        val filesAllName = getFilesAllName(dirPath)
        for (it in urls) {

            if (TextUtils.isEmpty(it)) {
                Log.d(TAG, "it: 为空 $it")
                size--
                clear(size)
                continue
            }
            val fileNameByUrl = getFileNameByUrl(it)
            // The match is on file name only, so different URLs ending in the same name count as
            // already downloaded.
            if (filesAllName?.contains(fileNameByUrl) == true) {
                Log.d(TAG, "downLoad: 存在这个文件 $it")
                size--
                clear(size)
                continue
            }

            Downloader(BaseApplication.getINSTANCE(), it).apply {
                setStatusListener(object : DownloaderStatusListener {
                    override fun onPrepare() {
                        Log.e(TAG, "--------onPrepare-----")
                        val downloadInfo = DownloadInfo().apply {
                            this.url = it
                            this.fileName = fileNameByUrl
                        }
                    }

                    override fun onStart(downloadId: Long) {
                        Log.e(TAG, "--------onStart-----url = $it")
                    }

                    override fun onSuccess(path: String?) {
                        Log.e(TAG, "--------onSuccess-----path = \n" + path)
                        // The path is rebuilt from dirPath and the URL-derived name rather than
                        // taken from the callback's path argument.
                        VideoCacheUtils().updateCreateTime(
                            File(
                                dirPath,
                                fileNameByUrl
                            ).absolutePath
                        )
                        size--
                        clear(size)
                    }

                    override fun onFailed(throwable: Throwable?) {
                        Log.e(TAG, "--------onFailed-----" + throwable?.message)
                        VideoCacheUtils().updateCreateTime(
                            File(
                                dirPath,
                                fileNameByUrl
                            ).absolutePath
                        )
                        size--
                        clear(size)
                    }

                })
            }.startDownload()
        }
    }

    /**
     * Only an exact zero triggers the clear, so it runs once, on the last settled URL.
     */
    fun clear(size: Int) {
        if (size == 0) {
            VideoCacheUtils.clearVideo()
        }
    }

    private fun getFilesAllName(path: String?): ArrayList<String>? {
        if (path.isNullOrEmpty()) {
            return null
        }
        val file = File(path)
        val files = file.listFiles()
        return ArrayList<String>().apply {
            for (fileItem in files) {
                // Passing a file path through the URL parser keeps only the last path segment,
                // giving names comparable with URL-derived ones.
                getFileNameByUrl(fileItem.absolutePath).apply {
                    add(this)
                    Log.d(TAG, "getFilesAllName: $this")
                }
            }
        }
    }

    companion object {
        private const val TAG = "DownLoadUtils"

        fun getFileNameByUrl(url: String?): String {
            if (url.isNullOrEmpty()) {
                return ""
            }
            var file = url.substring(url.lastIndexOf("/") + 1)
            file = file.substring(0, if (file.indexOf("?") == -1) file.length else file.indexOf("?"))
            return file
        }
    }


}
