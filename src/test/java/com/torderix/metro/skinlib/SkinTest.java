/*
 * Exercises the skin pages and BWTSkinManager against the backend server, which is started once
 * for the class. Login state is set through UserManager, using a session from Sessions in the
 * logged-in case. Pages are built with Robolectric, and each started intent is taken from the
 * shadow and built in turn. The test object subscribes to EventBus to count BwtChangeSkinEvent
 * posts. clear unregisters it and the manager, empties skin storage and logs out after each test.
 * waitFor idles the main looper in a loop because the pages answer asynchronously.
 */
package com.torderix.metro.skinlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.skinlib.entity.ExpiredSkinEntity;
import com.torderix.metro.skinlib.entity.Theme;
import com.torderix.metro.skinlib.storage.SkinStorageManager;
import com.torderix.metro.skinlib.view.ExpiredSkinActivity;
import com.torderix.metro.skinlib.view.MySkinActivity;
import com.torderix.metro.skinlib.view.SkinDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.AccountsEndpoints;
import backend.BackendServer;
import backend.Sessions;

/**
 * Skins: "my skins" needs login, lists the default, valid and expired themes from
 * app-themes; the detail page applies a valid theme through used-theme and refuses an expired one;
 * the skin manager fetches the applied theme and posts BwtChangeSkinEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    @BeforeClass
    public static void startBackend() {
        // ensureStarted lets one running server be shared by all tests of the class.
        BackendServer.ensureStarted();
    }

    /**
     * Incremented by onSkinChanged, which only runs while this object is registered on the default
     * bus.
     */
    private int skinChanges;

    @org.greenrobot.eventbus.Subscribe
    public void onSkinChanged(com.torderix.metro.skinlib.entity.event.BwtChangeSkinEvent event) {
        skinChanges++;
    }

    @After
    public void clear() {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        // A test may or may not have registered these objects, so each one is checked before it is
        // unregistered.
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
        if (bus.isRegistered(BWTSkinManager.INSTANCE)) {
            bus.unregister(BWTSkinManager.INSTANCE);
        }
        // Clearing storage and the login keeps the applied theme and the session from carrying
        // into the next test.
        SkinStorageManager.INSTANCE.clearData();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setTokenAndLoginStatus("", false);
    }

    @Test
    public void mySkins_needsLogin() throws Exception {
        AccountsEndpoints.reset();
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setTokenAndLoginStatus("", false);
        MySkinActivity activity = Robolectric.buildActivity(MySkinActivity.class).setup().get();
        // The redirect to login starts asynchronously, so the test waits until an intent is queued
        // and then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        // Only the package prefix is checked; on failure the message shows the class that was
        // actually started.
        assertTrue(login.getComponent().getClassName(),
                login.getComponent().getClassName().startsWith("com.torderix.metro.usermanager"));
    }

    @Test
    public void mySkinsListsThemes_detailAppliesAValidOne_refusesAnExpiredOne() throws Exception {
        AccountsEndpoints.reset();
        UserManager.getInstance(RuntimeEnvironment.getApplication())
                .setTokenAndLoginStatus(Sessions.login("13800000001"), true);

        MySkinActivity mySkins = Robolectric.buildActivity(MySkinActivity.class).setup().get();
        // The list fills once the themes request returns.
        waitFor(() -> !mySkins.getSkinAdapter().getData().isEmpty());
        List<MultiItemEntity> items = mySkins.getSkinAdapter().getData();
        // Three items are expected: the default theme, one valid theme and a single tile for the
        // expired ones, whose count is 1.
        assertEquals("default, the valid spring theme, the expired tile", 3, items.size());
        assertTrue(((Theme) items.get(0)).isDefaultTheme());
        Theme spring = (Theme) items.get(1);
        assertEquals("R_SPRING", spring.getThemeReleaseCode());
        assertEquals(1, ((ExpiredSkinEntity) items.get(2)).getCount());

        // The click goes straight to the adapter's listener with a null view; position 1 is the
        // valid spring theme.
        mySkins.getSkinAdapter().getOnItemClickListener().onItemClick(mySkins.getSkinAdapter(), null, 1);
        Intent detailIntent = shadowOf(mySkins).getNextStartedActivity();
        assertEquals(SkinDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        SkinDetailActivity detail = Robolectric.buildActivity(SkinDetailActivity.class, detailIntent).setup().get();
        Button use = detail.findViewById(R.id.btn_use);
        assertTrue(use.isEnabled());
        use.performClick();
        // The apply request completes before the page finishes. RESULT_OK and the stored theme id
        // show that the request went through.
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("R_SPRING", SkinStorageManager.INSTANCE.getCurrentThemeId());

        // The skin manager (what BWTSkinModule starts when changeThemeEnable is on) fetches the
        // user's applied theme, stores it and tells the app to redraw.
        SkinStorageManager.INSTANCE.clearData();
        // Registering before initSkin makes sure the event it posts is counted.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Storage was just cleared, so a stored R_SPRING afterwards can only come from the theme
        // this call fetches.
        BWTSkinManager.INSTANCE.initSkin();
        waitFor(() -> skinChanges > 0);
        assertEquals("R_SPRING", SkinStorageManager.INSTANCE.getCurrentThemeId());

        // The expired tile lists the expired themes; their detail page refuses to apply them.
        mySkins.getSkinAdapter().getOnItemClickListener().onItemClick(mySkins.getSkinAdapter(), null, 2);
        Intent expiredIntent = shadowOf(mySkins).getNextStartedActivity();
        assertEquals(ExpiredSkinActivity.class.getName(), expiredIntent.getComponent().getClassName());
        ExpiredSkinActivity expiredList = Robolectric.buildActivity(ExpiredSkinActivity.class, expiredIntent).setup().get();
        waitFor(() -> !expiredList.getSkinAdapter().getData().isEmpty());
        Theme national = (Theme) expiredList.getSkinAdapter().getData().get(0);
        assertEquals("R_NATIONAL", national.getThemeReleaseCode());
        // Position 0 is the R_NATIONAL theme checked just above.
        expiredList.getSkinAdapter().getOnItemClickListener().onItemClick(expiredList.getSkinAdapter(), null, 0);
        SkinDetailActivity expiredPage = Robolectric.buildActivity(SkinDetailActivity.class,
                shadowOf(expiredList).getNextStartedActivity()).setup().get();
        Button expiredUse = expiredPage.findViewById(R.id.btn_use);
        // The detail page disables the use button for an expired theme and shows 已失效 instead.
        assertFalse(expiredUse.isEnabled());
        assertEquals("已失效", expiredUse.getText().toString());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 s of wall-clock time. Each pass idles the main looper so posted work
        // runs, tests the condition, then sleeps 30 ms so background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(30);
        }
        // Reaching the deadline fails the test with an AssertionError instead of returning.
        throw new AssertionError("condition not reached in 15 s");
    }
}
