/*
 * Downloads a URL with OkHttp into the app's external downloads folder and reports to the same
 * listener interface as Downloader. startDownload calls onPrepare and onStart(0) right away on the
 * caller's thread, then enqueues an asynchronous call. OkHttp runs the callback on its own worker
 * thread, so onFailed and onSuccess arrive off the caller's thread. A non-2xx response, a missing
 * body or a read or write error ends in onFailed. A fully copied body ends in onSuccess with the
 * file's absolute path.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.video

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class Downloader2 @JvmOverloads constructor(
    private val context: Context,
    private val url: String,
    private val name: String = getFileNameByUrl(url)
) {
    private var mDownloaderStatusListener: DownloaderStatusListener? = null

    companion object {
        private const val TAG = "Downloader"

        //获取文件名
        private fun getFileNameByUrl(url: String): String {
            val temp = url.substring(url.lastIndexOf("/") + 1)
            return temp.substring(0, if (temp.indexOf("?") == -1) temp.length else temp.indexOf("?"))
        }

    }

    fun setStatusListener(mDownloaderStatusListener: DownloaderStatusListener?): Downloader2 {
        this.mDownloaderStatusListener = mDownloaderStatusListener
        return this
    }

    fun startDownload() {
        // A new client is built for each call, so no connection pool or settings are shared
        // between downloads.
        val okHttpClient = OkHttpClient()
        val request: Request = Request.Builder()
            .url(url)
            .build()
        mDownloaderStatusListener?.onPrepare()
        // Passes 0 because this path has no DownloadManager id.
        mDownloaderStatusListener?.onStart(0)
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mDownloaderStatusListener?.onFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // isSuccessful covers codes 200 to 299; a 404, for example, closes the response
                // and reports "HTTP 404".
                if (!response.isSuccessful) {
                    response.close()
                    mDownloaderStatusListener?.onFailed(IOException("HTTP " + response.code()))
                    return
                }
                val inputStream: InputStream? = response.body()?.byteStream()
                val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name)
                // The output file is opened before the body is checked, which is why a null body
                // closes it and deletes it.
                val fos = FileOutputStream(file)
                if (inputStream == null) {
                    fos.close()
                    file.delete()
                    mDownloaderStatusListener?.onFailed(null)
                    return
                }
                val buffer = ByteArray(1024 * 4)
                var downLoadLength = 0L
                var bytesRead: Int
                // contentLength is -1 when the server gives no length.
                val totalLength = response.body()?.contentLength() ?: -1
                var failure: IOException? = null
                try {
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    fos.write(buffer, 0, bytesRead)
                    downLoadLength += bytesRead

                    // 计算进度
                    val progress = (downLoadLength * 100 / totalLength).toInt()

                    Log.d(TAG, "计算进度并通知回调: $progress")

                }

                fos.flush()
                } catch (e: IOException) {
                    // A failed read or write stops the loop. The finally block closes both
                    // streams, then the partial file is deleted below.
                    failure = e
                } finally {
                    fos.close()
                    inputStream.close()
                }
                if (failure != null) {
                    file.delete()
                    mDownloaderStatusListener?.onFailed(failure)
                    return
                }

                // Reached only when the whole body was copied and flushed without an IOException.
                mDownloaderStatusListener?.onSuccess(file.absolutePath)
            }
        })


    }

}
