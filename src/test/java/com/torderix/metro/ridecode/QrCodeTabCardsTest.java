package com.torderix.metro.ridecode;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.authid.business.realnameauth.RealNameAuthVerifyActivity;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.ridecode.core.RideCodeModule;
import com.torderix.metro.ridecode.core.helper.UserHelper;
import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.dialog.CityListSuzhouDialog;
import com.torderix.metro.ridecode.ui.dialog.ReduceCarbonDialog;
import com.torderix.metro.ridecode.ui.dialog.TripApplyDialog;
import com.torderix.metro.ridecode.ui.fragment.BasicFragment;
import com.torderix.metro.ridecode.ui.handler.basic.YRCUiHandlerImpl;
import com.torderix.metro.ridecode.ui.helper.sp.YiSPHelper;
import com.torderix.metro.ridecode.ui.layout.GetOffReminderLayout;
import com.torderix.metro.ridecode.ui.layout.HefeiPaymentLayout;
import com.torderix.metro.ridecode.ui.layout.SpecialPersonLayout;
import com.torderix.metro.ridecode.ui.layout.SuzhouPaymentLayout;
import com.torderix.metro.mine.suzhou.OpenCarbonDialog;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.tabindicator.business.LongConnectHelper;
import com.torderix.payability.PayTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.RidecodeEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR Code tab's cards, each city's as its page (the stand-in's menus/[city/]BWTQRCodePage.json) sets them
 * out: an opened, real-named user opens the ride-code tab from the main tab; each card shows and its tap
 * does what it is for. Suzhou's style-15 group also turns on the Suzhou–Shanghai transfer offer.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTabCardsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final int cityId = CityManager.getCurrCityId();
    private final String cityName = CityManager.getCurrCityName();
    private String phone;
    private BasicFragment rideCode;

    @After
    public void tearDown() {
        LongConnectHelper.INSTANCE.disconnectLongConnect(); // the ride-code tab started it
        HomeTestSupport.endMainTab();
        MainTabManager.setCityId(3202);
        CityManager.setCurrentCity(cityId, cityName);
        new RideCodeModule().init(app);
        YRCUiHandlerImpl.Companion.setEnabled(false); // the style-15 group turned it on
        RidecodeEndpoints.OPENED.remove(phone);
        RidecodeEndpoints.RIDES.remove(phone);
        StartTestSupport.endLaunched();
        UserManager.getInstance(app).logout();
    }

    /** The user opens the QR Code tab of the city's build; returns the tab's view once its cards are set out. */
    private View openQrCodeTab(String user, int city, String name) {
        phone = user;
        RideCodeTestSupport.login(app, phone, true);
        RidecodeEndpoints.OPENED.add(phone);
        UserHelper.INSTANCE.setOpenRideCodeAndSave(true);
        CityManager.setCurrentCity(city, name); // the city's build: the start reads its ride-code config
        new RideCodeModule().init(app);
        RideCodeTestSupport.rearInit(app);
        rideCode = HomeTestSupport.openHomeTabOfCity(city, name, "msx://m.torderix.com/ridecode/index", BasicFragment.class);
        HomeTestSupport.tapTab(rideCode.requireActivity(), 1);
        View tab = rideCode.requireView();
        ViewGroup bottom = tab.findViewById(R.id.fl_bottom_component);
        HomeTestSupport.await("the cards", 15_000, () -> bottom.getChildCount() > 0);
        return tab;
    }

    /** Taps the view; the page the app opens names page. */
    private void tapOpens(View view, String page) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // pages an earlier step opened
        }
        view.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(page + " from " + view, opened != null && opened.toUri(0).contains(page));
    }

    /** The list under the code (the page's own, not a card's). */
    private static RecyclerView listUnderCode(View tab) {
        ViewGroup column = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.scv_main)).getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getId() == R.id.recyclerview) {
                return (RecyclerView) column.getChildAt(i);
            }
        }
        throw new AssertionError("no list under the code");
    }

    @Test
    public void nanjingCardsShowAndOpenTheirPages() {
        View tab = openQrCodeTab("13900000351", 3201, "南京");
        TextView tip = tab.findViewById(R.id.ride_iv_code_title);
        assertEquals("进出站时请将乘车码对准闸机扫码口", tip.getText().toString());
        assertTrue(tip.isShown());

        ViewGroup top = tab.findViewById(R.id.fl_top_component);
        RecyclerView topItems = top.findViewById(R.id.autoPlayRecyclerView);
        assertEquals(2, topItems.getAdapter().getItemCount());
        tapOpens(topItems.getChildAt(0), "BWTLowCarbonPage");

        RecyclerView menu = tab.findViewById(R.id.fl_bottom_component).findViewById(R.id.recyclerview);
        tapOpens(menu.getChildAt(0), "PayManagerActivity");

        View ticket = tab.findViewById(R.id.fl_electric_ticket);
        assertTrue(ticket.isShown());
        tapOpens(ticket, "BWTElectricTicketPage");

        TextView backup = tab.findViewById(R.id.tv_bottom_alternate_code);
        assertTrue(backup.isShown());
        tapOpens(backup, "BWTFloatCodePage");

        // the user has not opened face payment: the icon shows it and leads to its page
        View face = tab.findViewById(R.id.iv_face_verify);
        HomeTestSupport.await("the face-verify icon", 10_000, face::isShown);
        tapOpens(face, "BWTFaceVerifyPage");

        // the list under the code: the get-off reminder, then the ride-code ad space's ads
        RecyclerView list = listUnderCode(tab);
        HomeTestSupport.await("the reminder and the ad", 10_000, () -> list.getChildCount() == 2);
        GetOffReminderLayout reminder = list.getChildAt(0).findViewById(R.id.getOffReminderLayout);
        tapOpens(reminder.findViewById(R.id.tv_my_journey), "BWTRemindListPage");
        // one indicator dot for each of the ad space's two ads (home.json adspaces MSX_BN_00000)
        ViewGroup dots = list.getChildAt(1).findViewById(R.id.ll_indicator);
        assertEquals(2, dots.getChildCount());
    }

    /** The title bar's 管理 opens its sheet, whose 乘车记录 opens the trip list. */
    @Test
    public void manageOpensItsSheetAndRideRecordTheTripList() {
        View tab = openQrCodeTab("13900000355", 3201, "南京");
        TextView manage = tab.findViewById(R.id.tv_topbar_right);
        HomeTestSupport.await("管理", 10_000, () -> manage.isShown() && "管理".contentEquals(manage.getText()));
        // the title bar, below the status bar, holds the title 乘车码 and 管理 whole on one row, 管理 right of the title
        View statusBar = tab.findViewById(R.id.status_bar);
        View bar = tab.findViewById(R.id.cl_title_bar);
        TextView title = tab.findViewById(R.id.tv_topbar_title);
        int[] s = new int[2], b = new int[2], t = new int[2], m = new int[2];
        statusBar.getLocationInWindow(s);
        bar.getLocationInWindow(b);
        title.getLocationInWindow(t);
        manage.getLocationInWindow(m);
        assertEquals("乘车码", title.getText().toString());
        assertTrue("bar " + b[1] + "+" + bar.getHeight() + " under status bar " + s[1] + "+" + statusBar.getHeight()
                        + ", title at " + t[1] + "+" + title.getHeight() + ", 管理 at " + m[0] + "," + m[1] + "+" + manage.getHeight(),
                bar.getHeight() > 0 && b[1] >= s[1] + statusBar.getHeight()
                && title.getLayout().getHeight() <= title.getHeight() && manage.getLayout().getHeight() <= manage.getHeight()
                && t[1] >= b[1] && t[1] + title.getHeight() <= b[1] + bar.getHeight()
                && m[1] >= b[1] && m[1] + manage.getHeight() <= b[1] + bar.getHeight()
                && m[0] >= t[0] + title.getWidth());
        HomeTestSupport.tap(manage);
        View[] record = new View[1];
        HomeTestSupport.await("the sheet's 乘车记录", 10_000,
                () -> (record[0] = RideCodeTestSupport.withText(ShadowDialog.getLatestDialog(), "乘车记录")) != null);
        StartTestSupport.clearStarted();
        HomeTestSupport.tap(record[0]);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null && opened.toUri(0).contains("BWTTravelListPage"));
    }

    @Test
    public void hefeiCardsShowPayWayStageDiscountAndCarbon() {
        RidecodeEndpoints.RIDES.put("13900000352", 12);
        View tab = openQrCodeTab("13900000352", 3401, "合肥");
        HefeiPaymentLayout payment = (HefeiPaymentLayout) ((ViewGroup) tab.findViewById(R.id.cl_bottom_component)).getChildAt(0);
        TextView payWay = payment.findViewById(R.id.tv_payment_title);
        HomeTestSupport.await("the user's pay channel", 15_000, () -> payment.isShown() && "工商银行".contentEquals(payWay.getText()));
        tapOpens(payment, "BWTPaySequencePage");

        TextView rides = tab.findViewById(R.id.numerator_tv);
        // 12 rides before, and one more once the code's trip validation counts it
        HomeTestSupport.await("the month's rides", 10_000, () -> rides != null && rides.getText().toString().matches("1[23]"));
        int count = Integer.parseInt(rides.getText().toString());
        assertEquals("再乘" + (20 - count) + "次可享8折优惠", ((TextView) tab.findViewById(R.id.desc_tv)).getText().toString());

        ((ViewGroup) tab.findViewById(R.id.fl_top_component)).getChildAt(0).performClick();
        Dialog carbon = ShadowDialog.getLatestDialog();
        assertTrue(carbon instanceof ReduceCarbonDialog && carbon.isShowing());
        assertEquals("乘坐地铁出行，每公里较驾车减少碳排放约0.1千克",
                ((TextView) carbon.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void suzhouCardsShowPayWaySpecialPeopleCarbonAndCityList() {
        View tab = openQrCodeTab("13900000353", 3205, "苏州");
        SuzhouPaymentLayout payment = (SuzhouPaymentLayout) ((ViewGroup) tab.findViewById(R.id.fl_bottom_component)).getChildAt(0);
        TextView payWay = payment.findViewById(R.id.tv_payment_title);
        HomeTestSupport.await("the user's pay channel", 15_000, () -> "工商银行".contentEquals(payWay.getText()));

        RecyclerView list = listUnderCode(tab);
        HomeTestSupport.await("the special-people card", 10_000, () -> list.getChildCount() == 1 && list.getChildAt(0).isShown());
        SpecialPersonLayout special = (SpecialPersonLayout) list.getChildAt(0);
        assertEquals("爱心乘车", ((TextView) special.findViewById(R.id.title)).getText().toString());

        View carbon = ((ViewGroup) tab.findViewById(R.id.fl_top_component)).getChildAt(0);
        assertEquals("累计碳减排", ((TextView) carbon.findViewById(R.id.tv_reduce_carbon)).getText().toString());
        tapOpens(carbon, "BWTLowCarbonPage");

        // the style-15 group turns the other cities' ride codes on: the title lists them
        tab.findViewById(R.id.tv_topbar_title).performClick();
        HomeTestSupport.await("the city list", 10_000,
                () -> ShadowDialog.getLatestDialog() instanceof CityListSuzhouDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void suzhouUserArrivingInShanghaiIsOfferedToLeaveWithTheSuzhouCode() {
        // the user has used the transfer before, entered at a Suzhou gate and was last located in Suzhou;
        // the phone now finds itself in Shanghai
        String user = "13900000354";
        RidecodeEndpoints.TRIP_APPLIES.put(user, new ConcurrentHashMap<>(Map.of("T0", "01")));
        RidecodeEndpoints.OPENED.add(user);
        PayTestSupport.post("test/ridecode/gate-in", "{\"mobile_phone\":\"" + user + "\",\"city\":\"sz\"}");
        YiSPHelper.INSTANCE.setLastCity("苏州");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("stub.location", "31.23,121.47,上海市");
        try {
            openQrCodeTab(user, 3205, "苏州");
            // the user comes back to the tab
            HomeTestSupport.tapTab(rideCode.requireActivity(), 0);
            HomeTestSupport.tapTab(rideCode.requireActivity(), 1);
            HomeTestSupport.await("the transfer offer", 15_000, () -> RideCodeTestSupport.withText(ShadowDialog.getLatestDialog(), "刷码出站") != null);
            RideCodeTestSupport.withText(ShadowDialog.getLatestDialog(), "刷码出站").performClick();
            HomeTestSupport.await("the trip apply", 15_000,
                    () -> ShadowDialog.getLatestDialog() instanceof TripApplyDialog);
            // each side's row shows its icon and its text, dark on the dialog's white ground
            Dialog trip = ShadowDialog.getLatestDialog();
            HomeTestSupport.await("both sides' rows", 15_000, () -> trip.findViewById(R.id.ll_trip1_container).isShown()
                    && trip.findViewById(R.id.ll_trip2_container).isShown());
            assertTripRow(trip, R.id.ll_trip1_container, R.id.iv_trip1, R.id.tv_trip1, "上海侧系统已自动补充花桥站");
            assertTripRow(trip, R.id.ll_trip2_container, R.id.iv_trip2, R.id.tv_trip2, "苏州侧系统已自动补充花桥站");
            // both sides make the trip up; the dialog closes and the Shanghai code opens
            Intent[] opened = new Intent[1];
            HomeTestSupport.await("the Shanghai code", 20_000,
                    () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null && opened[0].toUri(0).contains("BwtYXHybirdActivity"));
            assertTrue(opened[0].toUri(0).contains("3100"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.clearProperty("stub.location");
            YiSPHelper.INSTANCE.setLastCity("");
            RidecodeEndpoints.TRIP_APPLIES.remove(user);
            RidecodeEndpoints.ENTRIES.remove(user);
        }
    }

    /**
     * In Suzhou's build a new user, whose ride code the server has not opened, logs in from the mine tab
     * (phone, then password) and opens the QR Code tab; it offers 开通乘车码, and after the user's tap draws the
     * user's code.
     */
    @Test
    public void suzhouNewUserLoggedInFromTheLoginPagesOpensTheCode() throws Exception {
        phone = "13800000001"; // a real-named user of the server's accounts
        StartTestSupport.enableButterKnifeClicks();
        UserManager.getInstance(app).logout();
        CityManager.setCurrentCity(3205, "苏州");
        new RideCodeModule().init(app);
        RideCodeTestSupport.rearInit(app);
        rideCode = HomeTestSupport.openHomeTabOfCity(3205, "苏州", "msx://m.torderix.com/ridecode/index", BasicFragment.class);
        Activity main = rideCode.requireActivity();
        HomeTestSupport.tapTab(main, 2);
        StartTestSupport.clearStarted();
        HomeTestSupport.tap(main.findViewById(com.torderix.metro.R.id.mine_iv_top_unLogin_avatar));
        HomeTestSupport.logInOnThePages(phone);
        HomeTestSupport.mainTab().restart().resume(); // back on the mine tab, which offers to open carbon: closed
        HomeTestSupport.await("the carbon offer", 10_000, () -> ShadowDialog.getLatestDialog() instanceof OpenCarbonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        HomeTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(com.torderix.metro.R.id.cancle_iv));

        HomeTestSupport.tapTab(main, 1);
        View tab = rideCode.requireView();
        HomeTestSupport.await("开通乘车码", 15_000, () -> openButton(tab) != null);
        // the user reads the tab before tapping; a late menu answer may set the tab's cards out anew meanwhile: the user
        // taps the button then on screen
        StartTestSupport.pause(1000);
        HomeTestSupport.await("开通乘车码", 15_000, () -> openButton(tab) != null);
        HomeTestSupport.tap(openButton(tab));
        // a pay-way answer sent before the tap may land after the open and count the user not open again (first-commit
        // SuzhouPaymentLayout.updateMRCStatus, on a slow network): the tab offers 开通乘车码 once more, and the user taps it
        long[] tapped = {System.currentTimeMillis()};
        HomeTestSupport.await("the user's code", 15_000, () -> {
            TextView again = openButton(tab);
            if (again != null && System.currentTimeMillis() - tapped[0] > 2000) {
                tapped[0] = System.currentTimeMillis();
                HomeTestSupport.tap(again);
            }
            return UserManager.getInstance(app).getUserInfo().getUserId().equals(MetroCodeTabTest.userInCode(tab));
        });
    }

    /** The tab's button as shown now, if it offers to open the ride code. */
    private static TextView openButton(View tab) {
        TextView button = tab.findViewById(R.id.btn_error);
        return button != null && button.isShown() && "开通乘车码".contentEquals(button.getText()) ? button : null;
    }

    /**
     * A user not real-named taps 立即实名 on Suzhou's QR Code tab; the page it opens has the ID card as its type, and a
     * debit card asks no expiry or CVN.
     */
    @Test
    public void suzhouUserNotRealNamedGetsTheRealNamePageWithoutADebitCardsExpiry() throws Exception {
        phone = "13900000719";
        StartTestSupport.enableButterKnifeClicks();
        RideCodeTestSupport.login(app, phone, false);
        CityManager.setCurrentCity(3205, "苏州");
        new RideCodeModule().init(app);
        RideCodeTestSupport.rearInit(app);
        rideCode = HomeTestSupport.openHomeTabOfCity(3205, "苏州", "msx://m.torderix.com/ridecode/index", BasicFragment.class);
        HomeTestSupport.tapTab(rideCode.requireActivity(), 1);
        TextView button = rideCode.requireView().findViewById(R.id.btn_error);
        HomeTestSupport.await("立即实名", 15_000, () -> button.isShown() && "立即实名".contentEquals(button.getText()));
        StartTestSupport.clearStarted();
        HomeTestSupport.tap(button);
        Activity page = StartTestSupport.launch(RealNameAuthVerifyActivity.class,
                StartTestSupport.awaitStarted(RealNameAuthVerifyActivity.class, 5000));
        assertEquals("身份证", ((TextView) page.findViewById(com.torderix.metro.authid.R.id.authid_tv_id_type)).getText().toString());
        TextView name = page.findViewById(com.torderix.metro.authid.R.id.authid_et_name);
        HomeTestSupport.tap(name);
        name.setText("李雷");
        TextView card = page.findViewById(com.torderix.metro.authid.R.id.authid_et_bankcard_no);
        HomeTestSupport.tap(card);
        card.setText("6222020200112233");
        HomeTestSupport.await("the debit card's rows", 10_000, () -> card.isShown()
                && !page.findViewById(com.torderix.metro.authid.R.id.authid_et_month).isShown()
                && !page.findViewById(com.torderix.metro.authid.R.id.authid_et_year).isShown()
                && !page.findViewById(com.torderix.metro.authid.R.id.authid_et_cvn).isShown());
    }

    /** The trip dialog's row: its icon and text in it, the text dark on the dialog's white ground. */
    private static void assertTripRow(Dialog trip, int row, int icon, int text, String says) {
        ViewGroup container = trip.findViewById(row);
        TextView label = trip.findViewById(text);
        assertTrue(container == label.getParent() && container == trip.findViewById(icon).getParent());
        assertTrue(label.getText().toString(), label.isShown() && label.getText().toString().startsWith(says));
        assertNotNull(((ImageView) trip.findViewById(icon)).getDrawable());
        View content = ((ViewGroup) trip.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getBackground()).getColor());
        assertEquals(0xFF222222, label.getCurrentTextColor());
    }
}
