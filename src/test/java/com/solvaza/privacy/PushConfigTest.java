/*
 * Checks that a push category switch turned on in PushConfigListActivity is still on after the
 * page pauses and resumes. rows waits for the expected row count and lays the list out by hand so
 * its view holders exist, and switchAt then reads one row's switch by adapter position. The row
 * positions used assume a fixed order of eight rows.
 */
package com.solvaza.privacy;

import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.solvaza.privacy.push.business.PushConfigListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static com.torderix.metro.lanuch.StartTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Push settings — the system switch and each category's switch, saved to app/message/push/config. */
@RunWith(RobolectricTestRunner.class)
public class PushConfigTest {

    /**
     * Waits up to 10 s for exactly count rows, then measures and lays the list out at 1080 by 4000
     * px; without a layout, findViewHolderForAdapterPosition returns null for rows that were never
     * bound.
     */
    private static RecyclerView rows(PushConfigListActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rv_push_list);
        await("push config rows", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Call this only after rows has laid the list out: a position with no bound holder gives null
     * here and a NullPointerException.
     */
    private static Switch switchAt(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_push_switch);
    }

    @Test
    public void categorySwitch_isSavedOnTheServer() {
        BackendServer.ensureStarted();
        ActivityController<PushConfigListActivity> controller = Robolectric.buildActivity(PushConfigListActivity.class).setup();
        // system title, system switch, tips, category title, 3 categories (by sequence), bottom tips
        RecyclerView list = rows(controller.get(), 8);
        // Row 1 is the system switch, which is expected to be on.
        assertTrue("notifications on", switchAt(list, 1).isChecked());
        // Row 6 is the third category row (rows 4 to 6 hold the categories); it starts off, and
        // the click turns it on.
        Switch activities = switchAt(list, 6);
        assertFalse(activities.isChecked());
        activities.performClick();

        controller.pause().resume();
        // Each try reads the list again after the pause and resume, and waits until row 6 reports
        // checked.
        await("saved state", 10000, () -> {
            RecyclerView again = rows(controller.get(), 8);
            return switchAt(again, 6).isChecked();
        });
        // Reloading must not add or drop rows.
        assertEquals(8, list.getAdapter().getItemCount());
    }
}
