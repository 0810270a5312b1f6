package com.torderix.msx;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout;
import com.torderix.msx.uiwidget.components.grid.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 12 job 5 (home widget kit): a grid renders its module's items and reports the tapped
 * one; an exposure layout reports once when it comes on screen, and again only after it was
 * hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetKitTest {

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridRendersItsItemsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(activity);
        activity.setContentView(grid, new ViewGroup.LayoutParams(1080, 1920));
        List<ModuleItemV3> items = new ArrayList<>();
        for (String name : new String[]{"乘车码", "充值", "线路"}) {
            ModuleItemV3 item = new ModuleItemV3();
            item.setItemName(name);
            items.add(item);
        }
        ModuleGroupV3 group = new ModuleGroupV3();
        group.setGroupName("常用服务");
        group.setItemList(items);
        grid.setData(group);
        AtomicInteger tapped = new AtomicInteger(-1);
        grid.setOnListItemClickListener(tapped::set);
        layout(activity);
        RecyclerView rv = grid.findViewById(R.id.uibiz_rv_grid);
        assertEquals(3, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, tapped.get());
    }

    @Test
    public void exposureLayoutReportsWhenSeen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ExposureFrameLayout card = new ExposureFrameLayout(activity);
        AtomicInteger shows = new AtomicInteger();
        card.setExposureCallback(shows::incrementAndGet);
        root.addView(card, new FrameLayout.LayoutParams(500, 300));
        activity.setContentView(root);
        layout(activity);
        card.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(1, shows.get());
        card.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals("reported once while it stays on screen", 1, shows.get());
        card.setVisibility(View.GONE);
        card.getViewTreeObserver().dispatchOnPreDraw();
        card.setVisibility(View.VISIBLE);
        layout(activity);
        card.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(2, shows.get());
    }
}
