/*
 * Robolectric tests that call GzPresenter.call with an API name and JSON parameters, log the
 * callbacks as text, and check the first two entries and any started activity. The finish-trip
 * tests depend on the code data kept in QrCodeStorage and on the day list stored under
 * key_self_help_count; setUp clears the cache so each test starts without either. The make-up test
 * reads the latest toast instead. The last test initializes GZQRLib for one user and checks the
 * appUserId passed in the parameters.
 */
package com.melrerex.gzmetrolite;

import android.app.Activity;
import android.content.Intent;

import com.melrerex.gzmetrolite.contract.GzApi;
import com.melrerex.gzmetrolite.http.APIResult;
import com.melrerex.gzmetrolite.http.GzCallBack;
import com.melrerex.gzmetrolite.module.station.NewStationChooseActivity;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.QrCodeStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GzPresenter.call(apiName, …) — the self-service exit (finish trip) and make-up
 * checks, and the user check every server call rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class GzPresenterTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback adds one entry: "start", "success" with the code, or "fail" with the code and
     * message. events.get(1) is therefore the outcome after start.
     */
    private final GzCallBack callBack = new GzCallBack() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(APIResult result) {
            events.add("success " + result.getCode());
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            events.add("fail " + errorCode + " " + errorMsg);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CacheUtils.with(activity).clear();
    }

    @Test
    public void finishTripWithEntryCodeOpensTheStationChooser() {
        // Stored code data with cardStatus 01 is accepted by finish trip; the next test shows that
        // no data or 02 is refused.
        QrCodeStorage.saveCodeData(activity, "{\"cardStatus\":\"01\"}");
        GzPresenter.with(activity).call(GzApi.FINISH_TRIP, "{\"colorStr\":\"#FF0000\"}", callBack);

        assertEquals("start", events.get(0));
        assertEquals("success 10000", events.get(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewStationChooseActivity.class.getName(), started.getComponent().getClassName());
        // The chooser gets orderType 01, the colorStr from the call's JSON, and forNpsTemp set to
        // true.
        assertEquals("01", started.getStringExtra("orderType"));
        assertEquals("#FF0000", started.getStringExtra("colorStr"));
        assertTrue(started.getBooleanExtra("forNpsTemp", false));
    }

    @Test
    public void finishTripNeedsAStoredEntryCode() {
        GzPresenter.with(activity).call(GzApi.FINISH_TRIP, "{}", callBack);
        assertEquals("fail 20003 当前不是进站乘车码,请刷新乘车码.", events.get(1));

        events.clear();
        QrCodeStorage.saveCodeData(activity, "{\"cardStatus\":\"02\"}");
        // Status 02 fails exactly like missing data, with the same code and message, and nothing
        // is started.
        GzPresenter.with(activity).call(GzApi.FINISH_TRIP, "{}", callBack);
        assertEquals("fail 20003 当前不是进站乘车码,请刷新乘车码.", events.get(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void finishTripIsLimitedToOnceADay() {
        QrCodeStorage.saveCodeData(activity, "{\"cardStatus\":\"01\"}");
        Calendar now = Calendar.getInstance();
        // Stores a day entry for today. The month is Calendar.MONTH + 1 because Calendar months
        // count from 0, so the first month is stored as 1.
        CacheUtils.with(activity).put("key_self_help_count", "[{\"month\":" + (now.get(Calendar.MONTH) + 1)
                + ",\"day\":" + now.get(Calendar.DAY_OF_MONTH) + "}]");

        GzPresenter.with(activity).call(GzApi.FINISH_TRIP, "{}", callBack);

        assertTrue(events.get(1).startsWith("fail 20003 您已经超出每天使用一次"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void makeupTripNamesTheMissingParameter() {
        GzPresenter.with(activity).call(GzApi.MAKEUP_TRIP, "{\"orderType\":\"02\"}", callBack);
        // A missing waterNo is reported by a toast naming the parameter, and no activity starts;
        // the callback log is not checked here.
        assertEquals("缺少必要参数:waterNo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverCallsCheckTheUser() {
        // Initializes the library for user u1; the call's appUserId is compared with it.
        GZQRLib.init(activity, "partner", "app", "u1", "token", "http://127.0.0.1:18080/", 0);

        GzPresenter.with(activity).call(GzApi.GET_PAYMENT_STATUS_LIST, "{}", callBack);
        // Without appUserId the call fails with 20000. The next call, with u2, fails with the same
        // code and a different message.
        assertEquals("fail 20000 请传入appUserId", events.get(1));

        events.clear();
        GzPresenter.with(activity).call(GzApi.GET_PAYMENT_STATUS_LIST, "{\"appUserId\":\"u2\"}", callBack);
        assertEquals("fail 20000 登录用户已变更，请重新初始化SDK", events.get(1));
    }
}
