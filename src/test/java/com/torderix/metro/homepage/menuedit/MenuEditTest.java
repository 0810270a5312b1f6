package com.torderix.metro.homepage.menuedit;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torderix.metro.R;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import backend.HomeEndpoints;
import backend.Sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the menu editor (route home/menuedit) shows the home's own menus without "more"; after a
 * move, save sends the new order (with "more" last) to bas/appmgt/v1/menu/user/sort, the home's
 * menu cache takes it, the home is told, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuEditTest {

    public static class Collector {
        final List<HomeMenusChangedEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(HomeMenusChangedEvent event) {
            events.add(event);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        HomeEndpoints.MENU_SORTS.clear();
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setTokenAndLoginStatus("", false);
        HomeBusinessDataHelper.getInstance().updateMenusFromService(RuntimeEnvironment.getApplication(), null);
    }

    private static ModuleItemV3 item(String code, String name) {
        ModuleItemV3 item = new ModuleItemV3();
        item.setUtilityCode(code);
        item.setItemCode(code);
        item.setItemName(name);
        return item;
    }

    @Test
    public void movedMenusAreSavedInTheirNewOrder() {
        HomeTestSupport.guardBackgroundThreads();
        UserManager.getInstance(RuntimeEnvironment.getApplication())
                .setTokenAndLoginStatus(Sessions.login("13800000001"), true);
        // the home page hands its top menu group to the editor's data helper
        ModuleGroupV3 group = new ModuleGroupV3();
        group.setGroupId("g-top");
        group.setGroupName("我的应用");
        group.setItemList(new ArrayList<>(Arrays.asList(item("A", "乘车码"), item("B", "扫一扫"),
                item("C", "公告"), item("MSX_HOME_MENU_MORE", "更多"))));
        HomeBusinessDataHelper.getInstance().updateMenusFromService(RuntimeEnvironment.getApplication(), group);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getInstance().buildWithUrl("msx://m.torderix.com/home/menuedit").navigation(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        BWTHomeMenuEditActivity activity = Robolectric.buildActivity(BWTHomeMenuEditActivity.class, opened).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_mine);
        BWTHomeMenuEditAdapter adapter = (BWTHomeMenuEditAdapter) grid.getAdapter();
        assertEquals(3, adapter.getData().size());

        HomeTestSupport.layout(activity.getWindow().getDecorView());
        adapter.onItemDragMoving(grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        activity.findViewById(R.id.tv_save).performClick();
        HomeTestSupport.await("the saved order", 10000, () -> activity.isFinishing());

        assertEquals(1, HomeEndpoints.MENU_SORTS.size());
        JsonObject saved = HomeEndpoints.MENU_SORTS.get(0).getAsJsonArray("groups").get(0).getAsJsonObject();
        assertEquals("g-top", saved.get("group_id").getAsString());
        JsonArray items = saved.getAsJsonArray("menu_items");
        assertEquals("B", items.get(0).getAsJsonObject().get("utility_code").getAsString());
        assertEquals("A", items.get(1).getAsJsonObject().get("utility_code").getAsString());
        assertEquals("MSX_HOME_MENU_MORE", items.get(3).getAsJsonObject().get("utility_code").getAsString());
        assertEquals("B", HomeBusinessDataHelper.getInstance().getMineMenus().get(0).getUtilityCode());
        assertTrue(collector.events.size() == 1);
    }

    /** Saving an unchanged order sends nothing and just closes the editor. */
    @Test
    public void unchangedOrderClosesWithoutSaving() {
        HomeTestSupport.guardBackgroundThreads();
        ModuleGroupV3 group = new ModuleGroupV3();
        group.setGroupId("g-top");
        group.setItemList(new ArrayList<>(Arrays.asList(item("A", "乘车码"), item("B", "扫一扫"))));
        HomeBusinessDataHelper.getInstance().updateMenusFromService(RuntimeEnvironment.getApplication(), group);

        BWTHomeMenuEditActivity activity = Robolectric.buildActivity(BWTHomeMenuEditActivity.class).setup().get();
        activity.findViewById(R.id.tv_save).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(HomeEndpoints.MENU_SORTS.isEmpty());
        assertTrue(collector.events.isEmpty());
    }
}
