/*
 * Groups agreement, bound-card, sign-bind and recommended pay-type data into one holder; each part
 * defaults to null.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class ChannelSequenceV2Entity(
        var agreenment_info_list: List<AgreenmentInfo>? = null,
        var bind_card_info_list: List<BindCardInfo>? = null,
        var channel_sign_bind_info: ChannelSignBindInfo? = null,
        var recommend_pay_type_list: List<RecommendPayType>? = null)
