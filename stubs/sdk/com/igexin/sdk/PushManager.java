// Stand-in for com.igexin.sdk.PushManager (Getui push SDK, not served by any registry). There is
// no push server here: initialize gives this install a client id (kept across starts) and hands
// it to the app's GTIntentService (the service declared with GTIntentService.ACTION); messages
// reach that service only when something delivers them to it with deliver(...). Feedback
// receipts are kept in the log.
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class PushManager {

    private static final String TAG = "GetuiPush";
    private static final String SP_NAME = "getui_push";
    private static final String KEY_CLIENT_ID = "client_id";

    private static final PushManager INSTANCE = new PushManager();

    private IUserLoggerInterface logger;
    private Class<?> pushActivity;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the (transparent) activity the SDK keeps its process alive with; private, as in
     * the SDK, which the app reaches by reflection.
     */
    private void registerPushActivity(Context context, Class<?> activity) {
        pushActivity = activity;
        log("registerPushActivity " + activity.getName());
    }

    public void initialize(Context context) {
        String clientId = getClientid(context);
        log("initialize, clientid = " + clientId);
        deliver(context, GTIntentService.EVENT_CLIENT_ID, clientId);
    }

    /**
     * This install's client id: a random id made once and kept.
     */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        log("feedback task=" + taskId + " msg=" + messageId + " action=" + actionId);
        return taskId != null && messageId != null;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    /**
     * Starts the app's GTIntentService with one push event (GTIntentService.EVENT_*) and its data;
     * false when the app declares no such service.
     */
    public boolean deliver(Context context, String event, Serializable data) {
        Intent query = new Intent(GTIntentService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null || services.isEmpty()) {
            log("no GTIntentService declared, " + event + " dropped");
            return false;
        }
        ResolveInfo info = services.get(0);
        Intent intent = new Intent(GTIntentService.ACTION)
                .setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name))
                .putExtra(GTIntentService.EXTRA_EVENT, event)
                .putExtra(GTIntentService.EXTRA_DATA, data);
        return context.startService(intent) != null;
    }

    private void log(String text) {
        Log.d(TAG, text);
        if (logger != null) {
            logger.log(text);
        }
    }
}
