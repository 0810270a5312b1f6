/*
 * Bundles channel info with its activity and sign lists, each nullable.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class Channel(
    var activity_info_list: List<ActivityInfo>? = null,
    var channel_info: ChannelInfo? = null,
    var sign_info_list: List<SignInfo>? = null
)
