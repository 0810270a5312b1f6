package com.torderix.biz.ridecodesdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torderix.biz.ridecodesdk.business.RideCodeYiSDKActivity;
import com.torderix.biz.ridecodesdk.business.changzhou.dialog.GuideDialog;
import com.torderix.biz.ridecodesdk.data.RideCodeDataHelper;
import com.torderix.biz.ridecodesdk.entity.CityEntity;
import com.torderix.biz.ridecodesdk.entity.ValidateResult;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.metro.sharedata.event.LoginSuccEvent;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.metro.tabindicator.HomeTestSupport;
import com.torderix.metro.tabindicator.MainTabManager;
import com.torderix.metro.uikit.guide.SimpleGuideView;
import com.torderix.metro.homepage.newui.ContainerFragment;
import com.torderix.metro.homepage.newui.changzhou.view.CzxHomeFragment;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.wallet.api.WalletApi;
import com.torderix.metro.wallet.entity.WalletPayOrderEntity;
import com.torderix.newsdk.qrcode.BwtTravelSdk;
import com.torderix.newsdk.qrcode.bwtinterface.OnGetQrCodeCallBack;
import com.torderix.newsdk.qrcode.entity.QrCodeResult;
import com.torderix.newsdk.qrcode.entity.RequestInfo;
import com.torderix.yisdk.BwtYiiSdk;
import com.torderix.yisdk.jsbridge.view.BwtYXHybirdActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city ride-code SDK (biz/ridecodesdk), from the app's start: the manifest's
 * Application runs first, the ride-code SDK module starts in the second start-up phase that the first
 * main tab of each test runs, pages open through the app's route table.
 */
