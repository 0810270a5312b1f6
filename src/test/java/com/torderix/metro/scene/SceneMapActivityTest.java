package com.torderix.metro.scene;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torderix.maplocation.TorderixLocation;
import com.torderix.metro.tabindicator.HomeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * The scene map opened for a station shows the bus page first; refreshing it lists the bus
 * stops around the station from the scene server and opens the nearest one with its lines.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneMapActivityTest {

    private ActivityController<SceneMapActivity> controller;

    /**
     * The user stands at the station. The location singleton may still hold an earlier test
     * class's fix (reported again within its effective time): ask for a fresh one.
     */
    @Before
    public void userAtTheStation() {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "32.0421,118.779,南京市");
        TorderixLocation.getInstance(RuntimeEnvironment.getApplication()).setEffectiveTime(0);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TorderixLocation.getInstance(RuntimeEnvironment.getApplication()).setEffectiveTime(60 * 1000);
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void busPageListsTheNearestStopsLines() {
        HomeTestSupport.guardBackgroundThreads();
        BackendServer.ensureStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneMapActivity.class)
                .putExtra(SceneMapActivity.EXTRA_LATITUDE, 32.0421)
                .putExtra(SceneMapActivity.EXTRA_LONGITUDE, 118.779);
        controller = Robolectric.buildActivity(SceneMapActivity.class, intent).setup();
        SceneMapActivity activity = controller.get();

        activity.findViewById(R.id.hp_iv_bus_refresh).performClick();
        View lines = activity.findViewById(R.id.hp_bus_line_layout);
        HomeTestSupport.await("the nearest stop", 15000, () -> lines.getVisibility() == View.VISIBLE);
        assertEquals("新街口站", ((TextView) activity.findViewById(R.id.hp_tv_bus_station_name)).getText().toString());
        assertEquals("离我最近", ((TextView) activity.findViewById(R.id.hp_tv_bus_nearby)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.hp_bus_recyclerview);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
