/*
 * Requests a page's menus through CommBizManager and reads what arrives as ModuleGroupUpdateEvent,
 * through a JUnit rule that collects those events for each test. The first request is forced to
 * the server; a second, unforced one must be answered with isCache set. A page with no menus must
 * yield no groups, and a null page must yield no event at all. The navigation test reuses the
 * menus from the server, logs the user out, and checks which activity each item starts, or that a
 * dialog shows instead.
 */
package com.torderix.metro.basebiz;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import android.app.Activity;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.business.MainTabActivity;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Page menus come from bas/appmgt/v3/app-menus, are cached through CacheClient and reach the
 * page as a ModuleGroupUpdateEvent; tapping an item opens its page through RouterUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {

    /**
     * The page id that the local backend answers with exactly one group, holding items m1, m3 and
     * m4.
     */
    private static final String PAGE = "basebiz_test_page";

    /**
     * JUnit requires a rule field to be public; the collector gathers every ModuleGroupUpdateEvent
     * posted while a test runs.
     */
    @Rule
    public final StartTestSupport.EventCollector<ModuleGroupUpdateEvent> collector = new StartTestSupport.EventCollector<>(ModuleGroupUpdateEvent.class);
    private Application app;

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void menusAreFetchedCachedAndPosted() {
        // The last argument is true, so this request goes to the server rather than being served
        // from the cache.
        CommBizManager.getInstance().getModuleInfoByPageIdV3(app, PAGE, true);
        BasebizTestSupport.await("menus from the server", 10000, () -> !collector.events.isEmpty());

        ModuleGroupUpdateEvent fromServer = collector.events.get(0);
        assertEquals(PAGE, fromServer.pageUrl);
        assertNotNull(fromServer.moduleGroups);
        assertEquals(1, fromServer.moduleGroups.size());
        ModuleGroupV3 group = fromServer.moduleGroups.get(0);
        assertEquals("常用服务", group.getGroupName());

        // A second, unforced request is answered from the encrypted cache without the server.
        collector.events.clear();
        // The last argument is false this time, so the answer comes from the cache the first
        // request filled.
        CommBizManager.getInstance().getModuleInfoByPageIdV3(app, PAGE, false);
        BasebizTestSupport.await("menus from the cache", 10000, () -> !collector.events.isEmpty());
        assertTrue(collector.events.get(0).isCache);
        assertEquals(1, collector.events.get(0).moduleGroups.size());
    }

    @Test
    public void pageWithoutMenusPostsNoGroups() {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(app, "basebiz_page_without_menus", true);
        BasebizTestSupport.await("an empty menu answer", 10000, () -> !collector.events.isEmpty());
        ModuleGroupUpdateEvent event = collector.events.get(0);
        // Passes whether the groups list is null or empty.
        assertFalse(event.moduleGroups != null && !event.moduleGroups.isEmpty());
    }

    @Test
    public void nullPageIsIgnored() {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(app, null, true);
        BasebizTestSupport.await("nothing", 300, () -> true);
        assertTrue(collector.events.isEmpty());
    }

    @Test
    public void tappingAMenuItemOpensItsPageUnlessLoginOrEnableStopsIt() {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(app, PAGE, true);
        BasebizTestSupport.await("menus from the server", 10000, () -> !collector.events.isEmpty());
        List<ModuleItemV3> items = collector.events.get(0).moduleGroups.get(0).getItemList();
        // Logging out first makes m3, the item that needs a login, go to the login page.
        UserManager.getInstance(app).logout();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        RouterUtil.navigateByModuleItemV3(home, item(items, "m1"));
        // Each getNextStartedActivity call takes the intent off the queue, so the next check sees
        // only what the next tap started.
        assertEquals(MainTabActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a menu that needs login opens the login page while logged out
        RouterUtil.navigateByModuleItemV3(home, item(items, "m3"));
        assertEquals(MobileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // a disabled menu only tells why
        RouterUtil.navigateByModuleItemV3(home, item(items, "m4"));
        // No activity is started for the disabled item; the dialog checked on the next line is the
        // only result.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A linear search by id; an id that is not there throws an AssertionError naming it, so the
     * test fails with a clear message.
     */
    private static ModuleItemV3 item(List<ModuleItemV3> items, String id) {
        for (ModuleItemV3 item : items) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + id);
    }
}
