/*
 * Holds a download's id, URL and file name, all optional and mutable.
 */
package com.torderix.biz.ridecodesdk.business.nanchang

data class DownloadInfo(var downloadId: Long?=null, var url:String?=null, var fileName:String?=null)
