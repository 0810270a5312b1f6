package com.torderix.metro.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.userinfo.business.views.UserInfoActivity;
import com.torderix.metro.usermanager.business.mobile.views.MobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 12 (user profile): the page shows the stored user with the phone masked, and the phone row
 * opens the modify-phone page through its route.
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
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("138****0001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("nick", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.ll_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MobileActivity.class.getName(), next.getComponent().getClassName());
    }
}
