package com.torderix.business;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.views.WeiBoHotListActivity;
import com.torderix.businesslib.R;
import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.tools.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weibo hot list page: the topics from the server as rows; a tap tries the Weibo
 * app once a day and opens the topic's H5 page when it is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiBoHotListTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    private static String started(WeiBoHotListActivity activity) {
        StringBuilder all = new StringBuilder();
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
                next = shadowOf(activity).getNextStartedActivity()) {
            all.append(next.toUri(0)).append('\n');
        }
        return all.toString();
    }

    @Test
    public void hotListShowsTheTopicsAndATapOpensTheTopic() {
        ActivityController<WeiBoHotListActivity> page = Robolectric.buildActivity(WeiBoHotListActivity.class).setup();
        WeiBoHotListActivity activity = page.get();
        RecyclerView list = activity.findViewById(R.id.rv_weibo_hot_list);
        TabGoodsAdapter adapter = (TabGoodsAdapter) list.getAdapter();
        CoreTestSupport.await("topics", 10000, () -> adapter.mDataList.size() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("#地铁新线开通#", String.valueOf(((TextView) row.findViewById(R.id.tv_news_title)).getText()));

        while (shadowOf(activity).getNextStartedActivity() != null) {
            // pages started while the list came up are not the tap's
        }
        row.performClick();
        // the day's first tap tries the Weibo app (none is installed here), then opens the H5 page
        String first = started(activity);
        assertTrue(first, first.contains("weibo1.html"));
        assertTrue(DateUtils.isToday(SPUtil.getLong(activity, "home_business", "weibo_open_time")));
        page.pause().stop().destroy();
    }
}
