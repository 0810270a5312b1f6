package com.torderix.rnbase.base;

import com.facebook.react.ReactInstanceManager;

/**
 * Hears how one RN bundle comes up: the instance is created, its script has loaded (the page's
 * native modules are ready), or an exception stopped it (also a fatal JS error later on).
 */
public abstract class BwtReactInstanceListener {

    public abstract void onCreateInstance(ReactInstanceManager instanceManager);

    public abstract void loadScriptComplete(ReactInstanceManager instanceManager, BwtBridgePackage bridgePackage);

    public abstract void handleException(Exception e);
}
