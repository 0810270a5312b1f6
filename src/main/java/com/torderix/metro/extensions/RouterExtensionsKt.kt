/*
 * Builds router routes to HYBIRD or WEBKIT, with the target URL, form-encoded as UTF-8, as the url
 * query value; e.g. "a b?c=1" becomes url=a+b%3Fc%3D1.
 */
@file:JvmName("RouterExtensionsKt")

package com.torderix.metro.extensions

import com.torderix.router.Router
import com.torderix.router.entity.RouteInfo
import java.net.URLEncoder

fun Router.buildWithHybirdUrl(url: String): RouteInfo = buildWithUrl("${RouterCommonScheme.HYBIRD}?url=" + URLEncoder.encode(url, "utf-8"))

fun Router.buildWithWKUrk(url: String): RouteInfo = buildWithUrl("${RouterCommonScheme.WEBKIT}?url=" + URLEncoder.encode(url, "utf-8"))
