/*
 * Fetches the hot list from the local server and checks it arrives with two news items and a hot
 * item URL. The test then checks that WeiBoUtils turns the items into one row each, in the same
 * order.
 */
package com.torderix.business;

import com.torderix.business.api.BusinessApi;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.WeiboData;
import com.torderix.business.utils.WeiBoUtils;
import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.sharedata.model.BaseResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Weibo hot list: the hot list from the server becomes one goods row per topic,
 * each opening its topic.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsFeedTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    @Test
    public void weiboHotListBecomesOneRowPerTopic() {
        AtomicReference<WeiboData> got = new AtomicReference<>();
        // The callback stores the result for the polling wait; errors are only printed, so a
        // failed request shows up as the wait timing out.
        BusinessApi.getWeiBoHotList(50).subscribe((BaseResponse<WeiboData> r) -> got.set(r.getResult()), Throwable::printStackTrace);
        CoreTestSupport.await("hot list", 10000, () -> got.get() != null);
        assertEquals(2, got.get().getNews().size());
        assertNotNull(got.get().getHotItem().getUrl());
        // Each news item becomes one row, so two items give two rows with the first topic first.
        List<GoodsModelGroupData> rows = WeiBoUtils.transformerToGoods(got.get().getNews());
        assertEquals(2, rows.size());
        assertEquals("地铁新线开通", rows.get(0).weiBoNews.getTopic());
    }
}
