/*
 * Holds a download's identifier, source URL and target file name, all nullable.
 */
package com.torderix.metro.bwtadui.newui.fullscreen.download

data class DownloadInfo(
    var downloadId: Long? = null,
    var url: String? = null,
    var fileName: String? = null
)
