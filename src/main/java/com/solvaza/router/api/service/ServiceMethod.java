/*
 * Binds one named method of a module service to a list of named parameters and invokes it
 * reflectively from a name-to-value map. Builder finds the method by its @ServiceMethod value. The
 * constructor then reads each parameter's @Parameter name into parameterList, and call turns the
 * map into a positional argument array, checking presence, nulls and types before Method.invoke.
 * Failed checks throw RuntimeException, or NullPointerException for null values, through
 * ServiceUtil rather than returning. parameterList is filled only during construction and call
 * only reads it, which lets ModuleCenter share one instance across calls.
 */
package com.solvaza.router.api.service;

import com.solvaza.router.annotation.Parameter;
import com.solvaza.router.api.IModuleService;
import com.solvaza.router.api.util.RLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ServiceMethod<R, T> {
    final IModuleService service;
    final String methodPath;
    final Method method;
    private List<ParameterBean> parameterList = new ArrayList<>();

    ServiceMethod(Builder<T, R> builder) {
        this.service = builder.service;
        this.methodPath = builder.methodPath;
        this.method = builder.method;
        generateMethodParameterList();//生成方法参数列表
    }

    private void generateMethodParameterList() {
        parameterList.clear();
        // When no method matched, the list stays empty and call later returns null.
        if (method == null) {
            RLog.e("方法为空:" + ServiceUtil.checkEmpty(methodPath));
            return;
        }
        Class<?>[] parameterTypes = method.getParameterTypes();
        Type[] genericParameterTypes = method.getGenericParameterTypes();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        // A method without parameters, or one whose reflection arrays differ in length, gets an
        // empty list, so call invokes it with no arguments.
        if (parameterTypes == null
                || parameterAnnotations == null
                || genericParameterTypes == null
                || parameterTypes.length <= 0
                || parameterTypes.length != parameterAnnotations.length
                || parameterTypes.length != genericParameterTypes.length) {
            parameterList.clear();
            return;
        }

        for (int position = 0; position < parameterTypes.length; position++) {
            Class<?> paramType = parameterTypes[position];
            Type genericParameterType = genericParameterTypes[position];
            Annotation[] annotations = parameterAnnotations[position];

            // A position with no @Parameter adds nothing, which the count check below turns into
            // an exception.
            for (int i = 0; i < annotations.length; i++) {
                Annotation annotation = annotations[i];
                if (annotation instanceof Parameter) {
                    String query = ((Parameter) annotation).value();
                    // A name already used by an earlier parameter throws, because the map lookup
                    // could not tell the two apart.
                    if (containsQuery(query)) {
                        ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + ServiceExceptionMessage.exception_query_value_repeat);
                        continue;
                    }
                    parameterList.add(new ParameterBean(position, query, paramType, genericParameterType));
                }
            }
        }

        // E.g. foo(@Parameter("a") int x, String y) yields one entry against two parameters and
        // throws. The constructor then fails, and so does the cache insert in ModuleCenter.
        if (parameterList.size() != parameterTypes.length) {
            ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, "") + ServiceExceptionMessage.exception_query_inconsistent_length);
        }
    }

    // 判断是否已有相同value的Parameter
    private boolean containsQuery(String query) {
        for (ParameterBean parameterBean : parameterList) {
            if (query.equals(parameterBean.getQuery())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据parameterMap调用方法
     *
     * @param parameterMap
     * @param <T>
     * @return
     */
    public <T> T call(Map<String, Object> parameterMap) {
        // A null method or service returns null instead of throwing, e.g. when no method carries
        // the requested @ServiceMethod value.
        if (method == null) {
            return null;
        }
        if (service == null) {
            return null;
        }

        // params is null for a parameterless method, which Method.invoke accepts as an empty
        // argument list.
        Object[] params = generateParamsObjectArray(parameterMap);
        // Every reflective failure is rethrown as RuntimeException prefixed with the method path.
        // This includes an exception thrown inside the target method, which arrives wrapped as
        // InvocationTargetException.
        try {
            return (T) method.invoke(service, params);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(ServiceUtil.getErrorMsg(methodPath, ""), e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(ServiceUtil.getErrorMsg(methodPath, ""), e);
        } catch (Exception e) {
            throw new RuntimeException(ServiceUtil.getErrorMsg(methodPath, ""), e);
        }
    }

    private Object[] generateParamsObjectArray(Map<String, Object> parameterMap) {
        if (parameterList == null || parameterList.size() == 0)
            return null;

        // A null map, or one with fewer entries than declared parameters, throws before the loop,
        // so containsKey below never sees null. A larger map passes, and its extra keys are
        // ignored.
        if (parameterMap == null || parameterMap.size() < parameterList.size()) {
            ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, "") + ServiceExceptionMessage.exception_map_inconsistent_length);
        }

        // Sized by the list, which the constructor checks against the parameter count, so every
        // index is filled or an exception has been thrown.
        Object[] paramObjectArray = new Object[parameterList.size()];
        for (ParameterBean parameterBean : parameterList) {
            String query = parameterBean.getQuery();
            Class<?> clazz = parameterBean.getClazz();
            int parameterIndex = parameterBean.getParameterIndex();

            if (parameterMap.containsKey(query)) {
                // A key present with a null value throws NullPointerException, so primitive
                // parameters never receive null.
                Object value = ServiceUtil.checkNotNull(parameterMap.get(query), ServiceUtil.getErrorMsg(methodPath, query) + ServiceExceptionMessage.exception_prameter_not_null);
                checkParameterType(query, clazz, value);
                paramObjectArray[parameterIndex] = value;
            } else {
                // Reached when the map is large enough but lacks this name.
                ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + ServiceExceptionMessage.exception_map_not_contains_key);
            }
        }
        return paramObjectArray;
    }

    /**
     * Primitive parameters demand the exact wrapper class, with no widening: an int parameter
     * given Long 5L throws even though the value fits. Other types accept any instance of a
     * subtype. Generic arguments are not checked, since only the raw class is compared.
     */
    private void checkParameterType(String query, Class<?> declarePatamType, Object inputValueRealType) {
        Class<?> inputRealType = inputValueRealType.getClass();
        if (declarePatamType.isPrimitive()) {
            if (declarePatamType == byte.class) {
                if (!Byte.class.equals(inputRealType)) {
                    ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + getTypeErrorMsg(declarePatamType, inputRealType));
                }
            } else if (declarePatamType == short.class) {
                if (!Short.class.equals(inputRealType)) {
                    ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + getTypeErrorMsg(declarePatamType, inputRealType));
                }
            } else if (declarePatamType == int.class) {
                if (!Integer.class.equals(inputRealType)) {
                    ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + getTypeErrorMsg(declarePatamType, inputRealType));
                }
            } else if (declarePatamType == long.class) {
                if (!Long.class.equals(inputRealType)) {
                    ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + getTypeErrorMsg(declarePatamType, inputRealType));
                }
            } else if (declarePatamType == float.class) {
                if (!Float.class.equals(inputRealType)) {
                    ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + getTypeErrorMsg(declarePatamType, inputRealType));
                }
            } else if (declarePatamType == double.class) {
                if (!Double.class.equals(inputRealType)) {
                    ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + getTypeErrorMsg(declarePatamType, inputRealType));
                }
            } else if (declarePatamType == char.class) {
                if (!Character.class.equals(inputRealType)) {
                    ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + getTypeErrorMsg(declarePatamType, inputRealType));
                }
            } else if (declarePatamType == boolean.class) {
                if (!Boolean.class.equals(inputRealType)) {
                    ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + getTypeErrorMsg(declarePatamType, inputRealType));
                }
            }
        } else {
            if (!declarePatamType.isAssignableFrom(inputRealType)) {
                ServiceUtil.printRuntimeException(ServiceUtil.getErrorMsg(methodPath, query) + getTypeErrorMsg(declarePatamType, inputRealType));
            }
        }
    }

    /**
     * Uses simple class names, e.g. int and Long.
     */
    private String getTypeErrorMsg(Class<?> declarePatamType, Class<?> inputRealType) {
        return "方法实际需要的类型为:" + ServiceUtil.getClassType(declarePatamType) + ",传递的类型却为:" + ServiceUtil.getClassType(inputRealType);
    }

    /**
     * Collects the service and paths. build must come last, because it looks up the Method from
     * the service and method value set before it.
     */
    static final class Builder<T, R> {
        private IModuleService service;
        private String methodPath;
        private String methodValue;
        private String servicePath;
        private Method method;

        public Builder setIModuleService(IModuleService service) {
            this.service = service;
            return this;
        }

        public Builder setMethodValue(String methodValue) {
            this.methodValue = methodValue;
            return this;
        }

        public Builder setMethodPath(String methodPath) {
            this.methodPath = methodPath;
            return this;
        }

        public Builder setServicePath(String servicePath) {
            this.servicePath = servicePath;
            return this;
        }

        public ServiceMethod build() {
            // Needs a non-null service, since the lookup calls service.getClass().
            method = generateMethod(service, methodValue);
            return new ServiceMethod(this);
        }


        private Method generateMethod(IModuleService service, String methodValue) {
            return getMethodByMethodValue(methodValue, service);
        }

        private Method getMethodByMethodValue(String methodValue, IModuleService service) {
            // getDeclaredMethods covers only methods declared on the service's own class, not
            // inherited ones. The first match in its unspecified order wins.
            Method[] methodArray = service.getClass().getDeclaredMethods();
            for (Method method : methodArray) {
                Annotation[] annotations = method.getDeclaredAnnotations();
                if (isMatchMethod(annotations, methodValue)) {
                    return method;
                }
            }
            return null;
        }

        private boolean isMatchMethod(Annotation[] annotations, String methodValue) {
            // Only the first entry of getDeclaredAnnotations is inspected, so a method whose
            // @ServiceMethod is not first there does not match.
            if (annotations.length > 0) {
                return isMatchAnnotation(annotations[0], methodValue);
            }
            return false;
        }

        private boolean isMatchAnnotation(Annotation annotation, String methodValue) {
            if (annotation instanceof com.solvaza.router.annotation.ServiceMethod) {
                // Exact, case-sensitive match on the annotation's value.
                return ((com.solvaza.router.annotation.ServiceMethod) annotation).value().equals(methodValue);
            }

            return false;
        }
    }
}
