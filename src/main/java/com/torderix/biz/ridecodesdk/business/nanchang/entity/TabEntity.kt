/*
 * Unlike the data classes here, a mutable class: each field defaults to null, and equality is by
 * reference.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

class TabEntity(
    var tabName: String? = null,
    var tabSelectedIconUrl: String? = null,
    var tabUnSelectedIconUrl: String? = null,
    var menuPageUrl: String? = null,
    var trackingEvent: String? = null,
    var routerUrl: String? = null
)
