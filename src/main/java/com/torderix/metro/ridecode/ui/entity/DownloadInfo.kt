/*
 * Mutable record of a download's id, URL and file name, each nullable.
 */
package com.torderix.metro.ridecode.ui.entity

data class DownloadInfo(
    var downloadId:Long? = null,
    var url:String? = null,
    var fileName:String? = null)
