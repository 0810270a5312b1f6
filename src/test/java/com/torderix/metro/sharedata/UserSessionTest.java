/*
 * Checks that UserManager keeps the session across instances. A token, login flag and BwtUserInfo
 * saved by one instance are read by a new one, and logout empties them. freshManager nulls the
 * private static INSTANCE field by reflection, so getInstance builds a new manager from stored
 * data, as after a restart. The second test checks how BwtUserInfo turns numbers given as text
 * into numbers.
 */
package com.torderix.metro.sharedata;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.sharedata.model.BwtUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The login state and user info are saved, read back by a fresh UserManager (as after a
 * restart) and cleared on logout.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    private static UserManager freshManager(Application app) throws Exception {
        Field instance = UserManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // A static field is set with a null target; clearing it makes the next getInstance create
        // a new manager.
        instance.set(null, null);
        return UserManager.getInstance(app);
    }

    @Test
    public void sessionSurvivesRestartAndLogoutClearsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserManager manager = freshManager(app);
        BwtUserInfo info = new BwtUserInfo();
        info.setUserId("u-1001");
        info.setMobile("13800001111");
        info.setNickname("乘客");
        info.setUserMoney("1234");
        assertTrue(manager.setTokenAndLoginStatus("token-abc", true));
        assertTrue(manager.updateOrSaveUserInfo(info));

        UserManager restarted = freshManager(app);
        assertTrue(restarted.isLogin());
        assertEquals("token-abc", restarted.getToken());
        BwtUserInfo read = restarted.getUserInfo();
        assertEquals("u-1001", read.getUserId());
        assertEquals("13800001111", read.getMobile());
        assertEquals("乘客", read.getNickname());
        // The money was set as the text "1234" and reads back as the long 1234.
        assertEquals(1234L, read.getUserMoney());

        assertTrue(restarted.logout());
        // Another fresh manager shows the logout reached storage and not only the in-memory state.
        UserManager afterLogout = freshManager(app);
        assertFalse(afterLogout.isLogin());
        // After logout the token reads as an empty string, and the user info is still an object,
        // only with a null id.
        assertEquals("", afterLogout.getToken());
        assertNull(afterLogout.getUserInfo().getUserId());
    }

    @Test
    public void numbersSentAsTextAreKeptAndOddTextCountsAsZero() {
        BwtUserInfo info = new BwtUserInfo();
        info.setUserMeter("12");
        info.setIdType("2");
        // Text that is not a number, and empty text in the next line, both read back as 0.
        info.setSubwayMeter("not a number");
        info.setUserMoney("");
        // cityId and age go the other way: set as ints, they read back as strings, for example
        // 3205 becomes "3205".
        info.setCityId(3205);
        info.setAge(30);
        assertEquals(12, info.getUserMeter());
        assertEquals(2, info.getIdType());
        assertEquals(0L, info.getSubwayMeter());
        assertEquals(0L, info.getUserMoney());
        assertEquals("3205", info.getCityId());
        assertEquals("30", info.getAge());
    }
}
