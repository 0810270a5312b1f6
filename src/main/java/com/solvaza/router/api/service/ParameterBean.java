package com.solvaza.router.api.service;

import java.lang.reflect.Type;

/** One annotated argument of a service method: its position, key and declared type (the generic type is not kept). */
final class ParameterBean {
    private final int parameterIndex;
    private final String query;
    private final Class<?> clazz;

    ParameterBean(int parameterIndex, String query, Class<?> clazz, Type genericType) {
        this.parameterIndex = parameterIndex;
        this.query = query;
        this.clazz = clazz;
    }

    int getParameterIndex() {
        return parameterIndex;
    }

    String getQuery() {
        return query;
    }

    Class<?> getClazz() {
        return clazz;
    }
}
