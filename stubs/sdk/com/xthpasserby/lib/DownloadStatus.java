// Stand-in for com.xthpasserby.lib (SimpleDownloader, not served by any registry): state of a
// download task.
package com.xthpasserby.lib;

public enum DownloadStatus {
    WAITING, DOWNLOADING, PAUSE, SUCCESS, FAILURE, CANCEL
}
