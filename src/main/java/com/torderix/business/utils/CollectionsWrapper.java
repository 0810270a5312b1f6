/*
 * Static helper that treats a null collection the same as an empty one.
 */
package com.torderix.business.utils;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class CollectionsWrapper {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
