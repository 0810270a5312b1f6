/*
 * A mutable data holder for a nullable theme release code and release type.
 */
package com.torderix.metro.skinlib.entity.request

data class ChangeSkinThemesRequest(var theme_release_code: String?, var theme_release_type: String?)
