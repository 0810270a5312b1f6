/*
 * Stand-in for the runtime-permission library that the app imports under com.torderix.permission
 * (AndPermission 2.x API, relocated; the library is not served by any registry reached here).
 * Only the members the app calls. It does the real work: checks with the platform, asks the
 * system through a transparent bridge activity and reports granted/denied.
 */
package com.torderix.permission.notify;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.torderix.permission.Action;
import com.torderix.permission.Rationale;
import com.torderix.permission.RequestExecutor;
import com.torderix.permission.bridge.BridgeActivity;

/**
 * Notifications on: onGranted at once. Off: the rationale (if any) decides; executing opens the
 * app's notification settings and, back from there, reports the switch as it is then.
 */
public class NotifyRequest implements RequestExecutor {
    private final Context mContext;
    private Rationale<Void> mRationale;
    private Action<Void> mGranted;
    private Action<Void> mDenied;

    NotifyRequest(Context context) {
        mContext = context;
    }

    public NotifyRequest rationale(Rationale<Void> rationale) {
        mRationale = rationale;
        return this;
    }

    public NotifyRequest onGranted(Action<Void> granted) {
        mGranted = granted;
        return this;
    }

    public NotifyRequest onDenied(Action<Void> denied) {
        mDenied = denied;
        return this;
    }

    public void start() {
        if (enabled()) {
            dispatch();
        } else if (mRationale != null) {
            mRationale.showRationale(mContext, null, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        BridgeActivity.openNotificationSettings(mContext, this::dispatch);
    }

    @Override
    public void cancel() {
        dispatch();
    }

    private boolean enabled() {
        return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
    }

    @SuppressWarnings("ConstantConditions")
    private void dispatch() {
        if (enabled()) {
            if (mGranted != null) {
                mGranted.onAction(null);
            }
        } else if (mDenied != null) {
            mDenied.onAction(null);
        }
    }
}
