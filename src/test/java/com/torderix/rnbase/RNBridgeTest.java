/*
 * Tests the RN bridge layer under Robolectric, where no JS engine runs. Native modules are built
 * on a new ReactApplicationContext over the test application and called directly, and their JS
 * callbacks are captured by Answer. Events are checked on EventBus's default bus. Bundle failures
 * are read back from shared preferences under "RNException" with the key "key_of_exception_home".
 * CodePush keys go through the BwtBridgeManager singleton, so any key put there stays for later
 * tests in the same JVM.
 */
package com.torderix.rnbase;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.microsoft.codepush.react.CodePush;
import com.torderix.metro.reactnative.event.BwtRNEventModule;
import com.torderix.metro.sharedata.event.CommBizEvent;
import com.torderix.rnbase.base.BwtBridgePackage;
import com.torderix.rnbase.base.BwtReactInstanceListener;
import com.torderix.rnbase.base.BwtReactInstanceManager;
import com.torderix.rnbridge.api.BwtRNUIApi;
import com.torderix.rnbridge.api.BwtRNUtilApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's RN package registers every native module; a module's method
 * answers its JS callback; native events reach the app; an RN bundle comes up or reports its
 * exception (an RN page or tab remembers a failed bundle for its rollback), and a bundle's
 * CodePush key is found with or without ".bundle".
 */
@RunWith(RobolectricTestRunner.class)
public class RNBridgeTest {

    /**
     * Keeps every argument array it receives. last() reads the first argument of the latest call
     * as a JSON string; with no calls, or a non-string first argument, it throws.
     */
    static class Answer implements Callback {
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(args);
        }

