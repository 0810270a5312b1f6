/*
 * Robolectric tests of the real-name page: one opens it with auth info and waits until it finishes
 * with a result, the other opens it without and expects it already cancelled.
 */
package torderix.com.bwtonpay;

import android.app.Activity;

import com.torderix.payability.PayTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import torderix.com.bwtonpay.business.aliauthrealname.AliRealNameActivity;

import static com.torderix.payability.PayTestSupport.await;
import static com.torderix.payability.PayTestSupport.open;
import static com.torderix.payability.PayTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alipay real-name (route authid/alirealname) hands the auth info to Alipay's SDK and returns
 * its answer (the stand-in: cancelled by the user); without auth info the page is cancelled at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AliRealNameTest {

    @After
    public void tearDown() {
        // Runs after each test, so pages one test opened do not carry into the next.
        PayTestSupport.closeAll();
    }

    @Test
    public void alipayAnswerIsReturned() {
        AliRealNameActivity activity = open(AliRealNameActivity.class,
                route("msx://m.torderix.com/authid/alirealname", "realname_info", "auth-info"));
        // The answer arrives asynchronously, so isFinishing is polled for up to 10000 before the
        // result is read.
        await("alipay answer", 10000, activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // RESULT_OK still carries a failed answer; the default true means a missing success extra
        // also fails this check.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("success", true));
        assertEquals(activity.getString(R.string.bwtpay_alirealname_error_usercancel),
                shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void missingAuthInfoCancels() {
        AliRealNameActivity activity = open(AliRealNameActivity.class, route("msx://m.torderix.com/authid/alirealname"));
        // No wait is needed: without auth info the page is already finishing once open returns.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
