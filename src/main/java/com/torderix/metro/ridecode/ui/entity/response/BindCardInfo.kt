/*
 * Describes one bound card with its bank, card details, logo, pay type and attached discount
 * activities, all nullable.
 */
package com.torderix.metro.ridecode.ui.entity.response

data class BindCardInfo(
        var activity_info_list: List<ActivityInfo>? = null,
        var bank_id: String? = null,
        var bank_name: String? = null,
        var bind_card_id: String? = null,
        var card_bin: String? = null,
        var card_no: String? = null,
        var card_type: String? = null,
        var has_set: String? = null,
        var logo_url: String? = null,
        var pay_type: String? = null
) {


    /**
     * 是否为默认支付方式
     */
    fun hasSet(): Boolean {
        // Only the exact string "1" counts as set; null, "0" or any other value gives false.
        return has_set == "1"
    }
}
