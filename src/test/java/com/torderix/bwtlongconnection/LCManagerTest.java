package com.torderix.bwtlongconnection;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.torderix.bwtlongconnection.config.BusinessConfig;
import com.torderix.bwtlongconnection.config.LongConnectConfig;
import com.torderix.bwtlongconnection.response.BasePacket;
import com.torderix.metro.basebiz.BasebizTestSupport;
import com.torderix.metro.lanuch.BwtAutoModuleRearInitHelper;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tabindicator.business.LongConnectHelper;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.usermanager.LoginConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backend.LongConnectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 8: the client registers (A001), keeps the heartbeat (A000), hands each pushed message (B001) to
 * its listeners and acknowledges it, reconnects after a drop and stays off after a kick-off (B000);
 * from the app's start, the logged-in user is connected to the configured gateway and pushes reach the app.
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

    @Test
    public void appStartConnectsTheLoggedInUserAndHandsPushesOn() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager user = UserManager.getInstance(app);
        user.setTokenAndLoginStatus(backend.Sessions.login("13800000001"), true);
        BwtUserInfo info = new BwtUserInfo();
        info.setUserId(clientId);
        user.updateOrSaveUserInfo(info);
        PushCollector pushes = new PushCollector();
        EventBus.getDefault().register(pushes);
        // rear init installs the crash handlers of the app's SDKs for the whole JVM: put back the one before
        Thread.UncaughtExceptionHandler handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // the app started with its agreement accepted: rear init hands LCManager the config's gateway
            SPUtil.put(app, LoginConstants.LOGIN_SP_FILE_NAME, LoginConstants.LOGIN_SP_AGREEMENT_KEY_NEW, true);
            BwtAutoModuleRearInitHelper.RearInitModule(app);
            assertEquals("127.0.0.1", LCManager.getInstance().mConfig.getHost());
            assertEquals(server.port(), LCManager.getInstance().mConfig.getPort());

            // the main tab starts it on the ride-code page, for the logged-in user
            LongConnectHelper.INSTANCE.startLongConnect();
            BasebizTestSupport.await("registration", 10000, () -> server.isRegistered(clientId));
            assertTrue(server.push(clientId, "{\"type\":1,\"title\":\"列车晚点\",\"content\":\"2号线延误5分钟\"}"));
            BasebizTestSupport.await("the push event", 10000, () -> !pushes.events.isEmpty());
            assertEquals("列车晚点", pushes.events.get(0).getTitle());
            assertEquals("2号线延误5分钟", pushes.events.get(0).getContent());
        } finally {
            EventBus.getDefault().unregister(pushes);
            LongConnectHelper.INSTANCE.disconnectLongConnect();
            user.logout();
            Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
        }
    }
}