        JSONObject last() throws Exception {
            return new JSONObject((String) calls.get(calls.size() - 1)[0]);
        }
    }

    /**
     * Builds a new context on each call, so modules created in different calls share no context.
     */
    private ReactApplicationContext context() {
        Application app = RuntimeEnvironment.getApplication();
        return new ReactApplicationContext(app);
    }

    @Test
    public void packageRegistersEveryNativeModuleOnce() {
        List<NativeModule> modules = new BwtBridgePackage().createNativeModules(context());
        Set<String> names = new HashSet<>();
        for (NativeModule module : modules) {
            // HashSet.add returns false for a name already seen, so a module registered twice
            // fails with its name.
            assertTrue("twice: " + module.getName(), names.add(module.getName()));
        }
        // Each of the twelve names must be present. Extra modules in the package are allowed.
        for (String name : new String[]{"BWTRNDeviceApi", "BWTRNRuntimeApi", "BWTRNUserApi", "BWTRNUtilApi",
                "BWTRNUserBizApi", "BWTRNRequest", "BWTRNEventModule", "BWTRNPaymentModule",
                "BWTRNPaymentCMBModule", "BWTRNPaymentUnionPayModule", "BWTRNPageApi", "BWTRNUIApi"}) {
            assertTrue("missing " + name, names.contains(name));
        }
    }

    @Test
    public void moduleMethodAnswersItsCallback() throws Exception {
        BwtRNUIApi ui = new BwtRNUIApi(context());
        Answer answer = new Answer();
        ui.showToast("已保存", answer);
        // Idles the main looper before the toast is read. The callback's code is 1 when the toast
        // is shown.
        ShadowLooper.idleMainLooper();
        assertEquals(1, answer.last().getInt("code"));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        ui.showToast("", answer);
        // An empty message is answered with code 0.
        assertEquals(0, answer.last().getInt("code"));
    }

    @Test
    public void canIUseKnowsTheModulesMethods() throws Exception {
        BwtRNUtilApi util = new BwtRNUtilApi(context());
        Answer answer = new Answer();
        util.canIUse("showToast", answer);
        // The answer carries its result under data.canIUse: true for a method the bridge has, and
        // false for an unknown name. An empty name gets an error answer with code 0.
        assertTrue(answer.last().getJSONObject("data").getBoolean("canIUse"));
        util.canIUse("noSuchMethod", answer);
        assertFalse(answer.last().getJSONObject("data").getBoolean("canIUse"));
        util.canIUse("", answer);
        assertEquals(0, answer.last().getInt("code"));
    }

    public static class Collector {
        final List<CommBizEvent> events = new ArrayList<>();

        @Subscribe
        public void on(CommBizEvent event) {
            events.add(event);
        }
    }

    @Test
    public void nativeEventFromJsReachesTheApp() {
        Collector collector = new Collector();
        EventBus.getDefault().register(collector);
        try {
            new BwtRNEventModule(context()).sendNativeEvent("BWTRefreshAllBanner", "{}", "");
            // Exactly one event must arrive, carrying the name passed in as its key.
            assertEquals(1, collector.events.size());
            assertEquals("BWTRefreshAllBanner", collector.events.get(0).getKey());
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the collector on the
            // default bus for later tests.
            EventBus.getDefault().unregister(collector);
        }
    }

    @Test
    public void bundleComesUpOrReportsItsException() {
        AtomicReference<String> outcome = new AtomicReference<>();
        BwtReactInstanceManager.executeBundleResource(CodePush.getJSBundleFile("home.bundle"), new BwtReactInstanceListener() {
            @Override
            public void onCreateInstance(ReactInstanceManager instanceManager) {
                // compareAndSet(null, …) keeps "created" from overwriting a "loaded" or
                // "exception" result that was set earlier.
                outcome.compareAndSet(null, "created");
            }

            @Override
            public void loadScriptComplete(ReactInstanceManager instanceManager, BwtBridgePackage bridgePackage) {
                outcome.set("loaded");
            }

            @Override
            public void handleException(Exception e) {
                outcome.set("exception");
            }
        }, false);
        // The check runs right after the call returns, so at least one listener callback must have
        // fired synchronously; any of the three outcomes passes.
        assertTrue(outcome.get() != null);
    }

    @Test
    public void codePushKeyIsFoundWithOrWithoutBundleSuffix() {
        BwtBridgeManager manager = BwtBridgeManager.getInstance();
        // The key is stored under "home", and a lookup with ".bundle" appended finds the same key.
        // An unknown name and an empty name both give null.
        manager.putCodePushKey("home", "key-home");
        assertEquals("key-home", manager.getCodePushKey("home"));
        assertEquals("key-home", manager.getCodePushKey("home.bundle"));
        assertNull(manager.getCodePushKey("other"));
        assertNull(manager.getCodePushKey(""));
    }

    @Test
    public void failedBundleIsRememberedForRollback() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.torderix.rnbase.view.BwtRNActivity.class);
        intent.putExtra("bundlename", "home");
        // setup() takes the page through create, start and resume, which is where it starts
        // loading the bundle named in the extra.
        org.robolectric.Robolectric.buildActivity(com.torderix.rnbase.view.BwtRNActivity.class, intent).setup();
        // this JVM cannot run the JS engine: the bundle fails, and its fingerprint is kept so that
        // the same failure next time rolls the CodePush package back
        String fingerprint = com.torderix.metro.tools.SPUtil.getString(RuntimeEnvironment.getApplication(),
                "RNException", "key_of_exception_home");
        assertTrue(fingerprint != null && !fingerprint.isEmpty());
    }

    @Test
    public void failedBundleOfAnRNTabIsRememberedToo() {
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.torderix.rnbase.view.BwtRNFragment tab = addHomeTab(activity);
        // Idles the main looper so the tab's posted loading work runs before the stored
        // fingerprint is read.
        ShadowLooper.idleMainLooper();
        String fingerprint = com.torderix.metro.tools.SPUtil.getString(RuntimeEnvironment.getApplication(),
                "RNException", "key_of_exception_home");
        assertTrue(fingerprint != null && !fingerprint.isEmpty());
    }

    @Test
    public void resultBeforeTheBundleIsUpLeavesThePageAndTabOpen() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.torderix.rnbase.view.BwtRNActivity.class).putExtra("bundlename", "home");
        com.torderix.rnbase.view.BwtRNActivity page =
                org.robolectric.Robolectric.buildActivity(com.torderix.rnbase.view.BwtRNActivity.class, intent).setup().get();
        android.content.Intent pick = new android.content.Intent(android.content.Intent.ACTION_PICK);
        page.startActivityForResult(pick, 7);
        org.robolectric.Shadows.shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, null);
        // A result delivered before the bundle is up must not finish the page.
        assertFalse(page.isFinishing());

        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.torderix.rnbase.view.BwtRNFragment tab = addHomeTab(activity);
        tab.startActivityForResult(pick, 7);
        org.robolectric.Shadows.shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, null);
        // The same result sent to the tab must leave it attached to its activity.
        assertTrue(tab.isAdded());
    }

    private static com.torderix.rnbase.view.BwtRNFragment addHomeTab(androidx.fragment.app.FragmentActivity activity) {
        com.torderix.rnbase.view.BwtRNFragment tab = new com.torderix.rnbase.view.BwtRNFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("bundlename", "home");
        tab.setArguments(args);
        // commitNow adds the tab synchronously, so it is already attached when it is returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }
}
