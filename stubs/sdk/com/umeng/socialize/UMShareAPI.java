// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves. The real API finishes
// shares from the platform apps' activity results; the stand-in's shares finish on their own, so
// onActivityResult has nothing to do. isInstall tells whether the platform's app is on the device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return isInstalled(activity, media);
    }

    static boolean isInstalled(Context context, SHARE_MEDIA media) {
        try {
            context.getPackageManager().getPackageInfo(media.getTargetPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
