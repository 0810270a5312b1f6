package com.torderix.metro.bwtadui.newui.fullscreen.video

/**
 * 视频缓存数据
 */
data class VideoCacheData(var absolutePath: String = "", var time: Long = 0L)
