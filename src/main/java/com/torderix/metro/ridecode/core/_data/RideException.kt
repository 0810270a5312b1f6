/*
 * Builds the one exception type this ride code layer raises, so callers can branch on the
 * ErrorType category rather than parse message text. The companion factories fix the type and a
 * preset message for account, payment and network states. The API, SDK and HTTP factories pass
 * through whatever code, message and tag they receive. The msg value is handed to Exception only
 * at construction, so reassigning msg later leaves message unchanged.
 */
package com.torderix.metro.ridecode.core._data

/**
 * 请求的一些异常.
 * [errorType] 错误类型
 * [code] 错误码
 * [msg] 错误信息
 * [tag] 标识
 */
open class RideException constructor(
    var errorType: ErrorType? = null,
    var code: String? = null,
    var msg: String? = null,
    var tag: String? = null
) : Exception(msg) {
    /**
     * Each factory returns a new instance. Only the API, SDK and HTTP factories can set code; the
     * others leave it null.
     */
    companion object {
        // 未登录
        fun fetchLoginException() = RideException(ErrorType.NOT_LOGIN, msg = "未登录")

        // 未绑定手机
        fun fetchBindPhoneException() = RideException(ErrorType.NOT_BIND_PHONE, msg = "未绑定手机")

        // 未实名
        fun fetchRealNameException() = RideException(ErrorType.NOT_REAL_NAME, msg = "未实名")

        // 未开通
        fun fetchNotOpenException() = RideException(ErrorType.NOT_OPEN, msg = "未开通")

        // 未开通支付方式
        fun fetchNotOpenPayWayException() = RideException(ErrorType.NOT_OPEN_PAY_WAY, msg = "未开通支付方式")

        // 单码限制
        fun fetchSingleWayLimitException() = RideException(ErrorType.SINGLE_WAY_LIMIT, msg = "")
        /**
         * Both network factories carry a preset message and differ only in ErrorType, NONET versus
         * SHOW_DIALOG_TIP.
         */
        fun fetchNoNet() = RideException(ErrorType.NONET, msg = "请连接网络后再试")
        fun fetchNoNetTips() = RideException(ErrorType.SHOW_DIALOG_TIP, msg = "网络未连接，请重试")

        // 接口异常
        fun fetchApiException(code: String? = null, msg: String? = null, tag: String? = null) = RideException(ErrorType.API, code, msg, tag)

        // sdk异常
        fun fetchSdkException(code: String? = null, msg: String? = null, tag: String? = null) = RideException(ErrorType.SDK, code, msg, tag)
        fun createHttpException(code: String? = null, msg: String? = null, tag: String? = null) = RideException(ErrorType.HTTP, code, msg, tag)

        // 未知异常
        fun fetchUnknownException(msg: String? = null, tag: String? = null) = RideException(ErrorType.UNKNOWN, msg = msg, tag = tag)
    }

    /**
     * errorType defaults to null, so an instance built directly without one matches none of these
     * values.
     */
    enum class ErrorType {
        NOT_LOGIN,
        NOT_BIND_PHONE,
        NOT_REAL_NAME,
        NOT_OPEN,
        SINGLE_WAY_LIMIT,
        NONET,
        SHOW_DIALOG_TIP,
        NOT_OPEN_PAY_WAY,
        API,
        SDK,
        HTTP,
        UNKNOWN
    }
}
