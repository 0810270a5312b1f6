/*
 * Exercises BwtScanCodeManager's dispatch of scanned text, and the QR helpers behind the scan
 * pages. Each test starts from the singleton initialised with the application, one extra rule,
 * core_test_rule, keyed on a path fragment, and a callback that records ruleName|code. Dispatch
 * results are read from the application's started-activity queue, which the tests clear first so
 * earlier starts are not mistaken for theirs. The scan-page tests drive QrScanActivity through
 * Robolectric controllers, either feeding it an album picture or calling handleResult directly.
 * The last test round-trips a QR JPEG through the create and decode helpers.
 */
package com.torderix.metro.qrcode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.base.webview.BwtWebviewActivity;
import com.torderix.metro.city.business.view.CityListActivity;
import com.torderix.metro.qrcode.activity.QrScanActivity;
import com.torderix.metro.qrcode.activity.ScanCodeErrorResultActivity;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.qrcode.utils.QRCodeUtil;
import com.torderix.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A scanned text that matches a registered rule goes to that rule's handler; one that
 * matches nothing (and is no link) opens the scan-error page with the text; an unmatched web link opens in
 * an H5 container and an app link through the router. Also the QR helpers
 * the scan and ride-code pages use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanRulesTest {

    private Application app;
    /**
     * Rule hits in call order; the tests check its size to tell rule dispatch from the other
     * outcomes.
     */
    private final List<String> matched = new ArrayList<>();
    private final BwtScanCodeManager.MatchRuleCallback callback = (ruleName, ruleDetail, code) -> matched.add(ruleName + "|" + code);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BwtScanCodeManager.getInstance().init(app);
        // The first test's URL contains /pages/core-test/ and so matches this rule; "just some
        // text" and the links in the second test do not.
        BwtScanCodeManager.getInstance().addRules("core_test_rule", "/pages/core-test/");
        BwtScanCodeManager.getInstance().registerRuleCallBack(callback);
    }

    @After
    public void tearDown() {
        // The manager is a singleton that outlives this test instance, so the callback is removed
        // to keep later tests from writing into this list.
        BwtScanCodeManager.getInstance().unRegisterRuleCallBack(callback);
    }

    @Test
    public void matchedTextGoesToItsRuleAndUnmatchedTextOpensTheErrorPage() {
        // The callback runs before matchCodeRule returns; the size is checked with no looper
        // idling.
        BwtScanCodeManager.getInstance().matchCodeRule("https://pay.example/pages/core-test/c2b?id=7");
        assertEquals(1, matched.size());
        assertEquals("core_test_rule|https://pay.example/pages/core-test/c2b?id=7", matched.get(0));

        shadowOf(app).clearNextStartedActivities();
        // Plain text with no scheme matches no rule and is not a link, so it goes to the error
        // page with the text as an extra.
        BwtScanCodeManager.getInstance().matchCodeRule("just some text");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ScanCodeErrorResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("just some text", started.getStringExtra("key_qr_code_result"));
        // Still one entry: the unmatched text reached no callback.
        assertEquals(1, matched.size());
    }

    @Test
    public void unmatchedLinksOpenInTheH5ContainersAndAppLinksThroughTheRouter() {
        BwtScanCodeManager manager = BwtScanCodeManager.getInstance();
        shadowOf(app).clearNextStartedActivities();

        // With webview=1 in the query the link opens in BwtWebviewActivity. Without it, as in the
        // next case, it opens in the jsbridge BwtWebViewActivity, whose class is compared by name.
        manager.matchCodeRule("https://h5.example/notice?webview=1");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(BwtWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/notice?webview=1", web.getStringExtra("url"));

        manager.matchCodeRule("https://h5.example/activity");
        Intent hybrid = shadowOf(app).getNextStartedActivity();
        assertEquals("com.torderix.jsbridge.view.BwtWebViewActivity", hybrid.getComponent().getClassName());
        assertEquals("https://h5.example/activity", hybrid.getStringExtra("url"));

        // The app-scheme link is resolved through the router to the city list page.
        manager.matchCodeRule("msx://m.torderix.com/city/list");
        assertEquals(CityListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // None of the three links contains the rule's fragment, so the recording callback was
        // never reached.
        assertTrue(matched.isEmpty());
    }

    // From the scan page: a picture from the album of a code that matches the app's lexiang rule
    // (HomeBusinessCommonManager) closes the page and opens the rule's H5 page with the code.
    @Test
    public void scanPageHandsACodeMatchingTheAppsRuleToItsHandler() throws Exception {
        // The code is written as a 300x300 JPEG and its bytes are served from a content URI. The
        // activity then reads it through the ContentResolver, as it would a picture from the
        // album.
        String code = "https://pay.example/pages/Cashier/c2bwid?id=7";
        File file = new File(app.getCacheDir(), "qr/lexiang.jpg");
        assertTrue(QRCodeUtil.createQRImage(code, 300, 300, null, file.getPath()));
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver hands back this one stream for the URI; its bytes come from the file
        // just written.
        shadowOf(app.getContentResolver()).registerInputStream(picture,
                new java.io.ByteArrayInputStream(java.nio.file.Files.readAllBytes(file.toPath())));

        // The launch intent is built from the router's scan route, as the app opens the page,
        // rather than as a plain explicit intent.
        Intent open = Router.getInstance().buildWithUrl("msx://m.torderix.com/scan/index").parseIntent(app);
        ActivityController<QrScanActivity> controller = Robolectric.buildActivity(QrScanActivity.class, open).setup();
        QrScanActivity page = controller.get();
        // Clears earlier starts so awaitStarted can only see the start caused by the album result.
        StartTestSupport.clearStarted();
        // Finds the album button by its visible text and clicks it.
        StartTestSupport.findByText(page.getWindow().getDecorView(), page.getString(com.torderix.R.string.qrcode_album)).performClick();
        // The album click starts a GET_CONTENT activity for a result; the test answers it directly
        // with the picture URI instead of running a picker.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // Handling does not finish inside receiveResult, so the start is polled for up to 5000 ms.
        Intent web = StartTestSupport.awaitStarted(com.torderix.jsbridge.view.BwtWebViewActivity.class, 5000);
        assertEquals(code, web.getStringExtra("url"));
        assertTrue(page.isFinishing());
        // Drives the page to destroyed so it does not linger into later tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void scanPageReturnsTheCodeToItsCallerWhenRulesAreOff() {
        // A scan_use_rule of 0 turns rule dispatch off, so a read code is handed back to the
        // caller instead.
        Intent intent = new Intent(app, QrScanActivity.class).putExtra("scan_use_rule", 0);
        ActivityController<QrScanActivity> controller = Robolectric.buildActivity(QrScanActivity.class, intent).setup();
        QrScanActivity activity = controller.get();

        // Nothing read: the page stays.
        activity.handleResult("");
        assertFalse(activity.isFinishing());

        // Any non-empty text finishes the page with that text under the "result" extra.
        activity.handleResult("BWT-CODE-42");
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        // RESULT_OK is Activity's constant, reached through the subclass.
        assertEquals(QrScanActivity.RESULT_OK, shadow.getResultCode());
        assertEquals("BWT-CODE-42", shadow.getResultIntent().getStringExtra("result"));
    }

    @Test
    public void errorPageShowsTheScannedText() {
        // Same extra key that matchCodeRule puts on the error-page intent in the first test.
        Intent intent = new Intent(app, ScanCodeErrorResultActivity.class).putExtra("key_qr_code_result", "abc-123");
        ScanCodeErrorResultActivity activity = Robolectric.buildActivity(ScanCodeErrorResultActivity.class, intent).setup().get();
        android.widget.TextView text = activity.findViewById(com.torderix.R.id.qrcode_tv_result);
        assertEquals("abc-123", text.getText().toString());
    }

    @Test
    public void qrImageIsWrittenAndReadsBackAndEmptyContentIsRefused() throws Exception {
        File file = new File(app.getCacheDir(), "qr/core-test.jpg");
        // Returns true once the image is written at the given path, here inside a qr subfolder of
        // the cache directory.
        assertTrue(QRCodeUtil.createQRImage("msx://m.torderix.com/scan/index?c=1", 300, 300, null, file.getPath()));
        byte[] jpeg = java.nio.file.Files.readAllBytes(file.toPath());
        // Reading real pixels back relies on the NATIVE graphics mode the class sets.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(bitmap);
        assertEquals("msx://m.torderix.com/scan/index?c=1", QRCodeUtil.decodeBitmap(bitmap));

        // Empty content is refused with false; the message variant reports null content as
        // "content is empty".
        assertFalse(QRCodeUtil.createQRImage("", 300, 300, null, file.getPath()));
        assertEquals("content is empty", QRCodeUtil.createQRImageWithMsg(null, 300, 300, null, file.getPath()));
        // A blank, fully transparent 50x50 bitmap holds no code, so decoding gives null rather
        // than throwing.
        assertNull(QRCodeUtil.decodeBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        // A 400x80 one-dimensional barcode of a digit string; only non-null is checked.
        assertNotNull(QRCodeUtil.CreateOneDCode(app, "1234567890", 400, 80));
    }
}
