/*
 * Exposes push and pop to JS as BWTRNPageApi. push resolves the url through Router.buildWithUrl,
 * where a value without "://" goes on to buildWithName. It then copies every param as a string
 * extra and navigates. pop finishes the current activity on the main thread. Each path answers its
 * callback exactly once with the base class's JSON result.
 */
package com.torderix.rnbridge.api;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.torderix.rnbase.utils.LoggerUtil;
import com.torderix.rnbase.utils.ThreadUtils;
import com.torderix.router.Router;
import com.torderix.router.entity.RouteInfo;

/**
 * RN module BWTRNPageApi: opens a page by route URL or page name (with string params) and
 * closes the RN page, as the H5 page module does.
 */
public class BwtRNPageApi extends BwtRNBaseApi {

    private static final String MODULE_NAME = "BWTRNPageApi";

    public BwtRNPageApi(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void push(String url, ReadableMap params, Callback callback) {
        LoggerUtil.logParams(String.format("url = %1$s", url));
        // Null and "" are refused here, before any route lookup.
        if (TextUtils.isEmpty(url)) {
            applyError(callback, "url为空");
            return;
        }
        RouteInfo routeInfo = Router.getInstance().buildWithUrl(url);
        if (params != null) {
            ReadableMapKeySetIterator iterator = params.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                // Every value is read with getString, so params arrive at the page as string
                // extras.
                routeInfo.withString(key, params.getString(key));
            }
        }
        Activity activity = getCurrentActivity();
        // Without a current activity, the route is started from the application context instead.
        routeInfo.navigation(activity != null ? activity : getReactApplicationContext());
        applySuccess(callback, "", null);
    }

    @ReactMethod
    public void pop(Callback callback) {
        LoggerUtil.logParams(null);
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            applyError(callback, "getCurrentActivity为空");
            return;
        }
        // Success is sent before finish is queued, so the answer does not wait for the activity to
        // close.
        applySuccess(callback, "", null);
        // finish runs on the main thread, because React calls module methods on its own thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
