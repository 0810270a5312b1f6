/*
 * Drives UserInfoActivity with a user stored in UserManager and, for the edit tests, a session
 * from the local backend. Each edit is then checked both in UserManager's stored user and in the
 * backend's legacy user record. Because UserManager's instance is shared and the backend holds
 * accounts, the edit tests log out and reset AccountsEndpoints in finally blocks. openLoggedIn and
 * openProfileFromMineTab prepare a logged-in page, while typeInRow and waitForText turn a dialog
 * edit into a wait for the row's text.
 */
package com.torderix.metro.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.userinfo.business.views.UserInfoActivity;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * User profile: the page shows the stored user with the phone masked, and the phone row
 * opens the phone page through its route in modify mode; choosing a sex, typing a nickname or job and
 * picking a birthday each save on the server and in the stored user.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoPageTest {

    @Test
    public void showsTheStoredUserAndOpensModifyPhone() {
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        BwtUserInfo info = new BwtUserInfo();
        info.setMobile("13800000001");
        info.setNickname("nick");
        users.updateOrSaveUserInfo(info);
        users.setTokenAndLoginStatus("token-of-test", true);

        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Idling the paused main looper runs posted work, so the rows hold the stored values
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // 13800000001 is shown with its middle four digits masked: 138 + **** + 0001.
        assertEquals("138****0001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("nick", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.ll_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The route may start MobileActivity from the application context instead of the activity,
        // so both shadows are checked.
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MobileActivity.class.getName(), next.getComponent().getClassName());
        // The extra mobile_type carries TYPE_MODIFY, which puts the phone page in modify mode.
        assertEquals(MobileActivity.TYPE_MODIFY, next.getStringExtra("mobile_type"));
    }

    @Test
    public void choosingASexSavesItOnTheServerAndInTheStoredUser() throws InterruptedException {
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        try {
            UserInfoActivity activity = openLoggedIn(users);
            TextView sex = activity.findViewById(R.id.tv_sex);
            // A freshly reset backend user has no sex set, so the row starts empty.
            assertEquals("", sex.getText().toString());

            activity.findViewById(R.id.ll_sex).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(dialog);
            // Item index 1 is the second choice, shown as 女 and stored as sex value 2. waitForText
            // holds until the save returns and the row updates.
            shadowOf(dialog).clickOnItem(1);
            waitForText(sex, "女");
            assertEquals(2, users.getUserInfo().getSex());
            // legacyUserOf reads the backend's record, which proves the choice reached the server
            // and not only the local user.
            assertEquals(2, backend.AccountsEndpoints.legacyUserOf("13800000002").get("sex").getAsInt());
        } finally {
            // Runs even after a failed assertion, so later tests start logged out with fresh
            // accounts.
            users.logout();
            backend.AccountsEndpoints.reset();
        }
    }

    @Test
    public void nicknameJobAndBirthdaySaveOnTheServerAndInTheStoredUser() throws InterruptedException {
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        try {
            UserInfoActivity activity = openLoggedIn(users);

            typeInRow(activity, R.id.ll_name, R.id.tv_name, "小明");
            typeInRow(activity, R.id.ll_job, R.id.tv_job, "教师");
            activity.findViewById(R.id.ll_birthday).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from 0, so month 4 is May and the row shows 2000-05-06.
            picker.updateDate(2000, 4, 6);
            // The positive button applies the picked date and triggers the save that the wait
            // below depends on.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitForText(activity.findViewById(R.id.tv_birthday), "2000-05-06");

            assertEquals("小明", users.getUserInfo().getNickname());
            assertEquals("教师", users.getUserInfo().getProfession());
            assertEquals("2000-05-06", users.getUserInfo().getBirthday());
            com.google.gson.JsonObject saved = backend.AccountsEndpoints.legacyUserOf("13800000002");
            assertEquals("小明", saved.get("nickname").getAsString());
            assertEquals("教师", saved.get("profession").getAsString());
            assertEquals("2000-05-06", saved.get("birthday").getAsString());
        } finally {
            users.logout();
            backend.AccountsEndpoints.reset();
        }
    }

    /** Profile from the mine tab's avatar (route user/center); the avatar row uploads a picked picture as the user's image. */
    @Test
    public void profileOpensFromTheMineTab_avatarRowUploadsThePickedPicture() throws Exception {
        // The server is started and reset here because openProfileFromMineTab logs in against the
        // backend.
        backend.BackendServer.ensureStarted();
        backend.AccountsEndpoints.reset();
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        // A temporary file with known bytes lets the test compare what the upload stored with what
        // was picked.
        java.io.File picture = java.io.File.createTempFile("avatar", ".jpg");
        java.nio.file.Files.write(picture.toPath(), "avatar-bytes".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try {
            org.robolectric.android.controller.ActivityController<UserInfoActivity> profile = openProfileFromMineTab("13800000002");
            UserInfoActivity activity = profile.get();
            activity.findViewById(R.id.ll_pic).performClick();
            // The avatar row starts the album for a result with REQUEST_SINGLE_SELECT. The test
            // reads that request back instead of running the album.
            org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(com.torderix.photoalbum.TorderixAlbum.REQUEST_SINGLE_SELECT, picker.requestCode);
            // The result is delivered with no data intent, so the picked path is handed over
            // through setSinglePath before receiveResult.
            com.torderix.photoalbum.TorderixAlbum.setSinglePath(picture.getPath());
            shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, null);
            // Polls for up to 15 seconds, idling the main looper each round, until the upload and
            // profile update store an image path. The loop ends as soon as the path is non-empty.
            long end = System.currentTimeMillis() + 15000;
            while (TextUtils.isEmpty(users.getUserInfo().getImagePath()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
            String key = users.getUserInfo().getImagePath();
            // The stored image path doubles as the upload key: the file service holds the picked
            // bytes under it, and the legacy user record points at it.
            assertEquals("avatar-bytes", backend.QiniuEndpoints.file(key));
            assertEquals(key, backend.AccountsEndpoints.legacyUserOf("13800000002").get("user_image_path").getAsString());
            profile.pause().stop().destroy();
        } finally {
            // Undoes the openHome done inside openProfileFromMineTab, even when an assertion
            // failed.
            com.torderix.metro.tabindicator.HomeTestSupport.endMainTab();
            users.logout();
            picture.delete();
        }
    }

    /**
     * Logs the phone in, starts the main tab and taps the mine tab's avatar, which opens the profile
     * through route user/center; returns the profile page, started. End the main tab afterwards.
     */
    public static org.robolectric.android.controller.ActivityController<UserInfoActivity> openProfileFromMineTab(String phone) {
        // A stored user plus a backend session make the app logged in before the main tab is
        // built.
        UserManager users = UserManager.getInstance(RuntimeEnvironment.getApplication());
        BwtUserInfo info = new BwtUserInfo();
        info.setUserId("u-profile");
        info.setMobile(phone);
        users.updateOrSaveUserInfo(info);
        users.setTokenAndLoginStatus(backend.Sessions.login(phone), true);
        com.torderix.metro.mine.newui.NewMineFragment mine = com.torderix.metro.tabindicator.HomeTestSupport.openHome(
                "the mine tab", com.torderix.metro.mine.newui.NewMineFragment.class);
        mine.requireView().findViewById(R.id.mine_iv_top_login_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The profile intent is read from the application's shadow, where the avatar's start
        // lands.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the avatar opens the profile", opened);
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The profile is built from the captured intent and returned set up. The caller owns its
        // lifecycle and must also end the main tab.
        return Robolectric.buildActivity(UserInfoActivity.class, opened).setup();
    }

    /** Logs 13800000002 in on a fresh backend stand-in and opens the profile page. */
    private static UserInfoActivity openLoggedIn(UserManager users) {
        // Each call starts from reset accounts, so user 13800000002 carries no earlier edits. The
        // stored user has only its mobile set.
        backend.BackendServer.ensureStarted();
        backend.AccountsEndpoints.reset();
        BwtUserInfo info = new BwtUserInfo();
        info.setMobile("13800000002");
        users.updateOrSaveUserInfo(info);
        users.setTokenAndLoginStatus(backend.Sessions.login("13800000002"), true);
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    private static void typeInRow(UserInfoActivity activity, int row, int text, String value) throws InterruptedException {
        activity.findViewById(row).performClick();
        // The row opens an AlertDialog whose custom view is the EditText; its positive button
        // saves the typed value.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(activity.findViewById(text), value);
    }

    private static void waitForText(TextView view, String text) throws InterruptedException {
        // Waits up to 15 seconds for the exact text, because the view changes only after the
        // server call returns.
        StartTestSupport.await(text + " shown", 15000, () -> text.equals(view.getText().toString()));
    }
}
