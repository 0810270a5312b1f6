/*
 * Collects the SDK's string constants in one singleton object: the local config file name,
 * code-source keys, business types, page names and H5 URIs, service ids, ride API and risk-control
 * error codes, function codes and module codes. Values are plain strings, so they match only by
 * exact, case-sensitive equality. Most are const and inlined at compile time. The page names from
 * URL_RIDE_MULTI_TAB to URL_SU_TRAIN_TICKET are var properties on the shared object and can be
 * reassigned at runtime.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.entity

/**
 * A property name can repeat across nested groups with different values, so always name the group:
 * RideApiErrCode.ERR_CODE_TRIP_LIMIT is 1113, while RiskErrorCode.ERR_CODE_TRIP_LIMIT is
 * RISK_10052.
 */
object Constants {
    /**
     * 本地配置URL的json文件名
     */
    const val RIDE_CODE_ASSERT_FILE_NAME = "bwtconfig.json"

    /**
     * 从JS来码
     */
    const val CODE_FROM_JS = "js"
    const val CODE_FROM_NATIVE = "native"
    const val CODE_FROM_KEY = "codefrom"
    const val CODE_SERVICE_ID = "serviceid"

    /**
     * 业务类型
     */
    object BusinessType {
        /**
         * 码业务
         */
        const val RIDE_CODE = "1"

        /**
         * 轻出业务
         */
        const val EASY_TRIP = "2"

        /**
         * 员工码业务
         */
        const val STAFF_RIDE_CODE = "8"
    }

    /**
     * Internal, so only code in the same module can read this cached QR code image file name.
     */
    internal const val CACHE_QR_CODE_FILE_NAME = "qr_code.jpg"

    /**
     * This and the following page names up to URL_SU_TRAIN_TICKET are var. One assignment changes
     * the value for every reader of the shared object until it is assigned again, so the default
     * is only seen before any reassignment.
     */
    var URL_RIDE_MULTI_TAB = "BWTMultiTabRideCodePage"//多tab乘车码

    var URL_RIDE_METRO = "BWTQRCodePage"//地铁

    var URL_RIDE_BIKE = "BWTBikeQRCodePage"//单车

    var URL_MY_TRIP = "BWTTravelListPage"//历史行程

    var URL_RIDE_MENU_PAGE = "BwtRideCodeMenuPage"//乘车码菜单页

    var URL_RIDE_CARING_MULTI_TAB = "BWTCaringMultiTabRideCodePage"//多tab爱心码

    var URL_RIDE_CARING_METRO = "BWTCaringQRCodePage"//地铁爱心码

    var URL_RIDE_CARING_BIKE = "BWTCaringBikeQRCodePage"//单车爱心码

    var URL_RIDE_BIKE_WUXI = "BWTBicyclePage"//无锡单车

    var URL_SU_HEALTH_CODE = "BWTSZHealthyCodePage"//绿码凭证

    var URL_SU_TRAIN_TICKET = "BWTTrainTicketPage"//车票

    /**
     * From here on the page names are const, so their values are copied into calling code at
     * compile time, and changing one here needs those callers rebuilt.
     */
    const val URL_PRIVACY_PAGE = "BWTH5Privacy"

    const val URL_RIDE_CODE_PROTOCOL_PAGE = "BWTRideCodeProtocolPage"

    const val URL_USER_PROTOCOL_PAGE = "BWTUserProtocolPage"//码上公交用户协议

    const val URL_REPAYMENT = "BWTRepaymentPage"//我的待还


    const val URL_PAY_ORDER = "BWTPaySequencePage"//乘车码支付顺序页面

    const val URL_FACE_VERIFICATION = "BWTFaceVerifyPage"//人脸绑卡

    /**
     * Unlike the bare page names around them, this entry and the next three are full URIs with the
     * msx scheme, a host and a path.
     */
    const val URL_REAL_NAME = "msx://m.torderix.com/authid/4e"//实名页面

    const val URL_CHARGE_METER = "msx://m.torderix.com/wallet/cardmeal"//计次充值H5页面

    const val URL_CHARGE_MONEY = "msx://m.torderix.com/wallet/moneymeal"//充值H5页面

    const val URL_ADD_BANK_CARD = "msx://m.torderix.com/authid/addcard" //添加银行卡页面

    const val URL_REMIND_LIST = "BWTRemindListPage"//智能提醒H5页面

    const val URL_REMIND_SETTING = "BWTRemindSettingPage" //智能提醒H5设置页面

    const val URL_METRO_MAP = "BWTMetroMap" //查看线路

    const val URL_PAY_WAY_MANAGE = "BWTPaymentManagement"


    /**
     * Service ids are two-character strings with a leading zero where needed, such as 01 for
     * metro, so parsing them as numbers would lose the padding; TRAM steps outside the 00 to 03
     * run with 12.
     */
    object ServiceId {
        /**
         * 公共
         */
        const val COMMON = "00"

        /**
         * 公交
         */
        const val BUS = "02"

        /**
         * 地铁
         */
        const val METRO = "01"

        /**
         * 单车
         */
        const val BIKE = "03"

        /**
         * 有轨电车
         */
        const val TRAM = "12"
    }

    /**
     * Ride API codes are four-digit strings, some with leading zeros such as 0005 and 0010, and
     * they must stay strings to keep those zeros.
     */
    object RideApiErrCode {
        /**
         * Same value as ERR_CODE_NOT_PAY, so a check against either name matches the code 1103
         * alike.
         */
        const val ERR_CODE_1103 = "1103"

        /**
         * 系统错误
         */
        const val ERR_CODE_SYSTEM_ERR = "9999"

