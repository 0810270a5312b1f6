/*
 * Holds each module's callable handlers and runs a page's call against them. register scans a
 * module class once and keeps its handlers by name. callJava splits a call URI into module, port,
 * method and JSON params, looks the handler up, and asks ApiAuthManager whether the page's URL may
 * use it. It then invokes the handler with a Callback bound to the port. The registry is one
 * static map shared by all WebViews, and every read or write locks on it.
 */
package com.torderix.jsbridge.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.torderix.jsbridge.IWebContainer;
import com.torderix.jsbridge.annotation.JsNativeMethod;
import com.torderix.jsbridge.authorization.ApiAuthManager;
import com.torderix.jsbridge.authorization.data.JsBridgeApiData;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The JS API registry and dispatcher. A page calls native code with
 * {@code JSBridge://module:port/method?{json params}} (through prompt()); the call reaches the
 * module's {@link JsNativeMethod} handler, whose result goes back to the page on the port.
 */
public class JSBridge {

    public static final String SCHEME = "JSBridge";
    public static final String MSG_NO_HANDLER = "api not found";
    public static final String MSG_NOT_AUTHORIZED = "api not authorized";

    /**
     * Module name to (method name to handler).
     */
    private static final Map<String, HashMap<String, Method>> exposedMethods = new HashMap<>();

    /**
     * Registers a module's handlers under its name; registering the name again replaces them.
     */
    public static void register(String moduleName, Class<? extends IBridgeImpl> clazz) {
        if (TextUtils.isEmpty(moduleName) || clazz == null) {
            return;
        }
        synchronized (exposedMethods) {
            exposedMethods.put(moduleName, getAllMethod(clazz));
        }
    }

    private static HashMap<String, Method> getAllMethod(Class<?> injectedCls) {
        HashMap<String, Method> methods = new HashMap<>();
        for (Method method : injectedCls.getDeclaredMethods()) {
            // Only static methods with the annotation and the exact (IWebContainer, WebView,
            // JSONObject, Callback) signature are kept; any other method is skipped without
            // notice, so a handler with a wrong signature shows up only as "api not found" at call
            // time. Inherited methods are not seen, since getDeclaredMethods lists only the
            // class's own.
            if (!Modifier.isStatic(method.getModifiers()) || method.getAnnotation(JsNativeMethod.class) == null) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length == 4 && parameters[0] == IWebContainer.class && parameters[1] == WebView.class
                    && parameters[2] == JSONObject.class && parameters[3] == Callback.class) {
                methods.put(method.getName(), method);
            }
        }
        return methods;
    }

    /**
     * Whether "module.method" (or a bare module name) is registered.
     */
    public static boolean checkApi(String api) {
        if (TextUtils.isEmpty(api)) {
            return false;
        }
        // Example: "ui.showToast" checks that method in module "ui"; "ui" alone only checks the
        // module; in "ui.a.b" the part after the second dot is ignored.
        String[] parts = api.split("\\.");
        synchronized (exposedMethods) {
            HashMap<String, Method> methods = exposedMethods.get(parts[0]);
            if (methods == null) {
                return false;
            }
            return parts.length < 2 || methods.containsKey(parts[1]);
        }
    }

    /**
     * Runs a page's call. Returns "" once dispatched, else the reason it was not (the page's
     * callback, when the call named a port, gets the same failure).
     */
    public static String callJava(IWebContainer webContainer, WebView webView, String uriString) {
        // A string that is not a bridge call also returns "", the same as a dispatched call.
        if (TextUtils.isEmpty(uriString) || !uriString.startsWith(SCHEME)) {
            return "";
        }
        Uri uri = Uri.parse(uriString);
        String moduleName = uri.getHost();
        String port = uri.getPort() < 0 ? "" : String.valueOf(uri.getPort());
        String methodName = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        String query = uri.getEncodedQuery();
        // The params are taken as the raw text after the first '?', not from the parsed query, so
        // the JSON reaches JSONObject as the page wrote it.
        int queryStart = uriString.indexOf('?');
        if (queryStart >= 0) {
            query = uriString.substring(queryStart + 1);
        }
        Callback callback = new Callback(webView, port);

        Method method;
        synchronized (exposedMethods) {
            HashMap<String, Method> methods = exposedMethods.get(moduleName);
            method = methods == null ? null : methods.get(methodName);
        }
        if (method == null) {
            callback.applyFail(MSG_NO_HANDLER);
            return MSG_NO_HANDLER;
        }
        String pageUrl = webView == null ? null : webView.getUrl();
        if (!ApiAuthManager.getInstance().authorization(new JsBridgeApiData(pageUrl, moduleName, methodName))) {
            callback.applyFail(MSG_NOT_AUTHORIZED);
            return MSG_NOT_AUTHORIZED;
        }
        try {
            JSONObject params = TextUtils.isEmpty(query) ? new JSONObject() : new JSONObject(query);
            method.invoke(null, webContainer, webView, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // invoke wraps a handler's exception in InvocationTargetException, so its cause is
            // what the page sees; a params parse error has no cause and is reported itself.
            callback.applyFail(String.valueOf(e.getCause() != null ? e.getCause() : e));
            return e.toString();
        }
        return "";
    }
}
