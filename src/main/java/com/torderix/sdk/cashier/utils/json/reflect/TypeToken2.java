/*
 * Captures a generic type at construction by reading the type argument of the anonymous subclass's
 * generic superclass, which keeps the type information that erasure would otherwise lose.
 */
package com.torderix.sdk.cashier.utils.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: {@code new TypeToken2<Map<String, String>>() {}.getType()}.
 */
public abstract class TypeToken2<T> {
    private final Type mType;

    protected TypeToken2() {
        Type superclass = getClass().getGenericSuperclass();
        // A raw subclass such as new TypeToken2() {} has a plain Class as its superclass and fails
        // here.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("TypeToken2 needs a type argument");
        }
        mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return mType;
    }
}
