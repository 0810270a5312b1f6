package com.torderix.jsbridge.bridge;

/**
 * A JS API module: a class of {@link com.torderix.jsbridge.annotation.JsNativeMethod} handlers,
 * registered under its module name with {@link JSBridge#register}.
 */
public interface IBridgeImpl {
}
