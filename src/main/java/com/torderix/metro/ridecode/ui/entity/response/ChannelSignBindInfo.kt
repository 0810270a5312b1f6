/*
 * Describes one pay channel's names, logos, bank and card bin, plus its sign and activity lists;
 * all ten properties are nullable and default to null.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class ChannelSignBindInfo(
        var bank_name: String? = null,
        var channel_logo_url: String? = null,
        var discount_desc: String? = null,
        var logo_url: String? = null,
        var pay_channel_name_show: String? = null,
        var sign_info_list: List<SignInfo>? = null,
        var pay_channel: String? = null,
        var activity_info_list: List<ActivityInfo>? = null,
        var pay_type: String? = null,
        var card_bin: String? = null
)
