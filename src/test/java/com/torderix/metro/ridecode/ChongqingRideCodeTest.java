package com.torderix.metro.ridecode;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.torderix.metro.ridecode.core.RideCodeModule;
import com.torderix.metro.ridecode.ui.fragment.BasicFragment;
import com.torderix.metro.ridecode.ui.fragment.MRCFragment;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tabindicator.business.LongConnectHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.RidecodeEndpoints;

/**
 * Chongqing's build (its BwtConfig.yaml entry): the ride-code tab has the metro, bus and term ticket
 * tabs of its multi-tab page, a user holding a term ticket is taken to the ticket tab, and the metro and bus
 * tabs show the user's codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChongqingRideCodeTest {

    @Test
    public void ticketHolderIsTakenToTheTermTicketTab() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000072";
        int cityId = CityManager.getCurrCityId();
        String cityName = CityManager.getCurrCityName();
        RideCodeTestSupport.login(app, phone, true);
        RideCodeTestSupport.holdTermTicket(phone);
        // the city's build: the start reads the city's ride-code config
        CityManager.setCurrentCity(5000, "重庆");
        new RideCodeModule().init(app);
        try {
            RideCodeTestSupport.rearInit(app);
            BasicFragment rideCode = HomeTestSupport.openHomeTabOfCity(5000, "重庆",
                    "msx://m.torderix.com/ridecode/index", BasicFragment.class);
            TabLayout tabs = rideCode.requireView().findViewById(com.torderix.metro.ridecode.ui.R.id.tabLayout);
            RideCodeTestSupport.await("the metro, bus and term ticket tabs", 15_000, () -> tabs.getTabCount() == 3);
            // the user opens the ride-code tab
            HomeTestSupport.tapTab(rideCode.requireActivity(), 1);
            ViewPager2 pages = rideCode.requireView().findViewById(com.torderix.metro.ridecode.ui.R.id.viewPager);
            RideCodeTestSupport.await("the term ticket tab", 15_000, () -> pages.getCurrentItem() == 2);
            tabs.getTabAt(0).view.performClick();
            RideCodeTestSupport.await("the metro code", 15_000, () -> phone.equals(codeOnPage(rideCode, "BWTQRCodePage")));
            tabs.getTabAt(1).view.performClick();
            RideCodeTestSupport.await("the bus code", 15_000, () -> phone.equals(codeOnPage(rideCode, "BWTBusQRCodePage")));
        } finally {
            LongConnectHelper.INSTANCE.disconnectLongConnect(); // the ride-code tab started it
            HomeTestSupport.endMainTab();
            MainTabManager.setCityId(3202);
            RidecodeEndpoints.TERM_TICKETS.remove(phone);
            CityManager.setCurrentCity(cityId, cityName);
            new RideCodeModule().init(app);
        }
    }

    /** The user in the code drawn on the ride-code page of the given menu page URL, or null. */
    private static String codeOnPage(BasicFragment rideCode, String pageUrl) {
        for (Fragment page : rideCode.getChildFragmentManager().getFragments()) {
            if (page.getArguments() != null && pageUrl.equals(page.getArguments().getString(MRCFragment.KEY_MENU_PAGE_URL))
                    && page.getView() != null) {
                return MetroCodeTabTest.userInCode(page.getView());
            }
        }
        return null;
    }
}
