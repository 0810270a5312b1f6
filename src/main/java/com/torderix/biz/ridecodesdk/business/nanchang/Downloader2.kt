/*
 * Downloads one URL with OkHttp, writes the body to a file in the app's external Downloads
 * directory, and reports stages to a DownloaderStatusListener. startDownload calls onPrepare and
 * onStart(0) at once and then enqueues the call. The rest of the work, and the onSuccess or
 * onFailed callback, run on OkHttp's callback thread. The body is copied in 4 KiB chunks with
 * progress only logged, and the streams and response are closed in a finally block before success
 * is reported.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

import android.content.Context
import android.os.Environment
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Downloader2 @JvmOverloads constructor(private val context: Context, private val url: String, private val name: String = getFileNameByUrl(
            url
        )) {

    private var mDownloaderStatusListener: DownloaderStatusListener? = null

    /**
     * Returns this for chaining; a listener set after startDownload misses onPrepare and onStart.
     */
    fun setStatusListener(mDownloaderStatusListener: DownloaderStatusListener?): Downloader2 {
        this.mDownloaderStatusListener = mDownloaderStatusListener;
        return this
    }

    fun startDownload() {

        // A new client is built for each download.
        OkHttpClient().apply {
            val request =
                Request.Builder().url(url).build()

            mDownloaderStatusListener?.onPrepare()
            // OkHttp gives no download id, so 0 is passed.
            mDownloaderStatusListener?.onStart(0)
            newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    mDownloaderStatusListener?.onFailed(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    // A non-2xx response is closed without touching the file and fails with its
                    // status code, for example "HTTP 404".
                    if (!response.isSuccessful) {
                        response.close()
                        mDownloaderStatusListener?.onFailed(IOException("HTTP " + response.code()))
                        return
                    }
                    val responseBody = response.body()
                    var inputStream =  responseBody?.byteStream()

                    /** 2-2 创建存储下载的文件 */
                    val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name)
                    // Opening the stream creates or truncates the file before any data is read.
                    val fos = FileOutputStream(file)
                    if (null == inputStream) {
                        mDownloaderStatusListener?.onFailed(null)
                        return
                    }

                    val buf = ByteArray(1024 * 4)

                    var sum: Long = 0
                    /** 2-3 获取文件总大小 */
                    val total = response.body()?.contentLength() ?: -1L
                    var len = 0
                    try {
                    while (inputStream.read(buf).also {
                            len = it
                        } != -1) {
                        /** 2-4 文件下载中写入本地文件 */
                        fos.write(buf, 0, len)
                        // sum drives the logged percent: with a total of 8192, the first 4096-byte
                        // chunk gives 50 and the second gives 100.
                        sum += len.toLong()

                        /** 2-5 计算下载进度 */
                        val progress = (sum * 100 / total).toInt()

                        Log.d(TAG, "计算进度并通知回调: $progress")

                    }
                    fos.flush()
                    fos.close()
                    } catch (e: IOException) {
                        mDownloaderStatusListener?.onFailed(e)
                        return
                    } finally {
                        runCatching { fos.close() }
                        runCatching { inputStream.close() }
                        response.close()
                    }

                    // Only a successful HTTP status reaches this point, so the saved body is
                    // reported as success.
                    mDownloaderStatusListener?.onSuccess(path = file.absolutePath)
                }

            })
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
