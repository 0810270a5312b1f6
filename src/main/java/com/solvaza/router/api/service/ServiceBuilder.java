/*
 * Fluent entry point for routed calls. callMethod() starts a chain that must set the service path,
 * then the method value, then any named arguments, before execute hands them to ModuleCenter. Each
 * stage is a separate class that exposes only the next step, so the compiler enforces the order.
 */
package com.solvaza.router.api.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceBuilder {

    public static ServicePathBuilder callMethod() {
        return new ServicePathBuilder();
    }

    public final static class ServicePathBuilder {
        private String servicePath;

        public ServicePathBuilder() {
        }

        /**
         * 设置服务的路径
         *
         * @param servicePath
         * @return
         */
        public MethodValueBuilder setServicePath(String servicePath) {
            this.servicePath = servicePath;
            return new MethodValueBuilder(servicePath);
        }

    }

    public final static class MethodValueBuilder {
        private String servicePath;

        public MethodValueBuilder(String servicePath) {
            this.servicePath = servicePath;
        }

        /**
         * 设置方法
         *
         * @param methodValue
         * @return
         */
        public MethodParamsBuilder setMethodValue(String methodValue) {
            return new MethodParamsBuilder(servicePath, methodValue);
        }

    }

    public final static class MethodParamsBuilder {
        private String methodValue;
        private String servicePath;
        private Map<String, Object> parameterMap = new HashMap<>();

        public MethodParamsBuilder(String servicePath, String methodValue) {
            this.servicePath = servicePath;
            this.methodValue = methodValue;
        }

        /**
         * 设置方法的参数
         *
         * @param key   对应{@link com.solvaza.router.annotation.Parameter}这个注解的值
         * @param value 参数的值
         * @return
         */
        public MethodParamsBuilder addMethodParams(String key, Object value) {
            // Adding the same key twice keeps the last value. A null value is stored here but
            // rejected at execute time if the method declares that key.
            parameterMap.put(key, value);
            return this;
        }

        /**
         * 执行任务
         *
         * @return
         */
        public <T> T execute() {
            // The service path is checked before the method name; a null in either throws
            // NullPointerException before any lookup.
            return ModuleCenter.getsInstance().callMethod(ServiceUtil.checkNotNull(servicePath, "路由服务路径不能为空"),
                    ServiceUtil.checkNotNull(methodValue, this.servicePath + "-方法名不能为空"), parameterMap);
        }
    }
}
