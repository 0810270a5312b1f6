package com.torderix.metro.ridecode;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.ridecode.core.RideCodeModule;
import com.torderix.metro.ridecode.core.business.domain.DomainManager;
import com.torderix.metro.ridecode.core.business.domain.DomainPool;
import com.torderix.metro.ridecode.core.helper.UserHelper;
import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.business.OpenRideCodeWaringActivity;
import com.torderix.metro.ridecode.ui.fragment.BasicFragment;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tabindicator.business.LongConnectHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.RidecodeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wuxi's build (its BwtConfig.yaml entry turns on the open page and the domain strategy): an unopened user's
 * "开通乘车码" on the QR Code tab opens the protocol page; the start fetches the ride code's domains
 * (data/ridecode.json "domains"), and when the first stops answering the code is asked for at the next.
 */
@RunWith(RobolectricTestRunner.class)
public class WuxiRideCodeTest {
    private static final String FIRST_DOMAIN = "http://127.0.0.1:18082/";

    private final Application app = RuntimeEnvironment.getApplication();
    private int cityId;
    private String cityName;

    @Before
    public void setUp() throws Exception {
        cityId = CityManager.getCurrCityId();
        cityName = CityManager.getCurrCityName();
        // the city's start runs the modules' rear init in its own build
        StartTestSupport.allowRearInitAgain();
    }

    @After
    public void tearDown() {
        LongConnectHelper.INSTANCE.disconnectLongConnect(); // the ride-code tab started it
        HomeTestSupport.endMainTab();
        StartTestSupport.endLaunched();
        MainTabManager.setCityId(3202);
        UserManager.getInstance(app).logout();
        BackendServer.stopServing(18082);
        CityManager.setCurrentCity(cityId, cityName);
        new RideCodeModule().init(app);
        // the ride code's service, SDK server and domains as the restored city's start leaves them
        new RideCodeModule().rearInit(app);
        DomainPool.INSTANCE.setDefaultDomain(null);
        while (DomainPool.INSTANCE.pop() != null) {
            // drop the fetched domains
        }
        DomainManager.INSTANCE.setInitialized(false);
        DomainManager.INSTANCE.setCurDomain(null);
    }

    /** The QR Code tab of Wuxi's build, once its start has fetched the ride code's domains. */
    private BasicFragment openQrCodeTab() {
        CityManager.setCurrentCity(3202, "无锡");
        new RideCodeModule().init(app);
        BasicFragment rideCode = HomeTestSupport.openHomeTabOfCity(3202, "无锡",
                "msx://m.torderix.com/ridecode/index", BasicFragment.class);
        RideCodeTestSupport.await("the ride code's domains", 15_000, () -> FIRST_DOMAIN.equals(DomainManager.INSTANCE.getCurDomain()));
        HomeTestSupport.tapTab(rideCode.requireActivity(), 1);
        return rideCode;
    }

    @Test
    public void unopenedUserIsShownTheProtocolPage() {
        String phone = "13800000001"; // real-named, ride code not opened
        RideCodeTestSupport.login(app, phone, true);
        View root = openQrCodeTab().requireView();
        String open = app.getString(R.string.ride_code_not_open);
        RideCodeTestSupport.await("the open button", 15_000, () -> {
            Button button = root.findViewById(R.id.btn_error);
            return button != null && button.isShown() && open.contentEquals(button.getText());
        });
        StartTestSupport.clearStarted();

        root.findViewById(R.id.btn_error).performClick();
        Intent started = StartTestSupport.awaitStarted(OpenRideCodeWaringActivity.class, 10_000);
        OpenRideCodeWaringActivity page = StartTestSupport.launch(OpenRideCodeWaringActivity.class, started);
        // the protocol of the route table's BWTRideCodeProtocolPage, to agree to before going on
        assertTrue(shadowOf(page.<WebView>findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/h5/BWTRideCodeProtocolPage.html"));
        assertFalse(page.findViewById(R.id.btn_next).isEnabled());
        assertFalse(RidecodeEndpoints.isOpened(phone)); // nothing is opened before the user agrees
    }

    @Test
    public void codeIsAskedForAtTheNextDomainWhenTheFirstStopsAnswering() {
        String phone = "13900000073";
        RideCodeTestSupport.login(app, phone, true);
        RidecodeEndpoints.OPENED.add(phone);
        UserHelper.INSTANCE.setOpenRideCodeAndSave(true);
        try {
            View root = openQrCodeTab().requireView();
            RideCodeTestSupport.await("the code", 15_000, () -> phone.equals(MetroCodeTabTest.userInCode(root)));

            BackendServer.stopServing(18082);
            root.findViewById(R.id.ride_iv_code).performClick(); // the user refreshes the code
            String retry = app.getResources().getStringArray(R.array.ride_dialog_retry)[1];
            View[] button = new View[1];
            RideCodeTestSupport.await("the failed code's retry", 15_000, () -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                button[0] = dialog != null && dialog.isShowing()
                        && StartTestSupport.findByText(dialog.getWindow().getDecorView(), "乘车码请求失败") != null
                        ? StartTestSupport.findByText(dialog.getWindow().getDecorView(), retry) : null;
                return button[0] != null;
            });
            button[0].performClick();
            RideCodeTestSupport.await("the code from the next domain", 15_000, () -> phone.equals(MetroCodeTabTest.userInCode(root)));
            assertEquals("http://127.0.0.1:18080/", DomainManager.INSTANCE.getCurDomain());
        } finally {
            RidecodeEndpoints.OPENED.remove(phone);
        }
    }
}
