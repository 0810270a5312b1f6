package com.torderix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torderix.metro.lanuch.LanuchActivity;
import com.torderix.metro.lanuch.StartTestSupport;
import com.torderix.metro.tabindicator.HomeTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.LongConnectServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: privacy and permission dialogs, the intro, the
 * main tab's three tabs and the sign-in page the Mine tab opens. On each screen every word, picture and control
 * that shows has a size, lies on the screen (or in a list that scrolls) and is the one a touch on it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreensTest {
    private final List<ActivityController<?>> pages = new ArrayList<>();
    private final List<String> faults = new ArrayList<>();

    /**
     * Native graphics run in a sandbox of their own: stand-ins this test's sandbox started would go on answering
     * the later tests' sandboxes with this one's sessions, so they are stopped (those another sandbox started stay).
     */
    @After
    public void end() {
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        BackendServer.stop();
        LongConnectServer.stop();
    }

    @Test
    public void everyControlFromTheStartIsShownAndTakesItsTouch() throws Exception {
        BackendServer.ensureStarted();
        Activity page = open(LanuchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Dialog privacy = ShadowDialog.getLatestDialog();
        check("privacy dialog", privacy.getWindow().getDecorView());
        HomeTestSupport.tap(privacy.findViewById(com.solvaza.privacy.R.id.login_btn_agree));
        Dialog permissions = ShadowDialog.getLatestDialog();
        check("permission dialog", permissions.getWindow().getDecorView());
        HomeTestSupport.tap(permissions.findViewById(com.solvaza.privacy.R.id.btn_disagree));
        for (int i = 0; i < 2; i++) { // the intro, then the main tab
            page = open(page, nextStarted(15000));
            StartTestSupport.pause(3000); // the page's network answers
            check(page.getClass().getSimpleName(), page.getWindow().getDecorView());
            View skip = page.findViewById(com.torderix.metro.R.id.tv_skip);
            if (skip != null && skip.isShown()) {
                HomeTestSupport.tap(skip);
            }
        }
        Activity main = page;
        for (int tab = 1; tab < 3; tab++) {
            HomeTestSupport.tapTab(main, tab);
            StartTestSupport.pause(2000);
            check("tab " + tab, main.getWindow().getDecorView());
        }
        StartTestSupport.clearStarted();
        HomeTestSupport.tap(main.findViewById(com.torderix.metro.R.id.mine_tv_top_unlogin));
        Activity signIn = open(main, nextStarted(5000));
        check("sign-in " + signIn.getClass().getSimpleName(), signIn.getWindow().getDecorView());
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        StartTestSupport.pause(500);
        return page.get();
    }

    /** The next page the app starts, waited for up to the timeout. */
    private static Intent nextStarted(long timeoutMs) {
        Intent[] next = new Intent[1];
        StartTestSupport.await("a page started", timeoutMs,
                () -> (next[0] = shadowOf(StartTestSupport.app()).getNextStartedActivity()) != null);
        return next[0];
    }

    private Activity open(Activity from, Intent intent) throws ClassNotFoundException {
        assertNotNull("no page opened from " + from.getClass().getSimpleName(), intent);
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Notes each shown word, picture or control of the screen that is 0 px, off the screen or not reached by a touch. */
    private void check(String screen, View root) throws ReflectiveOperationException {
        root.requestLayout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        for (View view : shown) {
            Rect seen = new Rect();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            if (!window.contains(place.left, place.top) || inOtherPage(view)) {
                if (!scrolls(view) && !inOtherPage(view)) {
                    faults.add(screen + ": off the screen " + describe(view, place));
                }
                continue;
            }
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(screen + ": 0 px " + describe(view, place));
            } else if (!window.contains(place) && !scrolls(view)) {
                faults.add(screen + ": partly off the screen " + describe(view, place));
            } else if (view.isClickable() && view.getGlobalVisibleRect(seen) && !reached(root, view, seen)) {
                faults.add(screen + ": a touch does not reach " + describe(view, place));
            }
        }
    }

    /** The shown views that carry a word or a picture, or take a touch (a control without either is to get one). */
    private static boolean collect(View view, List<View> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        boolean content = view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                content |= collect(group.getChildAt(i), shown);
            }
        }
        if (content && view.isClickable() || !(view instanceof ViewGroup) && (content || view.isClickable())) {
            shown.add(view);
        }
        return content;
    }

    private static boolean scrolls(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            View parent = (View) p;
            if (parent.canScrollVertically(1) || parent.canScrollVertically(-1) || parent.canScrollHorizontally(1)
                    || parent.canScrollHorizontally(-1) || parent instanceof android.widget.ScrollView
                    || parent instanceof androidx.core.widget.NestedScrollView || parent instanceof androidx.recyclerview.widget.RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /** A page of a pager that is not the one shown. */
    private static boolean inOtherPage(View view) {
        for (View page = view; page.getParent() instanceof View; page = (View) page.getParent()) {
            if (page.getParent() instanceof ViewPager || page.getParent() instanceof ViewPager2
                    || page.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                    && page.getParent().getParent() instanceof ViewPager2) {
                return !page.getGlobalVisibleRect(new Rect());
            }
        }
        return false;
    }

    /** A finger put down on the middle of the view's shown part lands on the view or on one of its own children. */
    private static boolean reached(View root, View view, Rect seen) throws ReflectiveOperationException {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        View target = root;
        Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        first.setAccessible(true);
        while (target instanceof ViewGroup && first.get(target) != null) {
            Object touchTarget = first.get(target);
            Field child = touchTarget.getClass().getDeclaredField("child");
            child.setAccessible(true);
            target = (View) child.get(touchTarget);
        }
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, seen.exactCenterX(), seen.exactCenterY(), 0);
        root.dispatchTouchEvent(cancel);
        down.recycle();
        cancel.recycle();
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view, Rect place) {
        String id = "";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // a view without a named id
        }
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + " " + id + text + " at " + place.toShortString();
    }
}
