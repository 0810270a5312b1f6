// Stand-in for com.qiniu.android.storage.UploadOptions of Qiniu's upload SDK (qiniu-android-sdk, which
// no registry here serves); the stand-in's uploads take no options.
package com.qiniu.android.storage;

public final class UploadOptions {
}
