/*
 * Robolectric tests that read the ad space config through CheckFileUtil.getRouterMap. They also
 * check that TorderixAdManager validates the config only after init has been called.
 */
package com.torderix.metro.bwtadui;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.torderix.metro.bwtadui.utils.CheckFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The ad space config (advert_spaceid_list.json): every key is a page class with a popup space;
 * a missing file gives an empty map, which checkConfigFile refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shippedConfigNamesLoadableClasses() {
        // Reads the shipped JSON from the app's assets as a page-class-to-space-id map; an empty
        // map here would mean the file is missing or unparsed.
        Map<String, String> map = CheckFileUtil.getRouterMap(context, "advert_spaceid_list.json");
        assertTrue(!map.isEmpty());
        TorderixAdManager.getInstance().init(context);
        // Runs on the singleton just initialised above, so the test fails if this throws for the
        // shipped file.
        TorderixAdManager.getInstance().checkConfigFile();
        assertEquals("MSX_TC_00001", map.get("com.torderix.metro.tabindicator.business.MainTabActivity"));
    }

    @Test
    public void missingConfigFileGivesEmptyMap() {
        assertTrue(CheckFileUtil.getRouterMap(context, "no_such_file.json").isEmpty());
    }

    @Test
    public void uninitialisedManagerRefusesTheCheck() {
        try {
            // A fresh instance rather than the singleton, so the init call made by the other test
            // cannot satisfy the check.
            new TorderixAdManager().checkConfigFile();
            fail("expected the check to refuse");
        } catch (RuntimeException expected) {
            // "请先初始化BwtonAdManager"
        }
    }
}
