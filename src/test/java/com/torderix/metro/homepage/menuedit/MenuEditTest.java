/*
 * Drives a logged-in user through the home's menu editor in city 5301 and checks what the backend
 * receives and what the home shows afterwards. setUp starts the backend, empties its record of
 * sort requests and registers a collector on the default EventBus; tearDown undoes each of these
 * and logs out, so no state reaches the next test. The test first saves an untouched order and
 * expects nothing sent, then swaps the first two menus, saves, and reads back the request body and
 * the posted event. It then clears the menu cache and reopens the home to see the server's order.
 * openEditor finds the top-service row, taps its "更多" and builds the editor from the recorded
 * intent.
 */
package com.torderix.metro.homepage.menuedit;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torderix.metro.R;
import com.torderix.metro.homepage.newui.ContainerAdapter;
import com.torderix.metro.homepage.newui.ContainerFragment;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import backend.HomeEndpoints;
import backend.Sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu editor (route home/menuedit) shows the home's own menus without "more"; after a
 * move, save sends the new order (with "more" last) to bas/appmgt/v1/menu/user/sort, the home's
 * menu cache takes it, the home is told, and the page closes; the server answers the page in the user's order, so
 * the next start shows it too.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuEditTest {

    /**
     * Records each HomeMenusChangedEvent the default bus delivers; the copy-on-write list lets the
     * test thread read events added by whichever thread posted them.
     */
    public static class Collector {
        final List<HomeMenusChangedEvent> events = new CopyOnWriteArrayList<>();

        /**
         * With no thread mode given, EventBus calls this on the posting thread.
         */
        @Subscribe
        public void on(HomeMenusChangedEvent event) {
            events.add(event);
        }
    }

    /**
     * JUnit makes a new test instance per test method, so each test gets an empty collector.
     */
    private final Collector collector = new Collector();

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        // MENU_SORTS keeps the bodies of sort requests the backend has received; clearing it lets
        // the counts below see only this test's saves.
        HomeEndpoints.MENU_SORTS.clear();
        // Registered before any save, otherwise the event from the save would be missed.
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setTokenAndLoginStatus("", false);
        // Passing null resets the home's cached menus, so the next test reloads them from the
        // server.
        HomeBusinessDataHelper.getInstance().updateMenusFromService(RuntimeEnvironment.getApplication(), null);
    }

    /** Kunming's build: its newui home's top-service group (page BWTHomePage) is the editor's feed. */
    @Test
    public void homeMenusAreEditedAndSavedInTheirNewOrder() {
        HomeTestSupport.guardBackgroundThreads();
        UserManager.getInstance(RuntimeEnvironment.getApplication())
                .setTokenAndLoginStatus(Sessions.login("13800000001"), true);
        // The current city is kept here and restored in finally, since opening the Kunming home
        // changes it.
        int cityId = CityManager.getCurrCityId();
        String cityName = CityManager.getCurrCityName();
        try {
            ContainerFragment home = HomeTestSupport.openHomeTabOfCity(5301, "昆明", "msx://m.torderix.com/home/index",
                    ContainerFragment.class);
            // Waits up to 15 s for four top-service menus in the cache; the editor shows three of
            // them, the fourth being "more".
            HomeTestSupport.await("the top services", 15000, () -> HomeBusinessDataHelper.getInstance().getMineMenus() != null
                    && HomeBusinessDataHelper.getInstance().getMineMenus().size() == 4);

            // saving an unchanged order sends nothing and just closes the editor
            BWTHomeMenuEditActivity unchanged = openEditor(home);
            unchanged.findViewById(R.id.tv_save).performClick();
            assertTrue(unchanged.isFinishing());
            // An unchanged order produces neither a request nor an event.
            assertTrue(HomeEndpoints.MENU_SORTS.isEmpty());
            assertTrue(collector.events.isEmpty());

            BWTHomeMenuEditActivity activity = openEditor(home);
            RecyclerView grid = activity.findViewById(R.id.rv_mine);
            BWTHomeMenuEditAdapter adapter = (BWTHomeMenuEditAdapter) grid.getAdapter();
            assertEquals(3, adapter.getData().size());
            // Layout is needed so view holders exist; findViewHolderForAdapterPosition returns
            // null for items not laid out.
            HomeTestSupport.layout(activity.getWindow().getDecorView());
            // Dragging item 0 onto item 1 swaps them: an order QR, Scan, X becomes Scan, QR, X,
            // which the saved items below confirm.
            adapter.onItemDragMoving(grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
            activity.findViewById(R.id.tv_save).performClick();
            // The save is asynchronous, so the test waits up to 10 s for the page to finish.
            HomeTestSupport.await("the saved order", 10000, () -> activity.isFinishing());

            assertEquals(1, HomeEndpoints.MENU_SORTS.size());
            JsonObject saved = HomeEndpoints.MENU_SORTS.get(0).getAsJsonArray("groups").get(0).getAsJsonObject();
            assertEquals("hp4", saved.get("group_id").getAsString());
            JsonArray items = saved.getAsJsonArray("menu_items");
            assertEquals("BWTScanPage", items.get(0).getAsJsonObject().get("utility_code").getAsString());
            assertEquals("BWTQRCodePage", items.get(1).getAsJsonObject().get("utility_code").getAsString());
            // Four items are sent: the three edited menus plus "more" appended last, at index 3.
            assertEquals("MSX_HOME_MENU_MORE", items.get(3).getAsJsonObject().get("utility_code").getAsString());
            assertEquals(1, collector.events.size());

            // the next start: the home's menus come from the server again
            HomeTestSupport.endMainTab();
            // Clearing the cache makes the reopened home load its menus from the server rather
            // than from memory.
            HomeBusinessDataHelper.getInstance().updateMenusFromService(RuntimeEnvironment.getApplication(), null);
            HomeTestSupport.openHome("the home at the next start", ContainerFragment.class);
            HomeTestSupport.await("the top services", 15000, () -> HomeBusinessDataHelper.getInstance().getMineMenus() != null
                    && HomeBusinessDataHelper.getInstance().getMineMenus().size() == 4);
            assertEquals("BWTScanPage", HomeBusinessDataHelper.getInstance().getMineMenus().get(0).getUtilityCode());
            assertEquals("BWTQRCodePage", HomeBusinessDataHelper.getInstance().getMineMenus().get(1).getUtilityCode());
        } finally {
            HomeTestSupport.endMainTab();
            // 3202 is the city id the other home-tab tests also restore.
            MainTabManager.setCityId(3202);
            CityManager.setCurrentCity(cityId, cityName);
        }
    }

    /** A tap on "more" in the top services (the group of item type 4) opens the editor. */
    private static BWTHomeMenuEditActivity openEditor(ContainerFragment home) {
        HomeTestSupport.layout(home.requireActivity().getWindow().getDecorView());
        RecyclerView list = home.requireView().findViewById(R.id.rv_content);
        ContainerAdapter adapter = (ContainerAdapter) list.getAdapter();
        int topServices = 0;
        // Walks to the first group of item type 4; if none exists the index runs past the end and
        // the list throws.
        while (adapter.getData().get(topServices).getItemType() != 4) {
            topServices++;
        }
        // The RecyclerView's positions count the adapter's header views before its data rows, so
        // the header count is added.
        View row = list.findViewHolderForAdapterPosition(topServices + adapter.getHeaderLayoutCount()).itemView;
        HomeTestSupport.tap(StartTestSupport.findText(row, "更多"));
        Intent opened = shadowOf(home.requireActivity()).getNextStartedActivity();
        // Robolectric records the started intent without creating the activity; building from that
        // intent gives the editor its extras.
        return Robolectric.buildActivity(BWTHomeMenuEditActivity.class, opened).setup().get();
    }
}
