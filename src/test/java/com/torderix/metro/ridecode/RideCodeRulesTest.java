/*
 * Checks, without opening any page, the pieces the code tab rests on. The module's init picks the
 * config matching CityManager's current city. SDK error codes get their text, and city ids decide
 * the Suzhou–Shanghai transfer. The domain manager walks its list of domains and then falls back
 * to the default. The domain test changes the shared DomainPool default and puts it back in
 * finally.
 */
package com.torderix.metro.ridecode;

import com.torderix.metro.ridecode.core.RideCodeModule;
import com.torderix.metro.ridecode.core._data.RideException;
import com.torderix.metro.ridecode.core._data.entity.result.City;
import com.torderix.metro.ridecode.core.business.domain.DomainManager;
import com.torderix.metro.ridecode.core.business.domain.DomainPool;
import com.torderix.metro.ridecode.core.handler.ErrorHandlerImpl;
import com.torderix.metro.ridecode.core.helper.ConfigHelper;
import com.torderix.metro.ridecode.ui.handler.suzhou.SenselessSwitchHandlerImplKt;
import com.torderix.metro.sharedata.CityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start-up config and the rules the code tab rests on. */
@RunWith(RobolectricTestRunner.class)
public class RideCodeRulesTest {

    @Test
    public void startUpPicksTheCurrentCitysConfig() {
        // init must run before the config getter is read; the getter is only checked after it.
        new RideCodeModule().init(RuntimeEnvironment.getApplication());
        assertNotNull(ConfigHelper.INSTANCE.getCityConfig());
        // The config holds the city code as a string while CityManager gives an int, so the id
        // goes through String.valueOf.
        assertEquals(String.valueOf(CityManager.getCurrCityId()), ConfigHelper.INSTANCE.getCityConfig().getCityCode());
    }

    @Test
    public void sdkErrorCodesGetTheirTextAndUnknownCodesKeepTheirs() {
        RideException known = RideException.Companion.fetchSdkException("10001", "raw", "tag");
        // recordSdkError rewrites the message of the exception passed in, so the same object is
        // read back afterwards.
        new ErrorHandlerImpl().recordSdkError(known);
        assertEquals(RuntimeEnvironment.getApplication().getString(
                com.torderix.metro.ridecode.core.R.string.ride_sdk_err_no_network), known.getMsg());

        RideException unknown = RideException.Companion.fetchSdkException("99999", "raw", "tag");
        new ErrorHandlerImpl().recordSdkError(unknown);
        // A code with no text of its own, such as 99999, keeps the raw message it was created
        // with.
        assertEquals("raw", unknown.getMsg());
    }

    @Test
    public void senselessTransferOnlyBetweenSuzhouAndShanghai() {
        City suzhou = new City();
        // City ids are strings: 3205 counts as Suzhou and 3100 as Shanghai. 3201 matches neither,
        // and a City with no id set is not Suzhou.
        suzhou.setCityId("3205");
        City shanghai = new City();
        shanghai.setCityId("3100");
        City nanjing = new City();
        nanjing.setCityId("3201");
        assertTrue(SenselessSwitchHandlerImplKt.isSuZhou(suzhou));
        assertTrue(SenselessSwitchHandlerImplKt.isShangHai(shanghai));
        assertTrue(SenselessSwitchHandlerImplKt.isSuZhouOrShangHai(shanghai));
        assertFalse(SenselessSwitchHandlerImplKt.isSuZhouOrShangHai(nanjing));
        assertFalse(SenselessSwitchHandlerImplKt.isSuZhou(new City()));
    }

    @Test
    public void domainsAreNormalisedAndAFailedOneGivesWayToTheNext() {
        String before = DomainPool.INSTANCE.getDefaultDomain();
        DomainPool.INSTANCE.setDefaultDomain("http://127.0.0.1:18080/");
        try {
            DomainManager.INSTANCE.initDomain(true, Arrays.asList("a.example", "https://b.example/"));
            assertEquals("https://a.example/", DomainManager.INSTANCE.getCurDomain());
            DomainManager.INSTANCE.switchDomain();
            assertEquals("https://b.example/", DomainManager.INSTANCE.getCurDomain());
            // The pool used up: the app's own domain.
            DomainManager.INSTANCE.switchDomain();
            assertEquals("http://127.0.0.1:18080/", DomainManager.INSTANCE.getCurDomain());
        } finally {
            DomainPool.INSTANCE.setDefaultDomain(before);
            // With the pool used up, one more switch takes the restored default, so later tests do
            // not keep the local address as the current domain.
            DomainManager.INSTANCE.switchDomain();
        }
    }
}
