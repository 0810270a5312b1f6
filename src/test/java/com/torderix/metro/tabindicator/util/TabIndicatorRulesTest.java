/*
 * Exercises DataUtil through the Robolectric application context. A saved time remark is parsed
 * back into a TimeToQrCode, or yields null when the remark is bad. The four guide keys start out
 * showable, and every one of them stops being shown once it is saved.
 */
package com.torderix.metro.tabindicator.util;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules the main tab screen rests on: the ride-code time window and the Nanchang guide chain.
 */
@RunWith(RobolectricTestRunner.class)
public class TabIndicatorRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void timeWindowIsStoredFromTheRemarkAndBadRemarkGivesNone() {
        // Morning window 07:00 to 09:00 and evening window 17:00 to 19:00. The first and last
        // fields are checked to show that both ends of the remark are parsed.
        DataUtil.saveTimeToQrcode(context, "{\"mStartTime\":\"07:00\",\"mEndTime\":\"09:00\",\"eStartTime\":\"17:00\",\"eEndTime\":\"19:00\"}");
        TimeToQrCode code = DataUtil.getTimeToQrCode(context);
        assertEquals("07:00", code.getMStartTime());
        assertEquals("19:00", code.getEEndTime());

        // The unparseable remark and the empty one each replace the stored window, so the read
        // after each returns null rather than the earlier 07:00 window.
        DataUtil.saveTimeToQrcode(context, "not json");
        assertNull(DataUtil.getTimeToQrCode(context));
        DataUtil.saveTimeToQrcode(context, "");
        assertNull(DataUtil.getTimeToQrCode(context));
    }

    @Test
    public void nanchangGuideStepsAreShownOnceAndChainInOrder() {
        assertTrue(DataUtil.isShowNCGuide(context));
        assertTrue(DataUtil.getNCGuideStatus(context, "guide_nc_live"));
        // getNCNextGuideName maps a step index to the next key. Index 2 gives guide_nc_mine, and
        // index 3, past the last of the four keys, gives an empty string that ends the chain.
        assertEquals("guide_nc_mine", DataUtil.getNCNextGuideName(2));
        assertEquals("", DataUtil.getNCNextGuideName(3));

        // Saving all four keys marks every step as seen, which turns isShowNCGuide false.
        for (String key : new String[]{"guide_nc_station", "guide_nc_time", "guide_nc_live", "guide_nc_mine"}) {
            DataUtil.saveNCGuideStatus(context, key);
        }
        assertFalse(DataUtil.getNCGuideStatus(context, "guide_nc_live"));
        assertFalse(DataUtil.isShowNCGuide(context));
        // An empty key is never shown.
        assertFalse(DataUtil.getNCGuideStatus(context, ""));
    }
}
