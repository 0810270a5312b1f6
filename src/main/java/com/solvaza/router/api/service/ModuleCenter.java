/*
 * Routes a call, named by a service path and a method value, to a module service found through
 * ServiceCenter and invokes it through a cached ServiceMethod. The one shared instance keeps a
 * thread-safe cache keyed by the joined path, so the reflective method lookup runs once per path
 * pair.
 */
package com.solvaza.router.api.service;

import com.solvaza.router.api.IModuleService;
import com.solvaza.router.api.util.RLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleCenter {

    private static volatile ModuleCenter sInstance;
    /**
     * Keyed by servicePath + "/" + methodValue, e.g. "user" and "login" give "user/login"; entries
     * are never removed.
     */
    private final Map<String, ServiceMethod<?, ?>> serviceMethodCache = new ConcurrentHashMap<>();

    private ModuleCenter() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized ModuleCenter getsInstance() {
        if (sInstance == null) {
            sInstance = new ModuleCenter();
        }
        return sInstance;
    }

    /**
     * The service is resolved on every call, and null is returned when none is found. The cast to
     * T is unchecked, so a wrong expected type shows up as ClassCastException at the caller.
     */
    public <T> T callMethod(String servicePath, String methodValue, Map<String, Object> parameterMap) {
        IModuleService moduleService = createService(servicePath);
        if (moduleService == null) {
            RLog.e("未成功获取到服务,路径为:" + ServiceUtil.checkEmpty(servicePath));
            return null;
        }
        ServiceMethod<?, ?> serviceMethod = loadServiceMethod(moduleService, servicePath, methodValue);
        return (T) serviceMethod.call(parameterMap);
    }

    private ServiceMethod<?, ?> loadServiceMethod(IModuleService moduleService, String servicePath, String methodValue) {
        String methodPath = ServiceUtil.getAbsolutePath(servicePath, methodValue);
        ServiceMethod<?, ?> serviceMethod = serviceMethodCache.get(methodPath);
        if (serviceMethod != null) {
            return serviceMethod;
        }

        // The second lookup under the lock lets only one thread build a missing entry. If build
        // throws, nothing is cached and the next call retries. A cached entry keeps the service
        // instance given on its first build.
        synchronized (serviceMethodCache) {
            serviceMethod = serviceMethodCache.get(methodPath);
            if (serviceMethod == null) {
                serviceMethod = new ServiceMethod.Builder()
                        .setIModuleService(moduleService)
                        .setServicePath(servicePath)
                        .setMethodValue(methodValue)
                        .setMethodPath(methodPath)
                        .build();
                serviceMethodCache.put(methodPath, serviceMethod);
            }
        }
        return serviceMethod;
    }

    private IModuleService createService(String servicePath) {
        return ServiceCenter.getModuleService(servicePath);
    }
}
