package com.torderix.metro.ridecode.ui.entity

/**
 * Every field is required with no defaults; channel_product_name is Any, so callers must check its
 * runtime type.
 */
data class CustomerPayWay(
    val default_pay_way: Int,
    val account_center_detail: AccountCenterDetail,
    val channel_logo: String, //渠道图标
    val channel_product_code: String, //渠道产品代码
    val channel_product_name: Any, //渠道产品名称
    val pay_account_name: String, //支付账号名称
    val pay_account_no: String, //支付账号
    val pay_channel_code: String, //支付渠道代码
    val pay_channel_name: String, //支付渠道名称
    val pay_merchant_id: String, //商户号
    val pay_verify_type: Int, //1 免密 、 2 ：密码支付
    val priority: Int,
    val status: Int //0:无.1:已支付.2:拒绝支付
)
