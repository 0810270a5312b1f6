/*
 * Wraps a single nullable result flag, which is null when unset.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class CheckAuthQualificationResponse(
    var result: Boolean? = null
)
