/*
 * Renders the two privacy pages under Robolectric. The first test grants only the camera
 * permission and forces a 1080x1920 layout on the permission list so its rows get view holders. It
 * then checks one row per configured name, with rows 0 and 1 in opposite states. The second test
 * lays out the settings page and clicks its two rows, reading the started intents in click order.
 */
package com.torderix.msx;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.msx.ncb.R;
import com.torderix.msx.ncb.permission.PermissionActivity;
import com.torderix.msx.ncb.permission.PrivacySettingActivity;
import com.torderix.metro.tabindicator.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission list shows each runtime permission with its state, read again
 * when the page comes back; the privacy settings page shows its rows, which open the permission
 * page and the privacy agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionListTest {

    /**
     * The row must already be laid out. findViewHolderForAdapterPosition returns null otherwise,
     * and this throws a NullPointerException.
     */
    private static String stateOf(RecyclerView list, int row) {
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        return String.valueOf(((TextView) item.findViewById(R.id.tv_content)).getText());
    }

    @Test
    public void eachPermissionIsShownWithItsState() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera is the only granted permission, so the one row read as granted must be camera's
        // row.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<PermissionActivity> page = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = page.get();
        RecyclerView list = activity.findViewById(R.id.rv_permission);
        // Without an explicit measure and layout the list has no size and binds no rows, so
        // stateOf would find no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = app.getResources().getStringArray(R.array.mine_permission_names);
        assertEquals(names.length, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.mine_permission_state_granted), stateOf(list, 0));
        assertEquals(app.getString(R.string.mine_permission_state_denied), stateOf(list, 1));
        // Runs the page through its lifecycle so it is released before the next test.
        page.pause().stop().destroy();
    }

    @Test
    public void privacySettingRowsOpenTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<PrivacySettingActivity> page = Robolectric.buildActivity(PrivacySettingActivity.class).setup();
        PrivacySettingActivity activity = page.get();
        // Lays out the whole window; a row of height zero would not be on screen.
        HomeTestSupport.layout(activity.getWindow().getDecorView());
        assertTrue(activity.findViewById(R.id.rl_privacy).getHeight() > 0);
        assertTrue(activity.findViewById(R.id.ll_permission).getHeight() > 0);
        activity.findViewById(R.id.ll_permission).performClick();
        // getNextStartedActivity removes intents in the order they were started. The first one
        // comes from the permission row, a class in another package.
        android.content.Intent permission = shadowOf(app).getNextStartedActivity();
        assertEquals("com.solvaza.privacy.setting.business.activity.PermissionActivity",
                permission.getComponent().getClassName());
        activity.findViewById(R.id.rl_privacy).performClick();
        android.content.Intent agreement = shadowOf(app).getNextStartedActivity();
        // The agreement is matched only by the page name inside the intent's URI. The full URI is
        // the failure message.
        assertTrue(agreement.toUri(0), agreement.toUri(0).contains("BWTH5Privacy.html"));
        page.pause().stop().destroy();
    }
}
