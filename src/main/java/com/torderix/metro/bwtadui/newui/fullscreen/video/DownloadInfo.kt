/*
 * Holds a download's id, source url and file name, all nullable.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.video

data class DownloadInfo(
    var downloadId: Long? = null,
    var url: String? = null,
    var fileName: String? = null
)
