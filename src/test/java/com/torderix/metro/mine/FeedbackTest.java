/*
 * Drives the feedback page against the backend test server with a logged-in user. Each test opens
 * the page through the router URL from a plain host activity and takes the intent recorded on the
 * host. It then builds the page from that intent and clicks submit. Results come back through the
 * main looper, so waitFor idles it until the toast or the page's finishing shows the outcome. The
 * server's records (AccountsEndpoints, QiniuEndpoints) are then checked.
 */
package com.torderix.metro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torderix.metro.R;
import com.torderix.metro.mine.common.business.views.FeedbackActivity;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.photoalbum.util.MyBimp;
import com.torderix.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.AccountsEndpoints;
import backend.BackendServer;
import backend.Sessions;

/**
 * Feedback: the page opens by the URL of the mine menu's feedback item; an empty text is
 * refused by the server and the page stays; a text is sent, "提交成功" is shown and the page closes;
 * a ticked picture is uploaded first and the feedback names it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * The server is started once for the class; each test's login and submit go to it.
     */
    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    /**
     * Runs before each test: the server's stored feedbacks are cleared, so index 0 in the
     * assertions is always this test's submission.
     */
    @Before
    public void reset() {
        AccountsEndpoints.reset();
        MyBimp.AblumBitmap.clear(); // no album pictures ticked
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        BwtUserInfo user = new BwtUserInfo();
        user.setUserId("u-feedback");
        user.setMobile("13800000002");
        users.updateOrSaveUserInfo(user);
        // The token comes from the server's session store, so the submit requests are accepted as
        // this user's.
        users.setTokenAndLoginStatus(Sessions.login("13800000002"), true);
    }

    @After
    public void logout() {
        // Clears the login so later test classes do not start with this user signed in.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void textIsSentAndPageCloses_emptyRefused() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The router does not build the page itself; it records a start on the host, which the
        // next line reads back.
        Router.getInstance().buildWithUrl("msx://m.torderix.com/mine/feedback").navigation(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
        // Building the page from the recorded intent keeps whatever extras the router put on it.
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, opened).setup().get();
        page.findViewById(R.id.btn_feedback_submit).performClick();
        // An empty submit ends in this toast and not in a finish.
        waitFor(() -> "请输入反馈内容".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.et_feedback_content)).setText("进站闸机扫码偶尔失败");
        page.findViewById(R.id.btn_feedback_submit).performClick();
        // The page finishes only after the server answers, so this wait also covers the network
        // round trip.
        waitFor(page::isFinishing);
        assertEquals("提交成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("进站闸机扫码偶尔失败", AccountsEndpoints.feedbacks().get(0).get("suggestionContent").getAsString());
    }

    /** With a picture ticked, it is uploaded with the server's up-token, and the feedback names it. */
    @Test
    public void pictureIsUploadedAndTheFeedbackNamesIt() throws Exception {
        // A real file is needed because the upload reads the picture's bytes from its path.
        java.io.File picture = java.io.File.createTempFile("feedback", ".jpg");
        java.nio.file.Files.write(picture.toPath(), "picture-bytes".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        com.torderix.photoalbum.bean.ImageBean ticked = new com.torderix.photoalbum.bean.ImageBean(picture.getPath());
        // Only ticked entries of the album list are uploaded, so the flag is set before the entry
        // is added.
        ticked.setChecked(true);
        MyBimp.AblumBitmap.add(ticked);
        try {
            android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            Router.getInstance().buildWithUrl("msx://m.torderix.com/mine/feedback").navigation(host);
            FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ((EditText) page.findViewById(R.id.et_feedback_content)).setText("闸机截图");
            page.findViewById(R.id.btn_feedback_submit).performClick();
            waitFor(page::isFinishing);
            String key = AccountsEndpoints.feedbacks().get(0).get("picFileNames").getAsString();
            assertEquals("picture-bytes", backend.QiniuEndpoints.file(key));
        } finally {
            // The album list is static, so it is emptied even on failure, keeping later tests
            // picture-free.
            MyBimp.AblumBitmap.clear();
            picture.delete();
        }
    }

    /**
     * Polls every 30 ms for up to 15 s. Each pass runs the main looper's due tasks, and the sleep
     * gives background network threads time to post their results. If the condition never holds,
     * an AssertionError is thrown instead of returning.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("condition not reached in 15 s");
    }
}
