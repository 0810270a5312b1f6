package com.torderix.metro.ridecode.core.annotation

/**
 * 描述：请求业务类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RequestType {
    /**
     * Codes are not contiguous, so add new types with unused numbers and leave existing values
     * unchanged.
     */
    companion object {
        const val COMMON = 0//通用
        const val SUBWAY = 1//地铁
        const val BUS = 2//公交
        const val BIKE = 3//骑行
        const val UNION_PAY = 10//银联
        const val TRAM = 12//有轨电车
    }
}
