/*
 * Checks that the text-size page opens its seek bar on the stored size and that confirming a new
 * position stores it and restarts the main tab. The test sets the size to SMALL through
 * FontManager, builds the page, moves the bar and clicks confirm, then reads the stored size and
 * the intent the click started.
 */
package com.torderix.metro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import com.torderix.metro.R;
import com.torderix.metro.mine.common.business.views.ChangeTextSizeActivity;
import com.torderix.metro.tools.FontManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Text size: the seek bar opens on the current size; confirming the big size stores it
 * and reopens the main tab in a cleared task.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeTextSizeTest {

    @Test
    public void confirmStoresTheSizeAndReopensTheMainTab() {
        // The stored scale is set before the page is built, so the bar's starting position comes
        // from this value.
        FontManager.getInstance().setFontScale(FontManager.FontSize.SMALL);
        ChangeTextSizeActivity activity = Robolectric.buildActivity(ChangeTextSizeActivity.class).setup().get();
        SeekBar bar = activity.findViewById(R.id.seekBar);
        // With SMALL stored, the bar starts at progress 0.
        assertEquals(0, bar.getProgress());

        // Progress 2 is the position that the assertion below expects to be stored as BIG.
        bar.setProgress(2);
        activity.findViewById(R.id.tvConfirm).performClick();
        // Runs whatever the click posted to the main looper, so the start and finish have happened
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FontManager.FontSize.BIG, FontManager.getInstance().getFont());
        // The started intent may be recorded on the activity's shadow or on the application's, so
        // the activity is checked first and the application second.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
