/*
 * Sends a feedback report for a push message (task id, message id, action id) through the igexin
 * SDK's PushManager and returns the SDK's boolean result. The call is logged only when
 * BwtPushManager.DEBUG is set.
 */
package com.torderix.metro.push.Feedback;

import android.content.Context;
import android.util.Log;

import com.torderix.metro.push.BwtPushManager;
import com.igexin.sdk.PushManager;

public class PushFeedback {

    private static final String TAG = "PushFeedback";
    public static boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, actionId);
        log("taskId = " + taskId + "messageId = " + messageId + "actionId = " + actionId + "send feedback result : " + result);
        return result;
    }


    private static  void log(String content){
        if (BwtPushManager.DEBUG){
            Log.d(TAG, content);
        }
    }
}
