/*
 * Calls RN native modules directly, the way the bridge does, each on a new context over the test
 * application. Callback answers are captured by Answer, and promise results by a dynamic proxy
 * that writes the method name and its first argument into a list. The backend server is started
 * once for the whole class, because the request module posts to it. The other tests set up their
 * own state through CityManager, the user module, the shadow package manager or onHostResume.
 */
package com.torderix.rnbase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.torderix.metro.base.CoreTestSupport;
import com.torderix.metro.reactnative.payment.BwtRNPaymentModule;
import com.torderix.metro.reactnative.payment.BwtRNPaymentUnionPayModule;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.rnbizbase.api.BwtRNUserBizApi;
import com.torderix.rnbizbase.network.BwtRNRequest;
import com.torderix.rnbridge.api.BwtRNDeviceApi;
import com.torderix.rnbridge.api.BwtRNRuntimeApi;
import com.torderix.rnbridge.api.BwtRNUserApi;
import com.torderix.rnbridge.api.BwtRNUtilApi;
import com.torderix.faceverification.FaceCheckActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RN native modules, each called as the bridge calls it: device and runtime
 * answer with the device and the current city (a bank call without its bank is refused), the user
 * modules by login state, the request module posts through the app to the server (an unknown path
 * reaches the error callback), the payment modules tell which payment apps are installed, and
 * face recognition opens the app's face check from the RN page in front.
 */
@RunWith(RobolectricTestRunner.class)
public class RNModulesTest {

    /**
     * Records every callback invocation. last() parses the first argument of the latest call as
     * JSON and throws if there has been no call yet.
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

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test in the class, so the request test has a server to post to.
        BackendServer.ensureStarted();
    }

    private static ReactApplicationContext context() {
        return new ReactApplicationContext(RuntimeEnvironment.getApplication());
    }

    /** A promise that records "resolve:value" / "reject:…" as the bridge would hand them to JS. */
    private static Promise promise(List<String> into) {
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class[]{Promise.class},
                (proxy, method, args) -> {
                    // Every Promise method, resolve or reject, goes through this handler. A call
                    // with no arguments is recorded with nothing after the colon.
                    into.add(method.getName() + ":" + (args == null ? "" : args[0]));
                    return null;
                });
    }

    @Test
    public void deviceAndRuntimeModulesAnswerWithTheDeviceAndTheCity() throws Exception {
        ReactApplicationContext context = context();
        BwtRNDeviceApi device = new BwtRNDeviceApi(context);
        assertNotNull(device.getConstants());
        Answer answer = new Answer();
        device.getDeviceInfo(answer);
        assertEquals(1, answer.last().getInt("code"));
        assertTrue(answer.last().has("data"));

        CityManager.setCurrentCity(3201, "南京");
        BwtRNRuntimeApi runtime = new BwtRNRuntimeApi(context);
        runtime.getCityInfo(answer);
        // After city 3201 is set, getCityInfo answers with cityId as the string "3201".
        assertEquals("3201", answer.last().getJSONObject("data").getString("cityId"));
        // An empty bank name is refused with code 0 and the "bank 参数不能为空" message.
        runtime.abilityforbank("", 1, null, answer);
        assertEquals(0, answer.last().getInt("code"));
        assertEquals("bank 参数不能为空", answer.last().getString("msg"));
    }

    @Test
    public void userModulesAnswerByTheLoginState() throws Exception {
        ReactApplicationContext context = context();
        BwtRNUserApi user = new BwtRNUserApi(context);
        BwtRNUserBizApi userBiz = new BwtRNUserBizApi(context);
        Answer answer = new Answer();
        try {
            userBiz.getToken(answer);
            // With no user saved, getToken answers with the not-logged-in message.
            assertEquals("用户未登陆", answer.last().getString("msg"));
            user.saveUser("{\"user_id\":\"u1001\",\"token\":\"rn-token\"}", answer);
            assertEquals(1, answer.last().getInt("code"));
            userBiz.getToken(answer);
            assertEquals("rn-token", answer.last().getJSONObject("data").getString("token"));
        } finally {
            // Cleared in finally so the saved user doesn't leak into other tests; after clearing,
            // queryUser must again report not logged in.
            user.clearUser(answer);
        }
        user.queryUser(answer);
        assertEquals("用户未登陆", answer.last().getString("msg"));
    }

    @Test
    public void requestModulePostsThroughTheAppToTheServer() throws Exception {
        BwtRNRequest request = new BwtRNRequest(context());
        Answer ok = new Answer();
        Answer error = new Answer();
        request.post("bff/app/gateways/app/index/hotSearch", "{}", ok, error);
        // The post answers asynchronously. Waiting for either callback lets a failure show the
        // error body, not just a timeout.
        CoreTestSupport.await("post answer", 10000, () -> !ok.calls.isEmpty() || !error.calls.isEmpty());
        assertTrue("error: " + (error.calls.isEmpty() ? "" : error.calls.get(0)[0]), error.calls.isEmpty());
        assertEquals("咖啡", ok.last().getJSONArray("hotSearch").getString(0));

        // The same callbacks are reused. error had no calls before this request, so any call now
        // comes from the unknown path, and that answer must carry a code.
        request.msxPost("bff/app/no/such/path", "{}", ok, error);
        CoreTestSupport.await("error answer", 10000, () -> !error.calls.isEmpty());
        assertTrue(error.last().has("code"));
    }

    @Test
    public void paymentModulesTellWhichPaymentAppsAreInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = context();
        List<String> answers = new ArrayList<>();
        new BwtRNPaymentModule(context).nativeWechatInstalled(promise(answers));
        new BwtRNPaymentUnionPayModule(context).nativeUnionPayInstalled(promise(answers));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        new BwtRNPaymentModule(context).nativeWechatInstalled(promise(answers));
        // Answers are kept in call order: both checks resolve false before the package is
        // installed in the shadow package manager, and the first check resolves true after it.
        assertEquals(java.util.Arrays.asList("resolve:false", "resolve:false", "resolve:true"), answers);
    }

    @Test
    public void faceRecognitionGoesToTheAppsFaceCheckPage() throws Exception {
        ReactApplicationContext context = context();
        BwtRNUtilApi util = new BwtRNUtilApi(context);
        Answer answer = new Answer();
        // no RN page in front: refused
        util.faceRecognition(JavaOnlyMap.of("faceChannel", "torderix"), answer);
        assertEquals(0, answer.last().getInt("code"));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // onHostResume makes this activity the current one, so the module starts the face check
        // from it.
        context.onHostResume(page);
        util.faceRecognition(JavaOnlyMap.of("faceChannel", "torderix"), answer);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FaceCheckActivity.class.getName(), next.getComponent().getClassName());
        // another channel is not served: no page, no answer
        util.faceRecognition(JavaOnlyMap.of("faceChannel", "other"), answer);
        assertNull(shadowOf(page).getNextStartedActivity());
        // The code-0 refusal from the first call is the only answer: neither the call that started
        // the page nor the call with another channel adds one.
        assertEquals(1, answer.calls.size());
    }
}
