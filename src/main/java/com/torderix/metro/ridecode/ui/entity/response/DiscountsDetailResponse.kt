/*
 * Mutable data holder for a month's discount status, with the current and next tier and their
 * counts.
 */
package com.torderix.metro.ridecode.ui.entity.response

/**
 * Every field but highDiscount has a default, so each construction must pass highDiscount, even as
 * null.
 */
data class DiscountsDetailResponse(
    var totalCount: Int = 0,//递增次数
    var promotionCount: Int = 0,//剩余活动优惠次数
    var currentDiscountDesc: String? = null,//优惠信息描述
    var discountMonth: String? = null,//优惠月份
    var nextDiscountDesc: String? = null,//升级优惠描述
    var currentDiscount: Int = 0,//当前优惠
    var nextDiscountNeedCount: Int = 0,//下一档位还需要递增的次数
    var nextDiscount: Int? = null,//下一档位
    var highDiscount: Boolean?//是否是最顶档优惠
) {


}
