package com.torderix.rnbridge.api;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Base of the RN bridge's API modules: the answers are built as the biz base's
 * ({@link com.torderix.rnbizbase.api.BwtRNBaseApi}) builds them.
 */
public abstract class BwtRNBaseApi extends com.torderix.rnbizbase.api.BwtRNBaseApi {

    public BwtRNBaseApi(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
