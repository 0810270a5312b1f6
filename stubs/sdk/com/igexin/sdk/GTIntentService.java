// Stand-in for com.igexin.sdk.GTIntentService (Getui push SDK, not served by any registry): the
// app's receiver of push events. The push service (here PushManager) starts it with an intent
// naming the event; each event reaches the matching callback on a worker thread.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    /** Intent action by which the push service finds the app's GTIntentService. */
    public static final String ACTION = "com.igexin.sdk.action.service.message";

    public static final String EXTRA_EVENT = "gt_event";
    public static final String EXTRA_DATA = "gt_data";

    public static final String EVENT_CLIENT_ID = "clientId";
    public static final String EVENT_SERVICE_PID = "servicePid";
    public static final String EVENT_ONLINE_STATE = "onlineState";
    public static final String EVENT_TRANSMIT = "transmit";
    public static final String EVENT_COMMAND = "command";
    public static final String EVENT_NOTIFICATION_ARRIVED = "notificationArrived";
    public static final String EVENT_NOTIFICATION_CLICKED = "notificationClicked";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_EVENT) == null) {
            return;
        }
        Context context = getApplicationContext();
        switch (intent.getStringExtra(EXTRA_EVENT)) {
            case EVENT_CLIENT_ID:
                onReceiveClientId(context, intent.getStringExtra(EXTRA_DATA));
                break;
            case EVENT_SERVICE_PID:
                onReceiveServicePid(context, intent.getIntExtra(EXTRA_DATA, 0));
                break;
            case EVENT_ONLINE_STATE:
                onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_DATA, false));
                break;
            case EVENT_TRANSMIT:
                onReceiveMessageData(context, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_DATA));
                break;
            case EVENT_COMMAND:
                onReceiveCommandResult(context, (GTCmdMessage) intent.getSerializableExtra(EXTRA_DATA));
                break;
            case EVENT_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_DATA));
                break;
            case EVENT_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_DATA));
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
