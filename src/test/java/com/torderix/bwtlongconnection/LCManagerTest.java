package com.torderix.bwtlongconnection;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.torderix.bwtlongconnection.config.BusinessConfig;
import com.torderix.bwtlongconnection.config.LongConnectConfig;
import com.torderix.bwtlongconnection.response.BasePacket;
import com.torderix.metro.basebiz.BasebizTestSupport;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tabindicator.business.LongConnectHelper;
import com.torderix.metro.tabindicator.business.MainTabActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backend.AccountsEndpoints;
import backend.BackendServer;
import backend.LongConnectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The client registers (A001), keeps the heartbeat (A000), hands each pushed message (B001) to
 * its listeners and acknowledges it, reconnects after a drop and stays off after a kick-off (B000);
 * from the main tab, the logged-in user is connected to the configured gateway on the ride-code tab, in each
 * session again, and pushes reach the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LCManagerTest {

    private final List<BasePacket> received = new CopyOnWriteArrayList<>();
    private final IMessageListener listener = received::add;
    private LongConnectServer server;
    private String clientId;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        server = LongConnectServer.ensureStarted();
        clientId = "lc-test-" + System.nanoTime();
        LCManager.getInstance().init(new LongConnectConfig.NettyConfigBuilder(app, "127.0.0.1", server.port())
                .writerIdleTime(1).unit(TimeUnit.SECONDS).build());
        LCManager.getInstance().addMessageListener(listener);
    }

    @After
    public void tearDown() {
        LCManager.getInstance().removeMessageListener(listener);
        LCManager.getInstance().disconnect();
    }

    @Test
    public void registersBeatsReceivesReconnectsAndStopsOnKick() {
        assertTrue(LCManager.getInstance().startConnect(new BusinessConfig.BusinessConfigBuilder(clientId).build()));
        BasebizTestSupport.await("registration", 10000, () -> server.isRegistered(clientId));
        BasebizTestSupport.await("a heartbeat", 10000, () -> server.heartbeats(clientId) >= 1);

        assertTrue(server.push(clientId, "{\"title\":\"列车晚点\"}"));
        BasebizTestSupport.await("the pushed message", 10000, () -> !received.isEmpty());
        BasePacket packet = received.get(0);
        assertEquals("B001", packet.getMessageId());
        assertEquals("{\"title\":\"列车晚点\"}", ((JsonObject) packet.getBody()).get("content").getAsString());
        BasebizTestSupport.await("the acknowledgement", 10000, () -> server.acks(clientId) >= 1);

        dropIsReconnectedAndKickOffEndsIt();
    }

    private void dropIsReconnectedAndKickOffEndsIt() {
        // A dropped connection comes back on its own (5 s retry).
        assertTrue(server.drop(clientId));
        BasebizTestSupport.await("the reconnection", 20000, () -> server.isRegistered(clientId));

        // A kick-off ends the connection for good.
        assertTrue(server.kick(clientId, "账号在其他设备登录"));
        BasebizTestSupport.await("the client giving up", 10000, () -> !LCManager.getInstance().isNeedConnect);
        BasebizTestSupport.pause(7000);
        assertFalse(server.isRegistered(clientId));
    }

    @Test
    public void startBeforeInitIsRefused() {
        LongConnectConfig saved = LCManager.getInstance().mConfig;
        LCManager.getInstance().mConfig = null;
        try {
            assertFalse(LCManager.getInstance().startConnect(new BusinessConfig.BusinessConfigBuilder(clientId).build()));
        } finally {
            LCManager.getInstance().mConfig = saved;
        }
    }

    public static class PushCollector {
        final List<PushEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(PushEvent event) {
            events.add(event);
        }
    }

    // From the main tab: the long connection runs while the ride-code tab shows. After a first session,
    // the home tab and back to 乘车码, pushes still reach the app, a drop is reconnected and a kick-off ends it.
    @Test
    public void rideCodeTabRunsTheLongConnectionThroughTwoSessions() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager user = UserManager.getInstance(app);
        user.setTokenAndLoginStatus(backend.Sessions.login("13800000001"), true);
        // the main tab refreshes the user from the server (user-info-get), whose user id the connection registers
        BackendServer.ensureStarted();
        clientId = AccountsEndpoints.basUserOf("13800000001").get("user_id").getAsString();
        BwtUserInfo info = new BwtUserInfo();
        info.setUserId(clientId);
        user.updateOrSaveUserInfo(info);
        PushCollector pushes = new PushCollector();
        EventBus.getDefault().register(pushes);
        // the main tab's rear init installs the crash handlers of the app's SDKs for the whole JVM: put back the one before
        Thread.UncaughtExceptionHandler handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        ActivityController<MainTabActivity> mainTab = Robolectric.buildActivity(MainTabActivity.class).setup();
        try {
            ViewPager pager = mainTab.get().findViewById(com.torderix.metro.R.id.vp_main);
            int rideCode = MainTabManager.getRideCodeTabPosition();
            pager.setCurrentItem(rideCode);
            BasebizTestSupport.await("registration", 10000, () -> server.isRegistered(clientId));
            pager.setCurrentItem(0);
            BasebizTestSupport.await("the end of the first session", 10000, () -> !server.isRegistered(clientId));

            pager.setCurrentItem(rideCode);
            BasebizTestSupport.await("registration again", 10000, () -> server.isRegistered(clientId));
            assertEquals("127.0.0.1", LCManager.getInstance().mConfig.getHost());
            assertEquals(server.port(), LCManager.getInstance().mConfig.getPort());
            assertTrue(server.push(clientId, "{\"type\":1,\"title\":\"列车晚点\",\"content\":\"2号线延误5分钟\"}"));
            BasebizTestSupport.await("the push event", 10000, () -> !pushes.events.isEmpty());
            assertEquals("列车晚点", pushes.events.get(0).getTitle());
            assertEquals("2号线延误5分钟", pushes.events.get(0).getContent());

            dropIsReconnectedAndKickOffEndsIt();
        } finally {
            mainTab.pause().stop().destroy();
            EventBus.getDefault().unregister(pushes);
            LongConnectHelper.INSTANCE.disconnectLongConnect();
            user.logout();
            Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
        }
    }
}
