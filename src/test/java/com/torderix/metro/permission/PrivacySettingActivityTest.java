/*
 * Checks PrivacySettingActivity's rows under the two setups of the PermissionRouterManager
 * singleton. With no listener and no auth item, the auth row is hidden and the privacy row starts
 * the web page through its route. With a listener and the auth item on, each row calls the
 * listener's matching method. Teardown clears both settings so the singleton does not carry them
 * into another test.
 */
package com.torderix.metro.permission;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.torderix.R;
import com.torderix.metro.base.webview.BwtWebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy settings rows open the privacy H5 page, the permission list and the
 * authorisation list — through the routes, or through an app's own listener when one is set.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    @After
    public void tearDown() {
        PermissionRouterManager.getInstance().setListener(null);
        PermissionRouterManager.getInstance().setNeedAuthItem(false);
    }

    @Test
    public void privacyRowOpensThePolicyPageThroughItsRoute() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        // By default the auth row is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_auth).getVisibility());
        // Starts are read from the application's shadow; clearing it first means only the click's
        // start is seen.
        shadowOf(app).clearNextStartedActivities();

        activity.findViewById(R.id.rl_privacy).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BwtWebviewActivity.class.getName(), started.getComponent().getClassName());
        // The route resolves the privacy page to the local backend's h5 path.
        assertEquals("http://127.0.0.1:18080/h5/BWTH5Privacy.html", started.getStringExtra("url"));
    }

    @Test
    public void anAppListenerTakesEveryRow() {
        List<String> calls = new ArrayList<>();
        // Both settings are made before the page is built; the visibility check after setup shows
        // the page reflects them.
        PermissionRouterManager.getInstance().setNeedAuthItem(true);
        PermissionRouterManager.getInstance().setListener(new PermissionRouterManager.RouterListener() {
            @Override
            public void toPrivacy() {
                calls.add("privacy");
            }

            @Override
            public void toPermission() {
                calls.add("permission");
            }

            @Override
            public void toAuth() {
                calls.add("auth");
            }
        });
        PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_auth).getVisibility());

        activity.findViewById(R.id.rl_privacy).performClick();
        activity.findViewById(R.id.ll_permission).performClick();
        activity.findViewById(R.id.ll_auth).performClick();
        // Each row calls the listener once, in click order.
        assertEquals(List.of("privacy", "permission", "auth"), calls);
    }
}
