/*
 * Pairs a file's absolute path with a Long time value.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.download

data class VideoCacheData(var absolutePath: String = "", var time: Long = 0)
