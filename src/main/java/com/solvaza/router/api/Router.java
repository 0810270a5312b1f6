package com.solvaza.router.api;

import android.app.Application;

import com.solvaza.router.api.util.RLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module services by alias. A module registers its implementation class under the alias its callers
 * look up ({@link #registerService}); the first {@code getService} makes the one instance (no-arg
 * constructor) that every later lookup gets.
 */
public final class Router {
    private static final Map<String, Class<? extends IModuleService>> CLASSES = new ConcurrentHashMap<>();
    private static final Map<String, IModuleService> INSTANCES = new ConcurrentHashMap<>();

    private Router() {
    }

    public static void registerService(String alias, Class<? extends IModuleService> serviceClass) {
        CLASSES.put(alias, serviceClass);
        INSTANCES.remove(alias);
    }

    public static ServiceRequest buildWithAlias(String alias) {
        return new ServiceRequest(alias);
    }

    public static final class ServiceRequest {
        private final String alias;

        ServiceRequest(String alias) {
            this.alias = alias;
        }

        /** The service registered under the alias, or null when none is. */
        public IModuleService getService(Application application) {
            if (alias == null) {
                return null;
            }
            IModuleService service = INSTANCES.get(alias);
            if (service != null) {
                return service;
            }
            Class<? extends IModuleService> clazz = CLASSES.get(alias);
            if (clazz == null) {
                RLog.e("没有注册的服务:" + alias);
                return null;
            }
            synchronized (INSTANCES) {
                service = INSTANCES.get(alias);
                if (service == null) {
                    try {
                        service = clazz.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        RLog.e("服务创建失败:" + alias + " " + e);
                        return null;
                    }
                    INSTANCES.put(alias, service);
                }
            }
            return service;
        }
    }
}
