/*
 * Drives ReasonActivity under Robolectric against a locally started backend. setUp initialises the
 * library for user "u1", runs its init task and waits until the finish-trip API address has been
 * cached, because the activity's post needs that address. open fills in the form and submits it,
 * and each test then polls until the answer has arrived. The refusal test re-initialises the
 * library with an empty user id and restores "u1" in a finally block, so later tests in the same
 * process get the normal user back.
 */
package com.melrerex.gzmetrolite.module.station;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import com.melrerex.gzmetrolite.GZQRCode;
import com.melrerex.gzmetrolite.GZQRLib;
import com.melrerex.gzmetrolite.R;
import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.init.InitTask;
import com.torderix.metro.lanuch.StartTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * ReasonActivity posts the finish-trip (or make-up) reason to the Guangzhou server and
 * returns its result code; a refused post keeps the page open with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ReasonActivityTest {
    /**
     * Context for the library init and the cache lookup; ReasonActivity itself is built separately
     * in open.
     */
    private Activity host;

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        GZQRLib.init(host, "partner", "app", "u1", "token", "http://127.0.0.1:18080/", 0);
        // the library's init task (GZQRCode.with runs it once per process) sets its API addresses under the server
        new InitTask(host).execute();
        // InitTask fills the cache in the background, so polling for a non-empty finish-trip
        // address is what makes the later post reach the server.
        await("the library's API addresses",
                () -> !CacheUtils.with(host).get(APIConfig.SDK_API_FINISH_TRIP).isEmpty());
    }

    private Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(ReasonActivity.class, intent).setup().get();
        ((RadioGroup) activity.findViewById(R.id.temp_qrc_reason)).check(R.id.reason_1);
        // A reason is checked before the click, so the submitted request carries one.
        activity.findViewById(R.id.temp_btn).performClick();
        return activity;
    }

    @Test
    public void finishTripPostsTheReasonAndReturnsItsResultCode() {
        Activity activity = open(new Intent().putExtra("forNpsTemp", true)
                .putExtra("enStationId", "GZ0101").putExtra("stationCN", "体育西路"));
        // The activity finishes once it has the server's answer and has set its result, so
        // isFinishing marks the end of the round trip.
        await("the finish-trip answer", activity::isFinishing);
        assertEquals(GZQRCode.FINISH_TRIP_SUCCESS, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusedMakeupKeepsThePageWithTheServersMessage() {
        // The empty user id is what makes the server refuse this make-up post.
        GZQRLib.init(host, "partner", "app", "", "token", "http://127.0.0.1:18080/", 0);
        try {
            Activity activity = open(new Intent().putExtra("forSuprecord", true).putExtra("orderType", "02")
                    .putExtra("waterNo", "W1").putExtra("enStationId", "GZ0101"));
            // Passes only when the latest toast equals the exact refusal text the server sends
            // back.
            await("the server's refusal", () -> "缺少用户或原因".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
        } finally {
            // Restores user "u1" even when an assertion fails, so later tests are not left with
            // the empty user.
            GZQRLib.init(host, "partner", "app", "u1", "token", "http://127.0.0.1:18080/", 0);
        }
    }

    /**
     * A single 10-second limit for every wait in this class, long enough for a round trip to the
     * local server.
     */
    private static void await(String what, BooleanSupplier condition) {
        StartTestSupport.await(what, 10000, condition);
    }
}
