/*
 * Stand-in for the runtime-permission library that the app imports under com.torderix.permission
 * (AndPermission 2.x API, relocated; the library is not served by any registry reached here).
 * Only the members the app calls. It does the real work: checks with the platform, asks the
 * system through a transparent bridge activity and reports granted/denied.
 */
package com.torderix.permission.runtime;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.torderix.permission.Action;
import com.torderix.permission.AndPermission;
import com.torderix.permission.Rationale;
import com.torderix.permission.RequestExecutor;
import com.torderix.permission.bridge.BridgeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted. Granted: onGranted with all of them; otherwise
 * onDenied with those still refused.
 */
public class PermissionRequest implements RequestExecutor {
    private final Context mContext;
    private final List<String> mPermissions;
    private Rationale<List<String>> mRationale;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;
    private List<String> mDeniedList;

    PermissionRequest(Context context, List<String> permissions) {
        mContext = context;
        mPermissions = permissions;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        mRationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        mGranted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        mDenied = denied;
        return this;
    }

    public void start() {
        mDeniedList = deniedPermissions();
        if (mDeniedList.isEmpty()) {
            dispatch();
            return;
        }
        List<String> rationaleList = new ArrayList<>();
        if (mContext instanceof Activity) {
            for (String permission : mDeniedList) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission)) {
                    rationaleList.add(permission);
                }
            }
        }
        if (mRationale != null && !rationaleList.isEmpty()) {
            mRationale.showRationale(mContext, rationaleList, this);
        } else {
            execute();
        }
    }

    @Override
    public void execute() {
        BridgeActivity.requestPermissions(mContext, mDeniedList.toArray(new String[0]), this::dispatch);
    }

    @Override
    public void cancel() {
        dispatch();
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!AndPermission.hasPermissions(mContext, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void dispatch() {
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            if (mGranted != null) {
                mGranted.onAction(new ArrayList<>(mPermissions));
            }
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }
}
