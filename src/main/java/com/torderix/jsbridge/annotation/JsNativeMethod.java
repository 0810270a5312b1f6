package com.torderix.jsbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JS API handler: a public static method (IWebContainer, WebView, JSONObject, Callback)
 * of a registered {@link com.torderix.jsbridge.bridge.IBridgeImpl} module that a page may call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsNativeMethod {
}
