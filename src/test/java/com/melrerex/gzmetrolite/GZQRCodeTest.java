/*
 * Robolectric tests that run GZQRCode against a local BackendServer and record each listener
 * callback as a text event. setUp starts the server, marks the test user as having opened the ride
 * code, clears the cache, initializes GZQRLib for that user, and waits until InitTask has cached
 * the get-code address. tearDown stops the code and undoes the storage and server state. The tests
 * then check the first shown code, the redraw interval, a stop after a refresh, a kept trip
 * without a user, and a user the server refuses.
 */
package com.melrerex.gzmetrolite;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.QrCodeStorage;
import com.melrerex.gzmetrolite.utils.TicketCache;
import com.melrerex.gzmetrolite.utils.init.InitTask;
import com.torderix.metro.lanuch.StartTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.RidecodeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** GZQRCode.with(activity)…build() fetches the user's code data and shows the code, or reports why not. */
@RunWith(RobolectricTestRunner.class)
public class GZQRCodeTest {
    /**
     * Local address where BackendServer listens; GZQRLib.init gets it as the server base.
     */
    private static final String SERVER = "http://127.0.0.1:18080/";
    private Activity activity;
    /**
     * Callback log in order: "show", the status and the code, or "error", the code and the title.
     * Tests assert on its size and its entries.
     */
    private final List<String> events = new ArrayList<>();

    private final GZQRCode.OnQrCodeListener listener = new GZQRCode.OnQrCodeListener() {
        @Override
        public void onShowQrCode(String qrCode, String status, String message, JSONObject lineStationData) {
            events.add("show " + status + " " + qrCode);
        }

        @Override
        public void onQrCodeError(int code, String errorMsgTitle, String errorMsg) {
            events.add("error " + code + " " + errorMsgTitle);
        }

        // Status changes are not logged, so events counts only shown codes and errors.
        @Override
        public void onQrCodeStatusChange(String qrCodeStatus, String statusDescription, String updateTime) {
        }
    };

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        // the user opened the ride code (the server then has a card for them)
        RidecodeEndpoints.OPENED.add("gz-code-user");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CacheUtils.with(activity).clear();
        GZQRLib.init(activity, "partner", "app", "gz-code-user", "token", SERVER, 0);
        // the library's init task (GZQRCode.with runs it once per process) sets its API addresses under the server
        new InitTask(activity).execute();
        // Blocks until InitTask has stored the get-code address, before any test builds a code.
        await(() -> !CacheUtils.with(activity).get(APIConfig.SDK_API_GET_CODE).isEmpty());
    }

    @After
    public void tearDown() {
        // Undoes setUp: stops the code, clears the stored code data and takes the user off the
        // server's opened list.
        GZQRCode.getInstance().stopQRCode();
        QrCodeStorage.clear(activity);
        RidecodeEndpoints.OPENED.remove("gz-code-user");
    }

    @Test
    public void buildShowsTheUsersCode() {
        // Checks that the offline data is marked uploaded before the build.
        assertTrue(TicketCache.isOfflineDataUploaded(activity));
        GZQRCode.with(activity).setOnQrCodeListener(listener).build();
        await(() -> !events.isEmpty());
        // The first event must be a shown code with status 01 whose code starts with 01 and
        // contains the user id.
        assertTrue(events.get(0), events.get(0).startsWith("show 01 01"));
        assertTrue(events.get(0), events.get(0).contains("0101gz-code-user"));
    }

    @Test
    public void theCodeIsRedrawnAtTheIntervalTheServerSet() {
        GZQRCode.with(activity).setOnQrCodeListener(listener).build();
        await(() -> !events.isEmpty());
        // the server's code data sets 30 s between two codes: no new code 3 s later
        long shown = SystemClock.uptimeMillis();
        // Waits 3 s of uptime after the first code, then expects exactly one event.
        await(() -> SystemClock.uptimeMillis() - shown >= 3000);
        assertEquals(events.toString(), 1, events.size());
    }

    @Test
    public void noCodeIsShownAfterStopWhenTheCodeWasRefreshedBefore() {
        GZQRCode code = GZQRCode.with(activity).setOnQrCodeListener(listener).build();
        await(() -> events.size() == 1);
        // the user may fetch a new code 5 s after the last one
        long shown = SystemClock.uptimeMillis();
        // 6 s passes the 5 s limit, so refreshQRCode produces a second shown code.
        await(() -> SystemClock.uptimeMillis() - shown >= 6000);
        code.refreshQRCode();
        await(() -> events.size() == 2);
        // the page pauses: the code is stopped, and the next one (30 s later) is drawn no more
        code.stopQRCode();
        // Runs 35 s of main-looper time, past the 30 s redraw, then waits 3 s more; the count must
        // stay at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        long stopped = SystemClock.uptimeMillis();
        await(() -> SystemClock.uptimeMillis() - stopped >= 3000);
        assertEquals(events.toString(), 2, events.size());
    }

    @Test
    public void aTripKeptWithoutAUserDoesNotStopTheCode() {
        // a finish-trip request kept on the phone while the library had no user id (ReasonActivity's params)
        Map<String, Object> trip = new HashMap<>();
        trip.put("appid", "app");
        trip.put("partnerid", "partner");
        // The userid is null, which is the case under test.
        trip.put("userid", null);
        trip.put("dealType", "01");
        trip.put("dealTime", "20261201080000");
        trip.put("reason", "reason");
        trip.put("stationCode", "GZ0101");
        // The trip is kept before the build; the finally block removes it even when the wait
        // fails, so other tests do not see it.
        TicketCache.saveTicket(activity, trip);
        try {
            GZQRCode.with(activity).setOnQrCodeListener(listener).build();
            // Passes only once a shown code appears within the wait.
            await(() -> events.stream().anyMatch(e -> e.startsWith("show ")));
        } finally {
            TicketCache.resetTicketCache(activity);
        }
    }

    @Test
    public void aUserWithoutAnOpenedCardGetsTheServersReason() {
        // Re-initializes with an empty user id; the first event must then be error 30001 with that
        // title.
        GZQRLib.init(activity, "partner", "app", "", "token", SERVER, 0);
        GZQRCode.with(activity).setOnQrCodeListener(listener).build();
        await(() -> !events.isEmpty());
        assertEquals("error 30001 USER_CARD_NOT_OPENED", events.get(0));
    }

    private static void await(BooleanSupplier condition) {
        // Polls the condition for up to 10000 ms, reporting it as "the condition".
        StartTestSupport.await("the condition", 10000, condition);
    }
}
