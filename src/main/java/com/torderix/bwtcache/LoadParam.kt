/*
 * Identifies one cache read by key, target type and module name.
 */
package com.torderix.bwtcache

import java.lang.reflect.Type

data class LoadParam(val key: String, val type: Type, val moduleName: String)
