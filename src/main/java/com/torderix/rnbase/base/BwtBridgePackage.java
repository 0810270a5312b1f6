/*
 * Supplies the twelve native modules React Native registers for one bundle, keeps the context that
 * call received so sendEvent can emit to JS later, and passes exceptions on to whatever listener
 * setInstanceListener stored. BwtReactInstanceManager creates one package per bundle, sets the
 * listener before building the instance, and points the native-module exception handler at
 * handleException. sendEvent delivers nothing until createNativeModules has run.
 */
package com.torderix.rnbase.base;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.torderix.metro.reactnative.event.BwtRNEventModule;
import com.torderix.metro.reactnative.payment.BwtRNPaymentCMBModule;
import com.torderix.metro.reactnative.payment.BwtRNPaymentModule;
import com.torderix.metro.reactnative.payment.BwtRNPaymentUnionPayModule;
import com.torderix.rnbizbase.api.BwtRNUserBizApi;
import com.torderix.rnbizbase.network.BwtRNRequest;
import com.torderix.rnbridge.api.BwtRNDeviceApi;
import com.torderix.rnbridge.api.BwtRNPageApi;
import com.torderix.rnbridge.api.BwtRNRuntimeApi;
import com.torderix.rnbridge.api.BwtRNUIApi;
import com.torderix.rnbridge.api.BwtRNUserApi;
import com.torderix.rnbridge.api.BwtRNUtilApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's native modules for an RN bundle, and the way back to its JS: page events
 * (onBwtEnter, onBwtActive, onBwtNetworkChanged …) through RCTDeviceEventEmitter, and the
 * bundle's exceptions to the page's instance listener.
 */
public class BwtBridgePackage implements ReactPackage {

    /**
     * Set only by createNativeModules. It stays null until React builds the modules, and sendEvent
     * returns early while it is null.
     */
    private ReactApplicationContext mReactContext;
    /**
     * May stay null; handleException then drops the exception.
     */
    private BwtReactInstanceListener mInstanceListener;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Kept so sendEvent can reach this bundle's JS later. Each call replaces the stored
        // context, so after a rebuild, events go to the newest one.
        mReactContext = reactContext;
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BwtRNDeviceApi(reactContext));
        modules.add(new BwtRNPageApi(reactContext));
        modules.add(new BwtRNRuntimeApi(reactContext));
        modules.add(new BwtRNUIApi(reactContext));
        modules.add(new BwtRNUserApi(reactContext));
        modules.add(new BwtRNUtilApi(reactContext));
        modules.add(new BwtRNUserBizApi(reactContext));
        modules.add(new BwtRNRequest(reactContext));
        modules.add(new BwtRNEventModule(reactContext));
        modules.add(new BwtRNPaymentModule(reactContext));
        modules.add(new BwtRNPaymentCMBModule(reactContext));
        modules.add(new BwtRNPaymentUnionPayModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package adds no views of its own; the bundle's views come from the packages added
        // beside it, such as MainReactPackage.
        return Collections.emptyList();
    }

    public void setInstanceListener(BwtReactInstanceListener instanceListener) {
        mInstanceListener = instanceListener;
    }

    /**
     * Package-private. The NativeModuleCallExceptionHandler installed by BwtReactInstanceManager
     * is what calls it.
     */
    void handleException(Exception e) {
        if (mInstanceListener != null) {
            mInstanceListener.handleException(e);
        }
    }

    /**
     * Sends the event to the bundle's JS; nothing while the bundle is not running.
     */
    public void sendEvent(String eventName, WritableMap params) {
        // Read once into a local so the check and the emit use the same context even if the field
        // is replaced meanwhile.
        ReactContext context = mReactContext;
        // hasActiveCatalystInstance is false before the JS bridge is up or after it is torn down;
        // the event is simply skipped then.
        if (context == null || !context.hasActiveCatalystInstance()) {
            return;
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