        /**
         * 后台系统错误
         */
        const val ERR_CODE_SERVER_ERR = "1101"

        /**
         * 行程未支付
         */
        const val ERR_CODE_NOT_PAY = "1103"

        /**
         * 余额不足
         */
        const val ERR_CODE_NO_BALANCE = "1102"

        /**
         * 行程未结束
         */
        const val ERR_CODE_TRIP_NOT_CLOSE = "1104"

        const val ERR_CODE_NEED_ADD_BANKCARD = "1110"

        /**
         * 需要充值
         */
        const val ERR_CODE_NEED_RECHARGE = "1111"

        /**
         * 需充值(充交通卡)
         */
        const val ERR_CODE_NEED_RECHARGE_CARD = "1112"

        /**
         * 限制错误码
         */
        const val ERR_CODE_TRIP_LIMIT = "1113"

        /**
         * 营收方未还款
         */
        const val ERR_CODE_YSF_NOT_REPAID = "2012"

        /**
         * 无默认支付方式
         */
        const val ERR_CODE_NO_DEFAULT_PAY_WAY = "1108"
        /**
         * 常州无默认支付方式
         */
        const val ERR_CODE_NO_DEFAULT_PAY_WAY_CHANGZHOU = "1188"


        /**
         * 认证失败
         */
        const val TOKEN_OVERDUE = "0005"

        //获取biz和biz.service失败 0006	biz不存在	业务服务接入配置错误	检查TransCode.biz是否正确
        const val ERR_CODE_BIZ_NOT_FOUND = "0006"

        //获取biz和biz.service失败 0007	biz.service不存在	业务服务接入配置错误	检查TransCode.biz,TransCode.service在配置中心是否存在
        const val ERR_CODE_BIZ_SERVICE_NOT_FOUND = "0007"

        //获取biz和biz.service失败 0010 系统错误	业务模块调用云控模块异常	查看业务模块日志信息
        const val ERR_CODE_BIZ_SYSTEM_ERR = "0010"

        //sdk自己的错误，不是各种定义在接口文档的错误码
        const val ERR_CODE_UNKNOWN = "1123"

        //无效的交通卡
        const val ERR_CODE_TICKET_INVALID = "1109"

        //无效的银行卡
        const val ERR_CODE_BANK_CARD_INVALID = "1116"

        //客运卡出行次数不足
        const val ERR_CODE_INSUFFICIENT_TRAVEL_TICKET_BALANCE = "1119"

        //获取无感支付码，签约状态无效
        const val ERR_CODE_SIGN_INVALID = "1117"

        //无可用支付方式
        const val ERR_CODE_NOTENOUGH_PAY_WAY = "1118"


    }

    //风控错误码
    object RiskErrorCode {

        //客服类行程总请：费用总请-银联 未支付
        const val ERROR_CODE_TRIP_UNION_PAY = "RISK_10071"

        //客服类行程总请：未结束
        const val ERROR_CODE_TRIP_UNPAY = "RISK_10067"

        //受限制:费用计算中
        const val ERROR_CODE_LIMITED = "RISK_10075"

        //营收方未还款
        const val ERROR_CODE_NOT_REPAID = "RISK_10086"

        /**
         * 每日出行限制
         */

        const val ERR_CODE_TRIP_LIMIT = "RISK_10052"

        /**
         * 余额支付 金额限制
         */
        const val ERR_CODE_BALANCE_LIMIT = "RISK_10054"

        /**
         * 金额限制
         */
        const val ERR_CODE_DIGITAL_LIMIT = "RISK_10057"

        /**
         * 交通卡次数金额限制
         */
        const val ERR_CODE_TICKET_LIMIT = "RISK_10058"

        /**
         * 未支付限制
         */
        const val ERR_CODE_UNPAY_LIMIT = "RISK_10051"
        /**
         * 支付方式的限制
         */
        const val ERR_CODE_PAYWAY_LIMIT = "RISK_10053"
        /**
         * 请求次数限制:
         */
        const val ERR_CODE_TIMES_LIMIT = "RISK_10055"

        /**
         * 后台服务错误
         */
        const val ERR_CODE_SERVER_ERR = "RISK_10050"

        /**
         * Every risk-control code here is RISK_ followed by five digits, so none can equal a
         * four-digit ride API code.
         */
        const val ERR_CODE_UNFINISHED_ORDER_EXIST = "RISK_10065"

        /**
         * 支付至商户渠道限制
         */
        const val ERR_CODE_CHANNEL_LIMIT = "RISK_10056"

        /**
         *  无有效的支付通道
         */
        const val ERR_CODE_NO_VALID_PAYMENT_LIMIT = "RISK_10063"
    }

    /**
     * Function codes all share the BWT_BIKE_ prefix, and CODE_BIKE_BORROW_RECORD holds a value
     * ending in RECORD_LIST, so search for them by value, not by property name.
     */
    object FunctionCode {
        const val CODE_BIKE_LOCATION = "BWT_BIKE_BICYCLE_LOCATION" //自行车位置

        const val CODE_BIKE_MY_WALLET = "BWT_BIKE_MY_WALLET" //我的钱包

        const val CODE_BIKE_BORROW_RECORD = "BWT_BIKE_RECORD_LIST" //借还单记录
    }

    /**
     * Module codes are eleven-digit numeric strings, such as 30000000203, which is above the Int
     * maximum of 2147483647, so parsing them would need Long.
     */
    const val MODULE_CODE_MONEY = "30000000203" //充值

    const val MODULE_CODE_METER = "30000000403"  //计次充值

    const val MODULE_CODE_PAY_ORDER = "10000010603"  //乘车码页面配置的模块码
}
