// Stand-in for com.qiniu.android.http.ResponseInfo of Qiniu's upload SDK (qiniu-android-sdk, which no
// registry here serves): the HTTP status of one upload.
package com.qiniu.android.http;

public final class ResponseInfo {

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
