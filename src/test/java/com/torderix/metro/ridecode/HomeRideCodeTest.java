/*
 * Calls rearInit on the UI RideCodeModule and checks what RideCodeViewHelper then hands the home
 * page: a ZeroRideCodeContainViewImpl whose view has a pager and an indicator, and the same view
 * on a repeat call.
 */
package com.torderix.metro.ridecode;

import android.app.Activity;
import android.view.View;

import com.torderix.metro.basebiz.business.RideCodeViewHelper;
import com.torderix.metro.ridecode.ui.R;
import com.torderix.metro.ridecode.ui.RideCodeModule;
import com.torderix.metro.ridecode.ui.layout.ZeroRideCodeContainViewImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Outside Hefei the home page gets the embedded ride code (code pager + page dots). */
@RunWith(RobolectricTestRunner.class)
public class HomeRideCodeTest {

    @Test
    public void rearInitGivesTheHomeItsRideCodeView() {
        // rearInit is what installs the provider into the RideCodeViewHelper singleton read next.
        new RideCodeModule().rearInit(RuntimeEnvironment.getApplication());
        RideCodeViewHelper.IRideCodeView provider = RideCodeViewHelper.getInstance().getIRideCodeView();
        assertTrue(provider instanceof ZeroRideCodeContainViewImpl);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = provider.createView(activity);
        // R.id.viewPager is the code pager and R.id.indicator the page dots.
        assertNotNull(view.findViewById(R.id.viewPager));
        assertNotNull(view.findViewById(R.id.indicator));
        // One layout per provider: the home adapter re-asks on every bind.
        assertSame(view, provider.createView(activity));
    }
}
