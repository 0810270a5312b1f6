/*
 * Pairs a cached file's path with its stored timestamp for sorting.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

data class VideoCacheData(
    var absolutePath: String = "",
    var time: Long = 0
)
