/*
 * Stores per-file timestamps in a KvTool store named by TAG and uses them to trim the app's
 * Downloads files directory. The writers record the current time under a prefixed key (create or
 * last access) and under the COMMON_TIME key. clearVideo reads every key, treats keys without
 * either prefix as file paths, and deletes entries beyond the newest MAX_SIZE that are older than
 * MIN_DAY.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

import android.os.Environment
import android.util.Log
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.tools.KvTool
import java.io.File

class VideoCacheUtils {

    fun updateCreateTime(absolutePath: String) {
        // Each put reads the clock separately, so the two stored values can differ slightly.
        KvTool.obtain(TAG).put(CREATE_TIME + absolutePath, System.currentTimeMillis())
        KvTool.obtain(TAG).put(COMMON_TIME + absolutePath, System.currentTimeMillis())
        Log.d(TAG, "DownLoadUtils   updateLastAccessTime: " + System.currentTimeMillis())
    }

    fun updateLastAccessTime(absolutePath: String) {
        KvTool.obtain(TAG).put(LAST_ACCESS_TIME + absolutePath, System.currentTimeMillis())
        KvTool.obtain(TAG).put(COMMON_TIME + absolutePath, System.currentTimeMillis())
        Log.d(TAG, "DownLoadUtils   updateLastAccessTime: ")
    }

    fun removeVideo(absolutePath: String) {
        KvTool.obtain(TAG).remove(LAST_ACCESS_TIME + absolutePath)
        KvTool.obtain(TAG).remove(COMMON_TIME + absolutePath)
        KvTool.obtain(TAG).remove(CREATE_TIME + absolutePath)
        // The keys are removed even when the path is empty; only the file step is skipped.
        if (absolutePath.isEmpty()) {
            return
        }
        val file = File(absolutePath)
        // Directories and missing paths are not deleted; only the log line differs.
        if (file.exists() && file.isFile) {
            Log.d(TAG, "删除文件: ${file.delete()}")
        } else {
            Log.d(TAG, "删除文件: 失败")
        }
    }

    private fun getCreateTime(absolutePath: String?): Long {
        return KvTool.obtain(TAG).get(absolutePath, 0L)
    }

    private fun getLastAccessTime(absolutePath: String?): Long {
        return KvTool.obtain(TAG).get(absolutePath, 0L)
    }

    /**
     * Reads the value stored under exactly the key passed in, returning 0 when it is absent.
     */
    fun getLastTime(absolutePath: String?): Long {
        return KvTool.obtain(TAG).get(absolutePath, 0L)
    }

    fun allKeys(): Array<String?>? {
        return KvTool.obtain(TAG).allKeys()
    }

    companion object {
        private val dirPath = BaseApplication.getINSTANCE().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
        private const val SPLITTER = "_splitter_"
        private const val LAST_ACCESS_TIME = "LAST_ACCESS_TIME" + SPLITTER
        private const val CREATE_TIME = "CREATE_TIME" + SPLITTER
        private const val COMMON_TIME = "" + ""


        private const val TAG = "VideoCache"

        private fun getFilesAllFile(path: String?): List<File>? {
            if (path.isNullOrEmpty()) {
                return null
            }
            val file = File(path)
            val fileLists = file.listFiles()
            val fileList =fileLists.toMutableList()
            return fileList.toList()
        }

        /**
         * 清理缓存的视频
         */
        fun clearVideo() {

            val files = getFilesAllFile(dirPath)
            // With fewer than MAX_SIZE (20) files in the directory, or no listing at all, nothing
            // is cleared.
            if ((files?.size ?: 0) < MAX_SIZE) {
                return
            }
            val videoCacheUtils = VideoCacheUtils()
            val cacheList = ArrayList<VideoCacheData>()

            val allKeys = videoCacheUtils.allKeys()
            allKeys?.forEach { key ->
                val lastTime = videoCacheUtils.getLastTime(key)
                Log.d(TAG, "clearVideo:key =  " + key)
                Log.d(TAG, "clearVideo:value =  " + lastTime)
                // Keys without the create or last-access prefix are taken as file paths with their
                // stored time; a missing value reads as 0.
                if (key?.isNotEmpty() == true && !key.startsWith(CREATE_TIME) && !key.startsWith(LAST_ACCESS_TIME)) {
                    val videoCacheData = VideoCacheData(key, lastTime)
                    cacheList.add(videoCacheData)
                }
            }
            // Sorted in descending order of stored time.
            val sortedList = cacheList.sortedByDescending { it.time }
            Log.e(TAG, "clearVideo: $sortedList")
            // Only entries past the 20 newest are candidates. With 25 entries, indices 20 to 24
            // (the five oldest) are checked.
            for (i in MAX_SIZE until sortedList.size) {
                val cacheData = sortedList[i]
                val time = System.currentTimeMillis() - cacheData.time
                // Entries stored within the last MIN_DAY are kept. A time of 0 always counts as
                // old enough to remove.
                if (time <= MIN_DAY) continue
                videoCacheUtils.removeVideo(cacheData.absolutePath)
            }

        }

        private const val MAX_SIZE = 20
        /**
         * Seven days in milliseconds, 604,800,000, which still fits in an Int.
         */
        private const val MIN_DAY = 7 * 24 * 60 * 60 * 1000
    }
}
