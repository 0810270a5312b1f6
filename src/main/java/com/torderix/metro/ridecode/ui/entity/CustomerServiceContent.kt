package com.torderix.metro.ridecode.ui.entity

/**
 * 开通问题内容
 */
data class CustomerServiceContent(var content: String? = null, var phone: String? = null)
