/*
 * Attaches a BadgeView in dot mode to an icon inside a toolbar and checks the view tree that
 * results, then checks how hideOnNull sets its visibility while no count is set.
 */
package com.torderix.metro.homebusiness.components;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torderix.metro.homebusiness.components.badgeView.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The message red dot of the business home toolbar: shown while there are unread messages, hidden
 * after they are read, laid over the icon in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeViewTest {

    @Test
    public void dotWrapsTheIconAndFollowsHideOnNull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout toolbar = new LinearLayout(activity);
        ImageView icon = new ImageView(activity);
        toolbar.addView(icon);

        BadgeView badge = new BadgeView(activity);
        badge.setEnableShowNum(false);
        // setTargetView swaps the icon for a FrameLayout at the icon's index, with the icon and
        // the badge both inside it.
        badge.setTargetView(icon);
        assertTrue(toolbar.getChildAt(0) instanceof FrameLayout);
        assertSame(toolbar.getChildAt(0), icon.getParent());
        assertSame(icon.getParent(), badge.getParent());

        // No count has been set, so visibility follows hideOnNull alone: shown when false, gone
        // when true.
        badge.setHideOnNull(false);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.setHideOnNull(true);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