@RunWith(RobolectricTestRunner.class)
public class CityRideCodeJobsTest {
    private static final String PHONE = "13800000021";
    private Application app;
    private int cityId;
    private String cityName;
    /** The clock of the pages' Rx timers while a test drives it (see openRideCodePage). */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        cityId = CityManager.getCurrCityId();
        cityName = CityManager.getCurrCityName();
        UserManager.getInstance(app).logout();
        StartTestSupport.allowRearInitAgain();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
        StartTestSupport.endLaunched();
        endMainTab(cityId, cityName);
        CitySdkTestSupport.logout(app, PHONE);
        BwtYiiSdk.getInstance().clearCache();
        BwtTravelSdk.getInstance().clearCache();
    }

    /** Both SDKs are set up from bwtconfig.json; the cached pre-validation follows login, push 10 and logout. */
    @Test
    public void bootstrapSetsUpBothSdksAndKeepsThePreValidationPerSession() {
        startMainTab();
        assertEquals("yx-app-test", BwtYiiSdk.getInstance().getAppId());
        assertEquals("ride-app-test", RideCodeManager.getAppId());

        CitySdkTestSupport.login(app, PHONE, true);
        EventBus.getDefault().post(new LoginSuccEvent());
        assertNotNull(RideCodeDataHelper.getValidate(app, PHONE));

        EventBus.getDefault().post(new PushEvent(10, "", ""));
        assertNull(RideCodeDataHelper.getValidate(app, PHONE));

        RideCodeDataHelper.saveValidate(app, new ValidateResult(), PHONE, true);
        EventBus.getDefault().post(new LogoutEvent());
        assertNull(RideCodeDataHelper.getValidate(app, PHONE));
    }

    /**
     * The pre-validation made again after a card's unbind names the account first in the charge order
     * the user saved, and the wallet's balance.
     */
    @Test
    public void preValidationFollowsTheSavedChargeOrder() {
        CitySdkTestSupport.login(app, PHONE, true);
        startMainTab();
        EventBus.getDefault().post(new LoginSuccEvent());
        saveChargeOrder("ext-1", "acc-balance");
        try {
            EventBus.getDefault().post(new CommBizEvent("unBindCard", ""));
            CitySdkTestSupport.await("the pre-validation", 10000, () -> RideCodeDataHelper.getValidate(app, PHONE) != null
                    && RideCodeDataHelper.getValidate(app, PHONE).getChargeSequences() != null);
            ValidateResult validate = RideCodeDataHelper.getValidate(app, PHONE);
            assertEquals("ext-1", validate.getChargeSequences().getAccountId());
            assertEquals("1000", validate.getBalance());
        } finally {
            saveChargeOrder("acc-balance", "ext-1");
        }
    }

    private static void saveChargeOrder(String... accountIds) {
        List<WalletPayOrderEntity> order = new java.util.ArrayList<>();
        for (String id : accountIds) {
            order.add(new WalletPayOrderEntity(id, order.size() + 1));
        }
        boolean[] saved = new boolean[1];
        WalletApi.updatePayOrder(order).subscribe(reply -> saved[0] = true);
        CitySdkTestSupport.await("the charge order saved", 10000, () -> saved[0]);
    }

    /**
     * The cities' ride-code pages rest on this: the Yi SDK asks the app for the user's authorisation, then lists its cities; a code
     * the travel SDK asks for meanwhile, as a city's ride-code page does while its city list loads, gets the
     * app's authorisation too.
     */
    @Test
    public void yiCityListIsFetchedWithTheAppsAuthorisation() {
        CitySdkTestSupport.login(app, PHONE, true);
        startMainTab();
        EventBus.getDefault().post(new PushEvent(10, "", "")); // the SDKs hold no authorisation
        int cityId = CityManager.getCurrCityId();
        String cityName = CityManager.getCurrCityName();
        CityManager.setCurrentCity(3601, "南昌");
        try {
            final List<CityEntity>[] got = new List[1];
            YiSdkManager.getInstance().getCityList(app, true, new YiSdkManager.IOnCityListCallbackListener() {
                @Override
                public void onSuccess(List<CityEntity> cityList) {
                    got[0] = cityList;
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                }
            });
            RequestInfo request = new RequestInfo();
            request.userId = PHONE;
            request.cardId = RideCodeManager.getCardId();
            QrCodeResult[] code = new QrCodeResult[1];
            BwtTravelSdk.getInstance().getQrCode(request, new OnGetQrCodeCallBack() {
                @Override
                public void onSuccess(QrCodeResult result) {
                    code[0] = result;
                }

                @Override
                public void onFail(String errCode, String errMsg) {
                }
            });
            CitySdkTestSupport.await("the Yi city list and the code", 10000, () -> got[0] != null && code[0] != null);
            assertEquals(5, got[0].size());
            assertEquals("3601", got[0].get(0).getCityId());
            assertEquals("3201", got[0].get(1).getCityId());
            assertTrue(got[0].get(1).hasOpened());
            assertEquals("yx-4101", got[0].get(2).getCardEntity().getCardId());
            assertFalse(got[0].get(2).hasOpened());
        } finally {
            CityManager.setCurrentCity(cityId, cityName);
        }
    }

    /**
     * From Shenyang's build: its tab bar's ride-code tab opens the page, which shows a code for a
     * real-named user (while the page's Yi city list asks the app for its own authorisation), refreshes
     * it on its timer and shows it enlarged.
     */
    @Test
    public void shenyangCodeShowsForARealNamedUser() {
        CitySdkTestSupport.login(app, PHONE, true);
        Activity activity = openRideCodePage(2101, "沈阳", "shenyang", ContainerFragment.class,
                com.torderix.biz.ridecodesdk.business.shenyang.RideCodeActivity.class);
        ImageView code = activity.findViewById(R.id.ride_iv_code);
        String notice = app.getString(R.string.ride_in_or_our_notice);
        await("the Shenyang code", () -> StartTestSupport.findText(activity.getWindow().getDecorView(), notice) != null);
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_used_hint_txt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_code_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_code_error).getVisibility());
        assertCodeRefreshesAndEnlarges(activity);
        activity.finish();
    }

    /** Prompts: a user without the real-name check gets the real-name prompt and guide instead of a code. */
    @Test
    public void changzhouGuidesAUserWithoutRealNameToTheCheck() {
        CitySdkTestSupport.login(app, PHONE, false);
        Intent intent = CitySdkTestSupport.route(app, "msx://m.torderix.com/ridecode/changzhou");
        Activity activity = Robolectric.buildActivity(
                com.torderix.biz.ridecodesdk.business.changzhou.RideCodeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ride_ll_code_error).getVisibility());
        assertEquals(app.getString(R.string.ride_dialog_realname),
                ((TextView) activity.findViewById(R.id.btn_login)).getText().toString());

        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog && guide.isShowing());
        TextView button = guide.findViewById(R.id.ridecode_tv_button);
        assertEquals(app.getString(R.string.ride_dialog_realname), button.getText().toString());
        // "not now" closes the guide and opens nothing (the real-name page itself loads a native licence library)
        guide.findViewById(R.id.ridecode_tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A turned screen recreates the Changzhou page with its one code page, not a second one over it. */
    @Test
    public void changzhouPageRecreatedKeepsOneCodePage() {
        CitySdkTestSupport.login(app, PHONE, false);
        Intent intent = CitySdkTestSupport.route(app, "msx://m.torderix.com/ridecode/changzhou");
        ActivityController<com.torderix.biz.ridecodesdk.business.changzhou.RideCodeActivity> page = Robolectric.buildActivity(
                com.torderix.biz.ridecodesdk.business.changzhou.RideCodeActivity.class, intent).setup();
        page.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.fl_content)).getChildCount());
    }

    /**
     * From Changzhou's build: its tab bar's ride-code tab opens the page, which shows the user's code,
     * refreshes it on its timer and shows it enlarged, and whose menus turn the city switch on; the title opens
     * the list with the current city first, a Yi city opens its page.
     */
    @Test
    public void changzhouTitleSwitchesToAYiCity() {
        CitySdkTestSupport.login(app, PHONE, true);
        int cityId = CityManager.getCurrCityId();
        String cityName = CityManager.getCurrCityName();
        try {
            Activity activity = openRideCodePage(3204, "常州", "changzhou", CzxHomeFragment.class,
                    com.torderix.biz.ridecodesdk.business.changzhou.RideCodeActivity.class);
            // the user's code shows, with the first-use guide over it; the user taps its "I know" picture away
            ImageView code = activity.findViewById(R.id.ride_iv_code);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            await("the Changzhou code", () -> decor.getChildAt(decor.getChildCount() - 1) instanceof SimpleGuideView);
            View guide = decor.getChildAt(decor.getChildCount() - 1);
            HomeTestSupport.layout(decor);
            guide.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888))); // it places its pictures when drawn
            int[] at = new int[2];
            int[] guideAt = new int[2];
            code.getLocationInWindow(at);
            guide.getLocationInWindow(guideAt);
            // the picture sits 15dp under the code, centred
            float x = at[0] - guideAt[0] + code.getWidth() / 2f,
                    y = at[1] - guideAt[1] + code.getHeight() + 16 * activity.getResources().getDisplayMetrics().density;
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            assertNull(guide.getParent());
            assertTrue(code.getDrawable() instanceof BitmapDrawable);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_code_layout).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ride_ll_code_error).getVisibility());
            assertTrue(code.getHeight() > 0 && at[1] + code.getHeight() <= decor.getHeight());
            assertCodeRefreshesAndEnlarges(activity);
            // a tap on the title opens the list once the menus have turned the switch on; the page's
            // own prompts may show over it, so the list is looked for among the shown dialogs
            Dialog[] list = new Dialog[1];
            CitySdkTestSupport.await("the city list", 15000, () -> {
                activity.findViewById(R.id.ll_middle_title).performClick();
                return (list[0] = ShadowDialog.getShownDialogs().stream()
                        .filter(d -> d instanceof com.torderix.biz.ridecodesdk.business.changzhou.dialog.CityListDialog)
                        .findFirst().orElse(null)) != null;
            });
            RecyclerView cities = list[0].findViewById(R.id.rv_city_list);
            CitySdkTestSupport.await("the Yi cities", 15000, () -> cities.getAdapter().getItemCount() == 5);
            HomeTestSupport.layout(cities);
            assertEquals("常州", ((TextView) cities.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.tv_city_name)).getText().toString());
            cities.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(BwtYXHybirdActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("city_id=3201"));
            activity.finish();
        } finally {
            endMainTab(cityId, cityName);
        }
    }

    /** A logged-in user's Yi SDK entry (route BWTEXSDKPage) opens the Yi hybrid page for that user. */
    @Test
    public void yiSdkEntryOpensTheYiPageForTheUser() {
        CitySdkTestSupport.login(app, PHONE, true);
        startMainTab();
        Intent intent = CitySdkTestSupport.route(app, "msx://m.torderix.com/ridecode/yisdk");
        Activity activity = Robolectric.buildActivity(RideCodeYiSDKActivity.class, intent).create().get();
        assertFalse(activity.isFinishing());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BwtYXHybirdActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("user_id=" + PHONE));

        // the Yi hybrid page loads that address, with a helper for each city SDK it serves
        BwtYXHybirdActivity yi = Robolectric.buildActivity(BwtYXHybirdActivity.class, page).setup().get();
        ShadowLooper.idleMainLooper();
        WebView web = findWebView(yi.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertNotNull(yi.getZhengZhouHelper());
        assertNotNull(yi.getHhhtHelper());
        assertNotNull(yi.getQdHelper());
        assertNotNull(yi.getTjHelper());
    }

    /** A turned screen recreates the Yi hybrid page with its one web page, not a second one over it. */
    @Test
    public void yiPageRecreatedKeepsOneWebPage() {
        CitySdkTestSupport.login(app, PHONE, true);
        startMainTab();
        Intent intent = CitySdkTestSupport.route(app, "msx://m.torderix.com/ridecode/yisdk");
        Activity entry = Robolectric.buildActivity(RideCodeYiSDKActivity.class, intent).create().get();
        ActivityController<BwtYXHybirdActivity> page = Robolectric.buildActivity(BwtYXHybirdActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup();
        page.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.layout_content)).getChildCount());
        page.pause().stop().destroy();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The enlarged QR pop-up shows the code built from its string; a tap closes it. */
    @Test
    public void enlargedQrShowsTheCodeAndClosesOnTap() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new QrCodePopWindow.Builder(activity).setQrCode("RC" + PHONE).build()
                .show(activity.getWindow().getDecorView());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ImageView image = popup.getContentView().findViewById(R.id.iv_qrpay_qrcode);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }

    /** The Shijiazhuang/Kunming page shows the local card's code; switching to a Yi SDK city opens its page. */
    @Test
    public void shijiazhuangShowsItsCodeAndSwitchesToAYiCity() {
        CitySdkTestSupport.login(app, PHONE, true);
        int cityId = CityManager.getCurrCityId();
        String cityName = CityManager.getCurrCityName();
        try {
            Activity activity = openRideCodeTab(1301, "石家庄", "shijiazhuang",
                    com.torderix.biz.ridecodesdk.business.shijiazhuang.RideCodeFragment.class);
            ImageView code = activity.findViewById(R.id.iv_ride_qrcode);
            TextView desc = activity.findViewById(R.id.tv_desc);
            String loading = app.getString(R.string.ride_loading_qrcode);
            CitySdkTestSupport.await("the Shijiazhuang code", 15000, () -> !loading.contentEquals(desc.getText()));
            assertFalse(app.getString(R.string.ride_click_retry).contentEquals(desc.getText()));
            assertTrue(code.getDrawable() instanceof BitmapDrawable);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_qrcode_layout).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ll_login_layout).getVisibility());

            // switch card: the Yi cities come after the local card; tapping one opens its Yi page
            activity.findViewById(R.id.tv_qrcode_switch_button).performClick();
            CitySdkTestSupport.await("the city list", 15000, () -> ShadowDialog.getLatestDialog()
                    instanceof com.torderix.biz.ridecodesdk.business.shijiazhuang.CityListDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            RecyclerView cities = ShadowDialog.getLatestDialog().findViewById(R.id.rv_city_list);
            assertEquals(5, cities.getAdapter().getItemCount());
            cities.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            cities.layout(0, 0, 1080, 1920);
            cities.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(BwtYXHybirdActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("city_id=3201"));
        } finally {
            endMainTab(cityId, cityName);
        }
    }

    /**
     * From Nanchang's build: its ride-code tab builds the metro and bus tabs from the page's menus; the metro
     * tab shows an opened user's code; the bus tab applies for a bus pay code and shows it with its refresh notice.
     */
    @Test
    public void nanchangTabShowsMetroAndBusTabsAndABusPayCode() {
        // a user of the server's accounts, whose ride code the server counts as opened; the app refreshes the
        // user's info after its log-in
        String phone = "13800000001";
        CitySdkTestSupport.login(app, phone, true);
        CommBizManager.getInstance().refreshUserInfoAsync(app);
        CitySdkTestSupport.await("the user's info", 10000, () -> UserManager.getInstance(app).getUserInfo().isRideCodeOpen());
        int cityId = CityManager.getCurrCityId();
        String cityName = CityManager.getCurrCityName();
        try {
            Activity activity = openRideCodeTab(3601, "南昌", "nanchang",
                    com.torderix.biz.ridecodesdk.business.nanchang.BasicFragment.class);
            TabLayout[] tabs = new TabLayout[1];
            CitySdkTestSupport.await("the Nanchang tabs", 15000, () -> {
                HomeTestSupport.layout(activity.getWindow().getDecorView());
                tabs[0] = activity.findViewById(R.id.tabLayout);
                return tabs[0] != null && tabs[0].getTabCount() == 2;
            });
            View metro = activity.findViewById(R.id.rideQrCodeLayout);
            assertEquals(View.VISIBLE, metro.getVisibility());
            String loading = app.getString(R.string.ride_loading_qrcode);
            CitySdkTestSupport.await("the metro code", 15000, () -> metro.findViewById(R.id.cl_code_layout).getVisibility() == View.VISIBLE
                    && StartTestSupport.findTextContaining(metro, loading) == null);
            assertEquals(View.GONE, metro.findViewById(R.id.ll_code_error).getVisibility());
            assertTrue(((ImageView) metro.findViewById(R.id.ride_iv_code)).getDrawable() instanceof BitmapDrawable);

            tabs[0].getTabAt(1).view.performClick();
            String prefix = app.getString(R.string.ride_bus_code_desc).split("%")[0];
            TextView[] notice = new TextView[1];
            CitySdkTestSupport.await("the bus pay code", 15000, () -> {
                HomeTestSupport.layout(activity.getWindow().getDecorView());
                return (notice[0] = StartTestSupport.findTextContaining(activity.getWindow().getDecorView(), prefix)) != null;
            });
            View bus = (View) notice[0].getParent();
            while (bus.getId() != R.id.rideBusLayout) {
                bus = (View) bus.getParent();
            }
            assertTrue(((ImageView) bus.findViewById(R.id.ride_iv_code)).getDrawable() instanceof BitmapDrawable);
        } finally {
            CitySdkTestSupport.logout(app, phone);
            endMainTab(cityId, cityName);
        }
    }

    /** The city's build: its tab bar (from the server) opens the city's ride code page by its route. */
    private static Activity openRideCodeTab(int cityId, String cityName, String route, Class<? extends Fragment> type) {
        Activity activity = HomeTestSupport.openHomeTabOfCity(cityId, cityName, "msx://m.torderix.com/ridecode/" + route, type)
                .requireActivity();
        HomeTestSupport.tapTab(activity, 1);
        return activity;
    }

    /**
     * The city's build: its tab bar's ride-code tab opens the city's ride-code page (an activity) by its route.
     * The page's Rx timers run on the test's clock.
     */
    private <T extends Activity> T openRideCodePage(int cityId, String cityName, String route,
            Class<? extends Fragment> home, Class<T> page) {
        Activity main = HomeTestSupport.openHomeTabOfCity(cityId, cityName, "msx://m.torderix.com/ridecode/" + route, home)
                .requireActivity();
        StartTestSupport.clearStarted();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        HomeTestSupport.tapTab(main, 1);
        return StartTestSupport.launch(page, StartTestSupport.awaitStarted(page, 10000));
    }

    /** Waits for the condition, running the timers that are due on the test's clock. */
    private void await(String what, BooleanSupplier condition) {
        CitySdkTestSupport.await(what, 15000, () -> {
            clock.triggerActions();
            return condition.getAsBoolean();
        });
    }

    /**
     * A long press on the shown code enlarges it; when the page's timer fires (30 s on the test's clock) the page
     * and the enlarged code show the code fetched again; a tap closes the enlarged code. The pages' timers then
     * run on the wall clock again.
     */
    private void assertCodeRefreshesAndEnlarges(Activity activity) {
        ImageView code = activity.findViewById(R.id.ride_iv_code);
        Drawable shown = code.getDrawable();
        code.performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ImageView enlarged = popup.getContentView().findViewById(R.id.iv_qrpay_qrcode);
        assertTrue(popup.isShowing() && enlarged.getDrawable() instanceof BitmapDrawable);
        Drawable enlargedShown = enlarged.getDrawable();
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        await("the refreshed code", () -> code.getDrawable() != shown && enlarged.getDrawable() != enlargedShown);
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * The main tab of Changzhou's build, one of this SDK's cities, whose first start runs the modules' second
     * start-up phase (a build whose tab bar holds the ride code's own tab clears the shared ride-code store at login).
     */
    private static void startMainTab() {
        HomeTestSupport.openHomeTabOfCity(3204, "常州", "msx://m.torderix.com/ridecode/changzhou", CzxHomeFragment.class);
    }

    private static void endMainTab(int cityId, String cityName) {
        HomeTestSupport.endMainTab();
        MainTabManager.setCityId(3202);
        CityManager.setCurrentCity(cityId, cityName);
    }
}
