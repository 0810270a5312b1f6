// Stand-in for com.qiniu.android.storage.UpCompletionHandler of Qiniu's upload SDK (qiniu-android-sdk,
// which no registry here serves): told on the main thread when an upload ends.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
