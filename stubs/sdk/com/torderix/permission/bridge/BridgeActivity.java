/*
 * Stand-in for the runtime-permission library that the app imports under com.torderix.permission
 * (AndPermission 2.x API, relocated; the library is not served by any registry reached here).
 * Only the members the app calls. It does the real work: checks with the platform, asks the
 * system through a transparent bridge activity and reports granted/denied.
 */
package com.torderix.permission.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Transparent activity that asks the system (permission dialog, or the notification settings
 * page) and calls the waiting request back when the answer is in. Declared in the manifest.
 */
public class BridgeActivity extends Activity {

    /** Called back on the main thread once the system has answered. */
    public interface Callback {
        void onResult();
    }

    private static final String KEY_TYPE = "type";
    private static final String KEY_ID = "id";
    private static final String KEY_PERMISSIONS = "permissions";
    private static final int TYPE_PERMISSION = 1;
    private static final int TYPE_NOTIFY = 2;
    private static final int REQUEST_CODE = 0x2710;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<Integer, Callback> WAITING = new HashMap<>();

    public static void requestPermissions(Context context, String[] permissions, Callback callback) {
        Intent intent = intent(context, TYPE_PERMISSION, callback);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        context.startActivity(intent);
    }

    public static void openNotificationSettings(Context context, Callback callback) {
        context.startActivity(intent(context, TYPE_NOTIFY, callback));
    }

    private static Intent intent(Context context, int type, Callback callback) {
        int id = NEXT_ID.getAndIncrement();
        synchronized (WAITING) {
            WAITING.put(id, callback);
        }
        Intent intent = new Intent(context, BridgeActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // recreated while the system dialog was up: the answer comes to this instance
            return;
        }
        Intent intent = getIntent();
        if (intent.getIntExtra(KEY_TYPE, 0) == TYPE_NOTIFY) {
            Intent settings;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settings = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else {
                settings = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        .putExtra("app_package", getPackageName())
                        .putExtra("app_uid", getApplicationInfo().uid);
            }
            try {
                startActivityForResult(settings, REQUEST_CODE);
            } catch (Exception e) {
                deliver();
            }
        } else {
            String[] permissions = intent.getStringArrayExtra(KEY_PERMISSIONS);
            if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                deliver();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        deliver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        deliver();
    }

    private void deliver() {
        Callback callback;
        synchronized (WAITING) {
            callback = WAITING.remove(getIntent().getIntExtra(KEY_ID, 0));
        }
        finish();
        if (callback != null) {
            callback.onResult();
        }
    }
}
