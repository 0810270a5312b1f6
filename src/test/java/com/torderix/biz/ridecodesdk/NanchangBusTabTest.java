/*
 * Robolectric tests that drive the Nanchang ride-code home tab against the local server, from the
 * tab list down to its dialogs. Before each test a phone is logged in and its user info refreshed
 * until the ride code counts as open; after each, the main tab, city, login and the stored bus pay
 * way are put back. One test opens the bus tab, checks its notice and carbon dialog, then picks a
 * pay way and waits for the server to record it. The other points the code SDK at an address that
 * does not answer and taps the code until an error dialog offers the report button.
 */
package com.torderix.biz.ridecodesdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.torderix.biz.ridecodesdk.business.nanchang.BasicFragment;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.ridecode.core.sdk.RideCodeConstants;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.newsdk.qrcode.BwtTravelSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.RidecodeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From Nanchang's build (3601): the bus tab of its ride-code tab shows, from the page's groups 68
 * and 70, the carbon entry, the notice and the payment row; the payment row opens the pay-way dialog, whose
 * chosen way the server stores.
 */
@RunWith(RobolectricTestRunner.class)
public class NanchangBusTabTest {
    /** A user of the server's accounts; the server counts the ride code as opened. */
    private static final String PHONE = "13800000001";
    private Application app;
    /**
     * The city current before the test, kept so tearDown can switch back after the test opens
     * another city's home tab.
     */
    private int cityId;
    private String cityName;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cityId = CityManager.getCurrCityId();
        cityName = CityManager.getCurrCityName();
        // Login adds the phone to the server's opened set, which is what later makes
        // isRideCodeOpen true.
        CitySdkTestSupport.login(app, PHONE, true);
        CommBizManager.getInstance().refreshUserInfoAsync(app);
        // The refresh is asynchronous, so the test waits here; without it the home tab could start
        // with user info that does not yet show an open ride code.
        CitySdkTestSupport.await("the user's info", 10000, () -> UserManager.getInstance(app).getUserInfo().isRideCodeOpen());
    }

    @After
    public void tearDown() {
        // Undoes setUp and the test's changes; the main tab's city is reset to a fixed id and the
        // saved city restored.
        HomeTestSupport.endMainTab();
        MainTabManager.setCityId(3202);
        CityManager.setCurrentCity(cityId, cityName);
        CitySdkTestSupport.logout(app, PHONE);
        // Drops the pay way stored by the bus-tab test, so a later run starts without a default.
        RidecodeEndpoints.BUS_DEFAULT.remove(PHONE);
    }

    @Test
    public void busTabShowsCarbonNoticeAndPaymentAndChoosesThePayWay() {
        Activity activity = HomeTestSupport.openHomeTabOfCity(3601, "南昌", "msx://m.torderix.com/ridecode/nanchang",
                BasicFragment.class).requireActivity();
        HomeTestSupport.tapTab(activity, 1);
        View page = activity.getWindow().getDecorView();
        // A one-element array lets the polling lambda hand the found view out, since a lambda may
        // only capture effectively final locals.
        TabLayout[] tabs = new TabLayout[1];
        CitySdkTestSupport.await("the Nanchang tabs", 15000, () -> {
            // Laid out on every poll because the tabs appear only after asynchronous data arrives,
            // and unmeasured views would not be found as shown.
            HomeTestSupport.layout(page);
            tabs[0] = activity.findViewById(R.id.tabLayout);
            return tabs[0] != null && tabs[0].getTabCount() == 2;
        });
        // Selects the second of the two tabs, the bus tab.
        tabs[0].getTabAt(1).view.performClick();
        TextView[] payment = new TextView[1];
        CitySdkTestSupport.await("the bus tab's payment row", 15000, () -> {
            HomeTestSupport.layout(page);
            payment[0] = StartTestSupport.findText(page, "默认支付方式");
            // isShown also checks the ancestors, so a row that exists but sits in a hidden
            // container does not end the wait.
            return payment[0] != null && payment[0].isShown();
        });
        assertTrue(StartTestSupport.findText(page, "公交乘车码支持本市全部公交线路").isShown());

        // the carbon entry opens the carbon dialog with the page's text
        TextView carbon = StartTestSupport.findText(page, app.getString(R.string.ride_reduce_carbon));
        assertTrue(carbon.isShown());
        carbon.performClick();
        // The click shows the dialog at once, so the most recently created dialog is the carbon
        // dialog.
        Dialog carbonDialog = ShadowDialog.getLatestDialog();
        assertTrue(carbonDialog.isShowing());
        assertTrue(StartTestSupport.findText(carbonDialog.getWindow().getDecorView(), "每乘一次公交约减碳120克") != null);
        // Dismissed so the following wait can tell the pay-way dialog apart from it by identity.
        carbonDialog.dismiss();

        // the payment row opens the pay-way dialog with the user's three ways; the second is chosen
        View row = payment[0];
        // Walks up from the label to the row container, which is the view the test clicks to open
        // the pay-way dialog.
        while (row.getId() != R.id.paymentSetLayout) {
            row = (View) row.getParent();
        }
        row.performClick();
        // (a loading dialog shows while the ways are fetched)
        CitySdkTestSupport.await("the pay-way dialog", 10000, () -> ShadowDialog.getLatestDialog() != carbonDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && StartTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "建设银行（5678）") != null);
        // After the wait the latest dialog holds the bank text, so it is the pay-way dialog and
        // not the loading one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        TextView second = StartTestSupport.findText(root, "建设银行（5678）");
        assertTrue(StartTestSupport.findText(root, "支付宝免密支付") != null);
        ((View) second.getParent()).performClick();
        CitySdkTestSupport.await("the chosen way stored", 10000, () -> "PA002".equals(RidecodeEndpoints.BUS_DEFAULT.get(PHONE)));
        // Choosing a way also closes the dialog.
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void failedMetroCodeOffersTheOneTapErrorReport() {
        Activity activity = HomeTestSupport.openHomeTabOfCity(3601, "南昌", "msx://m.torderix.com/ridecode/nanchang",
                BasicFragment.class).requireActivity();
        HomeTestSupport.tapTab(activity, 1);
        View page = activity.getWindow().getDecorView();
        BwtTravelSdk.getInstance().setIPAddress("http://127.0.0.1:18089/sdk/"); // the code SDK's server stops answering
        try {
            String report = app.getString(R.string.ride_one_key_report);
            View[] button = new View[1];
            // Time of the last refresh tap; polling is fast, so taps are spaced at least four
            // seconds apart to let each failed request finish.
            long[] tapped = {0};
            CitySdkTestSupport.await("the report dialog", 20000, () -> {
                HomeTestSupport.layout(page);
                View code = activity.findViewById(R.id.ride_iv_code);
                if (code != null && code.isShown() && System.currentTimeMillis() - tapped[0] > 4000) {
                    code.performClick(); // the user refreshes the code
                    tapped[0] = System.currentTimeMillis();
                }
                // Every shown dialog is searched; a dialog that is no longer showing leaves the
                // earlier match in place.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    button[0] = d.isShowing() ? StartTestSupport.findText(d.getWindow().getDecorView(), report) : button[0];
                }
                return button[0] != null;
            });
            // Tapping report shows a loading dialog with the upload text.
            button[0].performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing() && StartTestSupport.findText(loading.getWindow().getDecorView(), "日志上传中。。。") != null);
        } finally {
            // Restored in finally so that, even when the wait times out, later tests in the
            // process reach the SDK's normal server.
            BwtTravelSdk.getInstance().setIPAddress(RideCodeConstants.TravelSdk.INSTANCE.getServer());
        }
    }
}
