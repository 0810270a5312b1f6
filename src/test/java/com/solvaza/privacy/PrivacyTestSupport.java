package com.solvaza.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.robolectric.Robolectric;

import static com.torderix.metro.lanuch.StartTestSupport.app;
import static com.torderix.metro.lanuch.StartTestSupport.awaitStarted;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the privacy tests: a host activity, laid-out dialogs, and the system's answer to a permission request. */
final class PrivacyTestSupport {

    private PrivacyTestSupport() {
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lays the dialog's window out, so its RecyclerView has its rows. */
    static void layout(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
    }

    static RecyclerView list(Dialog dialog) {
        layout(dialog);
        return dialog.findViewById(R.id.rv_permission);
    }

    /**
     * Answers the permission request the app just made (through the served library's bridge
     * activity): grants the given permissions and returns what was asked for. The library reports
     * back asynchronously: await the callback afterwards.
     */
    static String[] answerRequest(String... grant) {
        Intent request = awaitStarted(BridgeActivity.class, 5000);
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
        String[] asked = shadowOf(bridge).getLastRequestedPermission().requestedPermissions;
        if (grant.length > 0) {
            shadowOf(app()).grantPermissions(grant);
        }
        int[] results = new int[asked.length];
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode, asked, results);
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }
}
