/*
 * Tracks downloaded video files in the "VideoCache" key-value store and trims old ones. Each
 * download or play writes a prefixed timestamp key and also a key built from the path alone, so
 * that key holds the later of the two events. clearVideo runs only when the download directory
 * holds MAX_SIZE or more files. It sorts the path-only entries newest first and removes those past
 * the newest MAX_SIZE that are over seven days old, deleting their keys and files.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.video

import android.os.Environment
import android.util.Log
import com.torderix.metro.base.BaseApplication
import com.torderix.metro.tools.KvTool
import java.io.File

/**
 *
 * 1、key 有两部分，一个是拼好的key：“LAST_ACCESS_TIME_splitter_video路径”，一个是地址“video路径”。
 *
 * 2、清理video调用 clearVideo()
 */
class VideoCacheUtils {

    /**
     * 更新下载时间
     */
    fun updateCreateTime(absolutePath: String) {
        // Both keys are written, and updateLastAccessTime also writes the path-only key, so that
        // key keeps whichever event happened last.
        KvTool.obtain("VideoCache").put(CREATE_TIME_PREFIX + absolutePath, System.currentTimeMillis())
        KvTool.obtain("VideoCache").put(COMMON_TIME + absolutePath, System.currentTimeMillis())
        Log.d(TAG, "DownLoadUtils   updateLastAccessTime: ${System.currentTimeMillis()}")
    }


    /**
     * 更新最后一次播放时间
     */
    fun updateLastAccessTime(absolutePath: String) {
        KvTool.obtain("VideoCache").put(LAST_ACCESS_TIME_PREFIX + absolutePath, System.currentTimeMillis())
        KvTool.obtain("VideoCache").put(COMMON_TIME + absolutePath, System.currentTimeMillis())
        Log.d(TAG, "DownLoadUtils   updateLastAccessTime: ")
    }

    /**
     * 删除视频文件
     */
    fun removeVideo(absolutePath: String) {
        // All three keys are removed before the empty-path check, so store entries are dropped
        // even when no file is deleted.
        KvTool.obtain("VideoCache").remove(LAST_ACCESS_TIME_PREFIX + absolutePath)
        KvTool.obtain("VideoCache").remove(COMMON_TIME + absolutePath)
        KvTool.obtain("VideoCache").remove(CREATE_TIME_PREFIX + absolutePath)
        if (absolutePath.isEmpty()) return
        val file = File(absolutePath)
        // Missing paths and directories are left alone and logged as a failure; otherwise the log
        // shows the boolean result of delete().
        if (file.exists() && file.isFile) {
            Log.d(TAG, "删除文件: ${file.delete()}")
        } else {
            Log.d(TAG, "删除文件: 失败")
        }
    }

    /**
     * 获取下载时间
     */
    private fun getCreateTime(absolutePath: String): Long {
        return KvTool.obtain("VideoCache").get(absolutePath, 0L)
    }

    /**
     * 获取最后播放时间
     */
    private fun getLastAccessTime(absolutePath: String): Long {
        return KvTool.obtain("VideoCache").get(absolutePath, 0L)
    }

    /**
     * 获取最后时间
     */
    fun getLastTime(absolutePath: String?): Long {
        // Reads whatever key is passed, unprefixed, and returns 0 when it is absent; clearVideo
        // calls it with raw stored keys.
        return KvTool.obtain("VideoCache").get(absolutePath, 0L)
    }


    /**
     * 获取所有key
     */
    fun allKeys(): Array<String?>? {
        return KvTool.obtain("VideoCache").allKeys()
    }

    companion object {
        /**
         * If this is null, getFilesAllFile returns null and clearVideo does nothing.
         */
        private val dirPath = BaseApplication.getINSTANCE().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath    //下载的路径
        private const val SPLITTER = "_splitter_"   //分隔符
        private const val COMMON_TIME = ""  //普通时间。
        private const val CREATE_TIME_PREFIX = "CREATE_TIME" + SPLITTER    //创建时间的key
        private const val LAST_ACCESS_TIME_PREFIX = "LAST_ACCESS_TIME" + SPLITTER   //最后播放的key
        /**
         * Seven days in milliseconds: 1000·60·60·24·7 = 604,800,000, which fits in an Int.
         */
        private const val MIN_DAY = 1000 * 60 * 60 * 24 * 7    //最小时间，

        /**
         * Used both as the file-count trigger and as the number of newest entries always kept.
         */
        private const val MAX_SIZE = 20
        private const val TAG = "VideoCache"


        /**
         * 文件数达到上限时，按时间排序，删除上限之后且超过7天的视频。
         */
        fun clearVideo() {
            val filesAllFile = getFilesAllFile(dirPath)
            // The trigger counts files on disk, while trimming works on stored keys, so the two
            // counts can differ.
            if (filesAllFile != null && filesAllFile.size >= MAX_SIZE) {
                val videoCacheUtils = VideoCacheUtils()
                val list = arrayListOf<VideoCacheData>()
                videoCacheUtils.allKeys()?.forEach { key ->
                    val value = videoCacheUtils.getLastTime(key)
                    Log.d(TAG, "clearVideo:key =  $key")
                    Log.d(TAG, "clearVideo:value =  $value")
                    // Only keys without either prefix become entries, taken as file paths paired
                    // with their path-only time.
                    if (!key.isNullOrEmpty() && !key.startsWith(CREATE_TIME_PREFIX) && !key.startsWith(LAST_ACCESS_TIME_PREFIX)) {
                        list.add(VideoCacheData(key, value))
                    }
                }
                val sortedBy: List<VideoCacheData> = list.sortedByDescending { it.time }
                Log.e(TAG, "clearVideo: $sortedBy")
                // The sort is descending, so this visits only the entries after the 20 newest
                // times.
                for (i in MAX_SIZE until sortedBy.size) {
                    val cacheData = sortedBy[i]
                    // Example: with 30 entries, indices 20–29 are checked, and an entry last
                    // stamped eight days ago is removed while one from three days ago stays.
                    if (System.currentTimeMillis() - cacheData.time > MIN_DAY) {
                        videoCacheUtils.removeVideo(cacheData.absolutePath)
                    }
                }
            }
        }


        /**
         * 获取目录下的所有文件。
         */
        private fun getFilesAllFile(path: String?): List<File>? {
            // A null or empty path returns null, which clearVideo treats as nothing to clear.
            if (path.isNullOrEmpty()) {
                return null
            }
            val file = File(path)
            val files: Array<File> = file.listFiles()
            val list = arrayListOf<File>()
            for (aFile in files) {
                list.add(aFile)
            }
            return list
        }
    }


}
