/*
 * A mutable data holder for one nullable last publish time, which defaults to null.
 */
package com.torderix.metro.skinlib.entity.request

data class FetchSkinThemesRequest(var last_publish_time: String? = null)
