package com.torderix.biz.ridecodesdk;

import android.app.Activity;
import android.view.View;

import com.torderix.biz.ridecodesdk.business.RideCodeYiSDKActivity;
import com.torderix.biz.ridecodesdk.business.changzhou.RideCodeActivity;
import com.torderix.biz.ridecodesdk.data.RideCodeDataHelper;
import com.torderix.biz.ridecodesdk.entity.CityEntity;
import com.torderix.biz.ridecodesdk.entity.ValidateResult;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The city ride-code SDK (biz/ridecodesdk), run from the app's start (the manifest's
 * Application runs first under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class RideCodeSdkTest {

    @Before
    public void loggedOut() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /** The Yi SDK entry opens nothing and finishes when the SDK refuses (no user). */
    @Test
    public void yiSdkEntryFinishesWhenTheSdkRefuses() {
        Activity activity = Robolectric.buildActivity(RideCodeYiSDKActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }

    /** A logged-out user sees the error layout (login prompt) instead of a code. */
    @Test
    public void changzhouCodeAsksToLogInWhenLoggedOut() {
        Activity activity = Robolectric.buildActivity(RideCodeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View error = activity.findViewById(R.id.ride_ll_code_error);
        View code = activity.findViewById(R.id.cl_code_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, code.getVisibility());
    }

    /** A cached pre-validation is read back for the same user, not for another. */
    @Test
    public void validateCacheIsPerUser() {
        RideCodeDataHelper.saveValidate(RuntimeEnvironment.getApplication(), new ValidateResult(), "u1", true);
        assertNotNull(RideCodeDataHelper.getValidate(RuntimeEnvironment.getApplication(), "u1"));
        assertNull(RideCodeDataHelper.getValidate(RuntimeEnvironment.getApplication(), "u2"));
        // a missing duration falls back to five minutes
        assertEquals(5 * 60 * 1000L, new ValidateResult().getDurationMillis());
    }

    /** The city list always starts with the current city, also when the SDK fails. */
    @Test
    public void cityListStartsWithTheCurrentCity() {
        final List<CityEntity>[] got = new List[1];
        YiSdkManager.getInstance().getCityList(RuntimeEnvironment.getApplication(), true, new YiSdkManager.IOnCityListCallbackListener() {
            @Override
            public void onSuccess(List<CityEntity> cityList) {
                got[0] = cityList;
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        });
        ShadowLooper.idleMainLooper();
        assertNotNull(got[0]);
        assertEquals(String.valueOf(CityManager.getCurrCityId()), got[0].get(0).getCityId());
        assertTrue(got[0].get(0).hasOpened());
    }
}
