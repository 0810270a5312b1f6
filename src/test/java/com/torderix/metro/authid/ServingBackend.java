package com.torderix.metro.authid;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls into the backend stand-in that answers the app. A test class with shadows of its own
 * (PassGuardLibraryShadows) runs in a Robolectric sandbox of its own, with its own copy of the
 * backend's classes; when an earlier test class already started the server, the copy that serves
 * requests (and holds users, sessions and codes) is the one of that earlier sandbox.
 */
final class ServingBackend {
    private ServingBackend() {
    }

    /** Runs the static method of the serving backend's class (e.g. "backend.Sessions", "login"). */
    static Object call(String className, String method, Object... args) throws Exception {
        for (Method m : Class.forName(className, true, servingLoader()).getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(className + "." + method);
    }

    private static ClassLoader servingLoader() throws Exception {
        backend.BackendServer.ensureStarted();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            ClassLoader loader = thread.getContextClassLoader();
            if (loader == null) {
                continue;
            }
            try {
                Field instance = Class.forName("backend.BackendServer", false, loader).getDeclaredField("instance");
                instance.setAccessible(true);
                if (instance.get(null) != null) {
                    return loader;
                }
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                // not a loader of the backend's classes
            }
        }
        throw new IllegalStateException("no backend stand-in serves the app");
    }
}
