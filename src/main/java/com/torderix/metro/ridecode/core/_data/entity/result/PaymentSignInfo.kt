package com.torderix.metro.ridecode.core._data.entity.result

/**
 * 是否签约 和业务类型
 */
class PaymentSignInfo (
    var service_id: String? = null,
    var sign : Boolean = false
)
