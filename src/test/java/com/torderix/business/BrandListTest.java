/*
 * A Robolectric test that opens the brand list page through its route and checks its five-column
 * grid. The test hands two brands to the grid's adapter, lays the grid out and taps each row. It
 * then reads the started activities from the activity's shadow.
 */
package com.torderix.business;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.adapter.BrandListAdapter;
import com.torderix.business.model.BrandDetail;
import com.torderix.business.views.BrandListActivity;
import com.torderix.businesslib.R;
import com.torderix.metro.base.webview.BwtWebviewActivity;
import com.torderix.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Brand list page: the page opened by its route shows a 5-column grid; a tapped
 * brand opens its goods page through the Router, a brand without a goods URL ignores the tap.
 * No first-commit code fills the page's list, so the test hands brands to the adapter it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandListTest {

    /**
     * Only the name and goods URL are set; every other field keeps its default.
     */
    private static BrandDetail brand(String name, String appGoodsUrl) {
        BrandDetail brand = new BrandDetail();
        brand.brandName = name;
        brand.appGoodsUrl = appGoodsUrl;
        return brand;
    }

    @Test
    public void gridOpensATappedBrandsGoodsPage() {
        Intent intent = Router.getInstance().buildWithUrl("msx://m.torderix.com/business/brand")
                .parseIntent(RuntimeEnvironment.getApplication());
        // A null intent means the route table has no entry for the path.
        assertNotNull("business/brand not in the route table", intent);
        ActivityController<BrandListActivity> page = Robolectric.buildActivity(BrandListActivity.class, intent).setup();
        BrandListActivity activity = page.get();
        RecyclerView grid = activity.findViewById(R.id.rv_brands_all);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        ((BrandListAdapter) grid.getAdapter()).setNewData(Arrays.asList(
                brand("咖啡", "msx://m.torderix.com/webview/ui?url=http://127.0.0.1:18080/h5/goods1001.html"),
                brand("奶茶", "")));
        // A fixed 1080×1920 measure and layout make the RecyclerView bind its rows; without them
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // getNextStartedActivity takes the next intent off the queue, so null here shows that
        // setup and binding started nothing.
        assertNull("showing the brands opens nothing", shadowOf(activity).getNextStartedActivity());

        // Position 1 is the brand with an empty goods URL.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The goods URL is a webview route carrying the page in its url query parameter; the
        // Router turns it into an intent for BwtWebviewActivity whose "url" extra is that
        // parameter.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BwtWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/goods1001.html", next.getStringExtra("url"));
        // Takes the activity through the rest of its lifecycle.
        page.pause().stop().destroy();
    }
}
