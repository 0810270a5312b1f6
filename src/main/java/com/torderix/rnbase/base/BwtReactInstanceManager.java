package com.torderix.rnbase.base;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.torderix.metro.base.BaseApplication;

/**
 * Starts one RN bundle: a React instance with the core packages and the app's BwtBridgePackage,
 * loading the bundle file CodePush named (an "assets://" path or a file), or in debug mode the
 * packager's module path. Exceptions while building and the bundle's fatal errors go to the
 * listener's handleException.
 */
public class BwtReactInstanceManager {

    public static void executeBundleResource(String bundlePath, final BwtReactInstanceListener listener, boolean debug) {
        final BwtBridgePackage bridgePackage = new BwtBridgePackage();
        bridgePackage.setInstanceListener(listener);
        try {
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(BaseApplication.getINSTANCE())
                    .addPackage(new MainReactPackage())
                    .addPackage(bridgePackage)
                    .setUseDeveloperSupport(debug)
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                    .setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                        @Override
                        public void handleException(Exception e) {
                            bridgePackage.handleException(e);
                        }
                    });
            if (debug) {
                builder.setJSMainModulePath(bundlePath);
            } else {
                builder.setJSBundleFile(bundlePath);
            }
            final ReactInstanceManager instanceManager = builder.build();
            instanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    listener.loadScriptComplete(instanceManager, bridgePackage);
                }
            });
            listener.onCreateInstance(instanceManager);
            instanceManager.createReactContextInBackground();
        } catch (Throwable e) {
            listener.handleException(e instanceof Exception ? (Exception) e : new RuntimeException(e));
        }
    }
}
