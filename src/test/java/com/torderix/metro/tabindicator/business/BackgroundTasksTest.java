package com.torderix.metro.tabindicator.business;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tools.AppFrontBackHelper;
import com.torderix.metro.tools.SPUtil;
import com.torderix.photoalbum.TorderixAlbumTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;
import backend.Sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work the app does in the background. The main tab screen's CheckBwtTokenBizImpl asks for
 * a token refresh a second after the app goes to the background (CommBizModule refreshes a token
 * older than three days at the backend); the banner refresh (CommAdModule's BWTRefreshAllBanner,
 * RefreshBannerTask) runs at most once an hour; a screenshot taken on the main tab screen is
 * announced to the pages that hide or watch for it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTasksTest {

    private static final String PHONE = "13800000002";
    private static final long DAY = 24 * 3600 * 1000L;

    private Application app;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.guardBackgroundThreads();
        app = RuntimeEnvironment.getApplication();
        BackendServer.ensureStarted();
        // The front/back counter lives in a process-wide helper: activities earlier tests left
        // started must not count for this app.
        Field callbacksField = AppFrontBackHelper.class.getDeclaredField("activityLifecycleCallbacks");
        callbacksField.setAccessible(true);
        Object callbacks = callbacksField.get(AppFrontBackHelper.getInstance());
        Field count = callbacks.getClass().getDeclaredField("resumeActivityCount");
        count.setAccessible(true);
        count.setInt(callbacks, 0);
        // The main tab screen runs the modules' rear init once per process: let it run for this app,
        // and drop the common-business modules of the apps earlier tests started from the event bus
        // (each would refresh the same token at once, with its own app's stored times).
        StartTestSupport.allowRearInitAgain();
        StartTestSupport.dropEarlierCommBizModules(app);
    }

    @After
    public void tearDown() {
        TorderixAdManager.getInstance().setRefreshSpaceIds(new String[0]);
        UserManager.getInstance(app).setTokenAndLoginStatus("", false);
    }

    /** Logs in with a token last refreshed four days ago, and returns the token. */
    private String loginWithOldToken() {
        String token = Sessions.login(PHONE);
        UserManager.getInstance(app).setTokenAndLoginStatus(token, true);
        SPUtil.put(app, "comm_biz", "token_refresh", System.currentTimeMillis() - 4 * DAY);
        return token;
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void goingToTheBackgroundRefreshesAnOldTokenAtTheBackend() {
        String token = loginWithOldToken();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();

        main.pause().stop(); // the app goes to the background
        advance(1000);
        HomeTestSupport.await("the refreshed token", 10000,
                () -> !token.equals(UserManager.getInstance(app).getToken()));

        String fresh = UserManager.getInstance(app).getToken();
        assertEquals(PHONE, Sessions.phoneOf(fresh));
        assertNull(Sessions.phoneOf(token)); // the backend dropped the old one
        assertTrue(UserManager.getInstance(app).isLogin());
        main.destroy();
    }

    /**
     * Coming back within the second cancels the refresh; a token refreshed lately is kept; the banner
     * refresh runs again only once an hour has passed.
     */
    @Test
    public void refreshRules() throws Exception {
        String token = loginWithOldToken();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        main.pause().stop();
        advance(500);
        main.start().resume(); // back within the second
        advance(2000);
        StartTestSupport.pause(1000);
        assertEquals(token, UserManager.getInstance(app).getToken());

        // a token refreshed an hour ago is not refreshed on going to the background
        SPUtil.put(app, "comm_biz", "token_refresh", System.currentTimeMillis() - 3600 * 1000L);
        main.pause().stop();
        advance(1000);
        StartTestSupport.pause(1000);
        assertEquals(token, UserManager.getInstance(app).getToken());
        assertNotNull(Sessions.phoneOf(token));
        main.destroy();

        // banners: refreshed once, not again within the hour, again once the hour is over
        CityManager.setCurrentCity(3201, "南京");
        TorderixAdManager.getInstance().setRefreshSpaceIds(new String[]{"MSX_BN_00001"});
        EventBus.getDefault().post(new CommBizEvent("BWTRefreshAllBanner", ""));
        HomeTestSupport.await("the banner refresh", 10000,
                () -> BwtAdvertSpUtil.getCacheAllBannerTime(app, "3201") > 0);
        long first = BwtAdvertSpUtil.getCacheAllBannerTime(app, "3201");
        assertNotNull(BwtAdvertSpUtil.getAdvertByCityAndSpaceId(app, "3201", "MSX_BN_00001"));

        Thread.sleep(20);
        EventBus.getDefault().post(new CommBizEvent("BWTRefreshAllBanner", ""));
        StartTestSupport.pause(1000);
        assertEquals(first, BwtAdvertSpUtil.getCacheAllBannerTime(app, "3201"));

        app.getSharedPreferences("bwt_advert", Context.MODE_PRIVATE).edit()
                .putLong("all_banner_time_3201", System.currentTimeMillis() - 3601 * 1000L).commit();
        EventBus.getDefault().post(new CommBizEvent("BWTRefreshAllBanner", ""));
        HomeTestSupport.await("the banner refresh after an hour", 10000,
                () -> BwtAdvertSpUtil.getCacheAllBannerTime(app, "3201") > first);
    }

    /**
     * While the main tab screen is in front, a new screenshot in the media store is announced
     * ("ScreenShot"); other new images are not, nor screenshots once the screen has paused.
     */
    @Test
    public void screenshotsOnTheMainTabAreAnnounced() {
        Robolectric.setupContentProvider(MediaImages.class, "media");
        Collector collector = new Collector();
        EventBus.getDefault().register(collector);
        try {
            ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
            StartTestSupport.pause(1100); // the store keeps whole seconds: images added from the next second on are new
            MediaImages.latest = "/storage/emulated/0/DCIM/Camera/IMG_0001.jpg";
            app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            StartTestSupport.pause(300);
            assertEquals(0, collector.screenshots);

            MediaImages.latest = "/storage/emulated/0/Pictures/Screenshots/Screenshot_20261215.png";
            app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            HomeTestSupport.await("the screenshot event", 5000, () -> collector.screenshots == 1);

            main.pause();
            MediaImages.latest = "/storage/emulated/0/Pictures/Screenshots/Screenshot_20261215_2.png";
            app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            StartTestSupport.pause(300);
            assertEquals(1, collector.screenshots);
            main.stop().destroy();
        } finally {
            EventBus.getDefault().unregister(collector);
        }
    }

    public static class Collector {
        volatile int screenshots;

        @Subscribe
        public void on(CommBizEvent event) {
            if ("ScreenShot".equals(event.key)) {
                screenshots++;
            }
        }
    }

    /** The media store (the album test's, read only): its newest image, added now. */
    public static class MediaImages extends TorderixAlbumTest.FakeMediaProvider {
        static volatile String latest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED});
            if (latest != null) {
                cursor.addRow(new Object[]{latest, Uri.parse(latest).getLastPathSegment(), System.currentTimeMillis() / 1000});
            }
            return cursor;
        }
    }

}
