/*
 * Declares one success callback that receives a Long value.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

interface DownloaderInfoListener{
    fun onSuccess(
        path: Long
    )
}
