/*
 * Carries one recommended payment option: its channel, bound card, bank and discount display
 * fields, plus nested signing and activity lists.
 */
package com.torderix.metro.ridecode.ui.entity.response

/**
 * All properties are nullable and default to null, so each may be absent.
 */
data class RecommendPayType(
    var activity_id: String? = null,
    var bind_card_id: String? = null,
    var discount_desc: String? = null,
    var logo_url: String? = null,
    var pay_channel: String? = null,
    var pay_channel_name_show: String? = null,
    var pay_type: String? = null,
    var bank_name: String? = null,
    var card_bin: String? = null,
    var sign_info_list: MutableList<SignInfo>? = null,
    var activity_info_list: MutableList<ActivityInfo>? = null
) {
}
