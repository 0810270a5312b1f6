/*
 * Builds BwtCashierActivity with different "bwt_cashier_params" JSON extras and reads back its
 * result through Robolectric's shadow. Bad input finishes the activity with RESULT_OK plus "code"
 * and "msg" extras. A full request keeps it open, with a WebFragment in R.id.layout_content
 * loading cashier_url.
 */
package com.torderix.sdk.cashier;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 cashier (extra bwt_cashier_params) finishes with code/msg when its
 * parameters are missing or incomplete, and loads the cashier page for a good request.
 */
@RunWith(RobolectricTestRunner.class)
public class BwtCashierActivityTest {

    @Test
    public void missingParamsFinishWithError() {
        // create() alone is enough, because the activity is already finishing when create returns.
        Activity activity = Robolectric.buildActivity(BwtCashierActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
        // Errors still come back as RESULT_OK, so callers tell a failure by the "code" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("BWT_CASHIER_2000", shadowOf(activity).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void missingRequiredKeyIsNamed() {
        Intent intent = new Intent().putExtra("bwt_cashier_params", "{\"app_id\":\"a\",\"order_no\":\"o\"}");
        Activity activity = Robolectric.buildActivity(BwtCashierActivity.class, intent).create().get();
        // The JSON has app_id and order_no but no token, so the message must name that key.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("msg").contains("token"));
    }

    @Test
    public void incompleteRequestOpensNoPage() {
        Intent intent = new Intent().putExtra("bwt_cashier_params", "{\"app_id\":\"a\",\"order_no\":\"o\"}");
        ActivityController<BwtCashierActivity> controller = Robolectric.buildActivity(BwtCashierActivity.class, intent).create();
        // Idling the main looper runs any posted work, so a fragment added late would still appear
        // in the checks below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
        controller.destroy();
    }

    @Test
    public void goodRequestLoadsTheCashierPage() {
        Intent intent = new Intent().putExtra("bwt_cashier_params",
                "{\"app_id\":\"a\",\"order_no\":\"o\",\"token\":\"t\",\"cashier_url\":\"http://127.0.0.1:18080/h5/cashier.html\"}");
        // setup() runs the full create, start and resume sequence, so the fragment's WebView has
        // been asked to load by the time it is read.
        ActivityController<BwtCashierActivity> controller = Robolectric.buildActivity(BwtCashierActivity.class, intent).setup();
        BwtCashierActivity activity = controller.get();
        assertTrue(!activity.isFinishing());
        // The loaded URL is cashier_url with a "debug" query parameter appended, so only its
        // prefix is compared.
        assertTrue(shadowOf(((com.torderix.sdk.cashier.jsbridge.view.WebFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.layout_content)).getWebView()).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/h5/cashier.html?debug="));
        controller.pause().stop().destroy();
    }
}
