/*
 * Keeps a timestamp for each downloaded video file in a KvTool store obtained under TAG, and
 * prunes old downloads. updateCreateTime and updateLastAccessTime each write a prefixed key plus a
 * second key built with COMMON_TIME. clearVideo reads every key, treats those without either
 * prefix as file entries, and sends old ones to removeVideo. removeVideo drops all three keys for
 * a path and deletes the file. The only shared state is that store and dirPath, which is resolved
 * once.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.download

import android.os.Environment
import android.util.Log
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.tools.KvTool
import java.io.File

class VideoCacheUtils {
    companion object {
        private const val TAG = "VideoCache"
        private const val SPLITTER = "_splitter_"
        /**
         * Full keys are a prefix followed directly by the file's absolute path.
         */
        private const val LAST_ACCESS_TIME = "LAST_ACCESS_TIME${SPLITTER}"
        private const val COMMON_TIME = ""
        private const val CREATE_TIME = "CREATE_TIME${SPLITTER}"
        /**
         * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which still fits in an Int.
         */
        private const val MIN_DAY = 7 * 24 * 60 * 60 * 1000
        /**
         * Used both as the file-count threshold and as the number of newest entries that are
         * always kept.
         */
        private const val MAX_SIZE = 20
        /**
         * Null when the external files folder is unavailable; getFilesAllFile then returns null
         * and clearVideo does nothing.
         */
        private val dirPath =
            (BaseApplication.getINSTANCE().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))?.absolutePath

        /**
         * Returns null for a null or empty path instead of listing anything.
         */
        private fun getFilesAllFile(path: String?): List<File>? {
            return if (null != path && path.isNotEmpty()) File(path).listFiles().toList()
            else null
        }


        /**
         * Cleanup runs only when the download folder holds at least MAX_SIZE files. Entries are
         * sorted by stored time, newest first. Those at position MAX_SIZE and beyond are removed
         * if their time is more than MIN_DAY before now.
         */
        fun clearVideo() {
            getFilesAllFile(dirPath)?.let {
                // Only the count of files on disk is taken from this listing; the entries that get
                // removed come from the store's keys.
                if (it.size >= MAX_SIZE) {
                    val utils = VideoCacheUtils()
                    val list: MutableList<VideoCacheData> = mutableListOf()

                    utils.allKeys()?.let {
                        for (key in it) {
                            val lastAccessTime = utils.getLastTime(key)
                            Log.d(TAG, "clearVideo:key =  $key")
                            Log.d(TAG, "clearVideo:value =  $lastAccessTime")
                            // Keys with either prefix hold the per-kind times. Every other
                            // non-empty key counts as one file, and its time is the most recent
                            // call of either update method.
                            if (!key.isNullOrEmpty() && !key.startsWith(CREATE_TIME) && !key.startsWith(LAST_ACCESS_TIME)) {
                                list.add(VideoCacheData(key, lastAccessTime))
                            }
                        }
                    }
                    // Sorting newest first means the first MAX_SIZE entries survive whatever their
                    // age.
                    list.sortByDescending { it.time }
                    Log.e(TAG, "clearVideo: $list")
                    if (list.size > MAX_SIZE) {
                        // With 25 entries, indices 20 to 24 are checked: one touched 10 days ago
                        // is removed, one touched 3 days ago stays.
                        for (index in MAX_SIZE until list.size) {
                            if (System.currentTimeMillis() - list[index].time > MIN_DAY)
                                utils.removeVideo(list[index].absolutePath)
                        }
                    }


                }
            }
        }
    }

    /**
     * The COMMON_TIME key written here is the one clearVideo sorts on. Each put reads the clock
     * separately, so the two stored values can differ slightly.
     */
    fun updateCreateTime(absolutePath: String) {
        KvTool.obtain(TAG).put("$CREATE_TIME$absolutePath", System.currentTimeMillis())
        KvTool.obtain(TAG).put("$COMMON_TIME$absolutePath", System.currentTimeMillis())
        Log.d(TAG, "DownLoadUtils   updateLastAccessTime: ${System.currentTimeMillis()}")
    }


    /**
     * Calling this when a video is used moves its entry ahead in clearVideo's newest-first order.
     */
    fun updateLastAccessTime(absolutePath: String) {
        KvTool.obtain(TAG).put("$LAST_ACCESS_TIME$absolutePath", System.currentTimeMillis())
        KvTool.obtain(TAG).put("$COMMON_TIME$absolutePath", System.currentTimeMillis())
        Log.d(TAG, "DownLoadUtils   updateLastAccessTime: ")
    }

    fun removeVideo(absolutePath: String) {

        // The keys are removed before the empty-path check, so the store is cleared even when no
        // file can be deleted.
        KvTool.obtain(TAG).remove("$LAST_ACCESS_TIME$absolutePath")
        KvTool.obtain(TAG).remove("$COMMON_TIME$absolutePath")
        KvTool.obtain(TAG).remove("$CREATE_TIME$absolutePath")
        if (absolutePath.isEmpty())
            return
        val file = File(absolutePath)
        if (file.exists() && file.isFile)
            Log.d(TAG, "删除文件: ${file.delete()}")
        else
            Log.d(TAG, "删除文件: 失败")
    }

    private fun getCreateTime(absolutePath: String): Long {
        return KvTool.obtain(TAG).get(absolutePath, 0L)
    }

    private fun getLastAccessTime(absolutePath: String): Long {
        return KvTool.obtain(TAG).get(absolutePath, 0L)
    }


    /**
     * Reads the value stored under the given key, with 0L as the default; clearVideo passes whole
     * stored keys here.
     */
    fun getLastTime(absolutePath: String?): Long {
        return KvTool.obtain(TAG).get(absolutePath, 0L)
    }


    fun allKeys() = KvTool.obtain(TAG).allKeys()
}
