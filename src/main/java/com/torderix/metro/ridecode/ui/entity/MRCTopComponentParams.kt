/*
 * Nullable strings carrying a top component's title, link, icon, background, title colour and
 * tracking event.
 */
package com.torderix.metro.ridecode.ui.entity

data class MRCTopComponentParams(
    var title: String? = null,
    var jump_url: String? = null,
    var url_icon: String? = null,
    var url_background: String? = null,
    var color_title: String? = null,
    var trackingEvent: String? = null
)
