/*
 * Tests the rule-throttled path: requestPermission takes a RequestEntity that holds a business id,
 * a permission, a reason and a RuleEntity. After a denial, a record keyed "business-permission" is
 * kept, and later requests consult it before asking again. Inside the rule's span the request is
 * refused from this record, and no bridge activity is started. Another business id has no record
 * and is asked normally. checkPermission only reports the current state, with no request and no
 * record. Two tests clear the KvTool cache file at the end so their records do not carry over.
 */
package com.solvaza.privacy;

import android.Manifest;
import android.app.Activity;

import com.solvaza.privacy.permission.apply.ICallBack;
import com.solvaza.privacy.permission.apply.cache.ICacheChannel;
import com.solvaza.privacy.permission.apply.entity.CacheEntity;
import com.solvaza.privacy.permission.apply.entity.PeriodRule;
import com.solvaza.privacy.permission.apply.entity.RequestEntity;
import com.solvaza.privacy.permission.apply.entity.RuleEntity;
import com.torderix.metro.tools.KvTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torderix.metro.lanuch.StartTestSupport.app;
import static com.torderix.metro.lanuch.StartTestSupport.await;
import static com.torderix.metro.lanuch.StartTestSupport.clearStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rule-throttled requests for business code (IPrivacy.checkPermission / requestPermission). */
@RunWith(RobolectricTestRunner.class)
public class PermissionRuleTest {
    private final List<String> calls = new ArrayList<>();
    private Activity host;

    /**
     * Logs the key of the denial record, or "null" when the denial comes without a record, as it
     * does from checkPermission.
     */
    private final ICallBack callBack = new ICallBack() {
        @Override public void onGranted() { calls.add("granted"); }
        @Override public void onDenied(CacheEntity cacheEntity) { calls.add("denied " + (cacheEntity == null ? null : cacheEntity.getKey())); }
    };

    @Before
    public void setUp() {
        host = PrivacyTestSupport.host();
        clearStarted();
    }

    /**
     * Camera requests that differ only in the business id, so each id keeps its own denial record.
     */
    private static RequestEntity request(String businessId) {
        // one hour between two requests of the same business and permission
        return new RequestEntity(businessId, Manifest.permission.CAMERA, null, "用于扫码", "Comm", new RuleEntity(3600));
    }

    @Test
    public void denial_isCountedPerBusiness_andStopsAskingInsideTheSpan() {
        PermissionManager.INSTANCE.requestPermission(host, request("ride"), callBack);
        // Grants nothing, so the first request is denied and the "ride" record is written.
        PrivacyTestSupport.answerRequest();
        await("denied", 5000, () -> !calls.isEmpty());
        assertEquals(Arrays.asList("denied ride-" + Manifest.permission.CAMERA), calls);

        calls.clear();
        // Cleared so that the null check below sees only what this second request starts.
        clearStarted();
        PermissionManager.INSTANCE.requestPermission(host, request("ride"), callBack);
        assertEquals("refused from the record, without asking", Arrays.asList("denied ride-" + Manifest.permission.CAMERA), calls);
        // No bridge activity was started, so the user was not asked again.
        assertNull(shadowOf(app()).getNextStartedActivity());

        calls.clear();
        // "bike" has no record, so it is asked; that shows the record applies to one business, not
        // to the permission.
        PermissionManager.INSTANCE.requestPermission(host, request("bike"), callBack);
        PrivacyTestSupport.answerRequest(Manifest.permission.CAMERA);
        await("granted", 5000, () -> !calls.isEmpty());
        assertEquals("another business is asked", Arrays.asList("granted"), calls);
    }

    @Test
    public void cancellingTheReasonAfterADenial_reportsAndRecordsTheDenial() {
        // With a rationale set, the reason dialog appears before any system request, and the test
        // cancels it.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionManager.INSTANCE.requestPermission(host, request("scan"), callBack);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        await("denied", 5000, () -> !calls.isEmpty());
        assertEquals(Arrays.asList("denied scan-" + Manifest.permission.CAMERA), calls);
        // Removes the "scan" record so that it does not affect other tests.
        KvTool.obtain(ICacheChannel.fileName).clear();
    }

    // Within an hour's period, a new ask waits minSpan seconds after the last denial.
    @Test
    public void periodRule_asksAgainOnlyOnceMinSpanHasPassed() throws InterruptedException {
        // A plain span of 0 leaves the throttling to the period rule. Its last argument is the
        // minSpan: 1 second here and 3600 seconds for bus.
        RuleEntity shortWait = new RuleEntity(0);
        shortWait.addPeriodRules(Arrays.asList(new PeriodRule(3600, 5, 1)));
        RuleEntity longWait = new RuleEntity(0);
        longWait.addPeriodRules(Arrays.asList(new PeriodRule(3600, 5, 3600)));
        RequestEntity metro = new RequestEntity("metro", Manifest.permission.CAMERA, null, "用于扫码", "Comm", shortWait);
        RequestEntity bus = new RequestEntity("bus", Manifest.permission.CAMERA, null, "用于扫码", "Comm", longWait);
        // One denial for each business, which records a denial time in both records.
        for (RequestEntity request : Arrays.asList(metro, bus)) {
            PermissionManager.INSTANCE.requestPermission(host, request, callBack);
            PrivacyTestSupport.answerRequest();
            await("denied", 5000, () -> !calls.isEmpty());
            calls.clear();
            clearStarted();
        }
        // After 1.1 s, metro's 1-second minSpan has passed, while bus is still well inside its
        // 3600 seconds.
        Thread.sleep(1100);

        PermissionManager.INSTANCE.requestPermission(host, bus, callBack);
        assertEquals("still inside minSpan: refused without asking", Arrays.asList("denied bus-" + Manifest.permission.CAMERA), calls);
        assertNull(shadowOf(app()).getNextStartedActivity());

        calls.clear();
        PermissionManager.INSTANCE.requestPermission(host, metro, callBack);
        PrivacyTestSupport.answerRequest();
        await("denied", 5000, () -> !calls.isEmpty());
        assertEquals("minSpan has passed: asked again", Arrays.asList("denied metro-" + Manifest.permission.CAMERA), calls);
        KvTool.obtain(ICacheChannel.fileName).clear();
    }

    @Test
    public void checkPermission_onlyReportsTheState() {
        // Before the grant it reports onDenied with no record, so "denied null" is logged. After
        // the grant it reports granted, and neither call starts a request.
        PermissionManager.INSTANCE.checkPermission(host, callBack, Manifest.permission.CAMERA);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        PermissionManager.INSTANCE.checkPermission(host, callBack, Manifest.permission.CAMERA);
        assertEquals(Arrays.asList("denied null", "granted"), calls);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
