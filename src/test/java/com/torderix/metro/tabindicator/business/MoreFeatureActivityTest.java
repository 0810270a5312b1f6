/*
 * Checks that navigating the home's more route from a plain host activity starts
 * MoreFeatureActivity, and that the page lays out one MoreContainerView per menu group once its
 * adapter has loaded the groups from the local backend. The router's intent is taken from the
 * host's shadow and used to build a fresh activity controller, so the page under test starts from
 * exactly the intent the route produced.
 */
package com.torderix.metro.tabindicator.business;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.R;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.msx.uiwidget.components.menu.MoreContainerView;
import com.torderix.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's "more" route opens the more-features page, which lists every menu group of
 * its page (BWTNJHomeMorePage) from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreFeatureActivityTest {

    @Test
    public void moreRouteListsAllMenuGroupsOfThePage() {
        // Both set-up calls come before any activity is built, so the page's first request finds
        // the backend server already running.
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().buildWithUrl("msx://m.torderix.com/home/more").navigation(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MoreFeatureActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<MoreFeatureActivity> controller = Robolectric.buildActivity(MoreFeatureActivity.class, opened).setup();
        MoreFeatureActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Data size 2 only shows that the groups arrived. The item views are counted after an
        // explicit layout, because RecyclerView creates item views only when it is laid out.
        HomeTestSupport.await("the more-feature groups", 15000, () -> ((MoreFeatureAdapter) list.getAdapter()).getData().size() == 2);
        HomeTestSupport.layout(activity.getWindow().getDecorView());
        assertEquals(2, HomeTestSupport.count(list, MoreContainerView.class));
        // The page is taken through pause, stop and destroy so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
