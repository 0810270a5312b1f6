/*
 * Exposes the negated null-or-empty check as a property on nullable strings.
 */
package com.torderix.metro.ridecode.ui.utils

inline val String?.notNullOrEmpty: Boolean
    get() = !isNullOrEmpty()
