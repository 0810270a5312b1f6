package com.torderix.bankwallet;

import android.app.Activity;

import com.torderix.bankwallet.bussiness.wlt.IBaseShowWlt;
import com.torderix.bankwallet.bussiness.wlt.ShowWltFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The bank wallet (ShowWltFactory "ccb" → CCBShowWlt) takes each of its five pages to the
 * CCB wallet service registered at the app's start (the stand-in answers that the wallet is unavailable);
 * an unknown bank is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BankWalletTest {

    @Test
    public void eachPageReachesTheCcbWalletService() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IBaseShowWlt wallet = ShowWltFactory.getShowWlt("ccb");
        List<String> answers = new ArrayList<>();
        for (int page = 1; page <= 5; page++) {
            wallet.dispatchWltMethod(activity, page, "user-1", "enc", "1", answers::add);
        }
        assertEquals(5, answers.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(i + 1, new JSONObject(answers.get(i)).getInt("page"));
        }
        wallet.dispatchWltMethod(activity, 9, "user-1", "", "", answers::add);
        assertEquals(5, answers.size());
    }

    @Test
    public void unknownBankIsRefused() {
        try {
            ShowWltFactory.getShowWlt("abc");
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("传入参数不支持", expected.getMessage());
        }
    }
}
