/*
 * Holds the shared string values for the ride-code screens: page route names, keys for intent
 * extras and bundles, service, business and city ids, and error codes. The nested objects group
 * these values by kind. Every value is compared as exact text. Most entries are constants, but the
 * route names declared with var are mutable global state, so every reader sees the last value
 * assigned to them.
 */
package com.torderix.metro.ridecode.ui

/**
 * Nested objects are reached through this one, for example Constants.RideApiErrCode.TOKEN_OVERDUE.
 */
object Constants {
    /**
     * This is a bare file name with no directory part, so the code that uses it supplies the
     * folder.
     */
    const val CACHE_QR_CODE_FILE_NAME = "qr_code.jpg"

    /**
     * This is also only a file name; nothing here says where the file is read from.
     */
    const val RIDE_CODE_ASSERT_FILE_NAME = "bwtconfig.json"
    /**
     * RideCodeActivity uses this one key three times: to read the intent extra, to save and
     * restore instance state, and to fill the BasicFragment's arguments bundle.
     */
    const val CODE_FROM_KEY = "codefrom"
    const val CODE_SERVICE_ID = "serviceid"

    /**
     * RideCodeActivity falls back to this value when the key is missing or empty, both in the
     * intent and in the saved state.
     */
    const val CODE_FROM_NATIVE = "native"

    /**
     * The other value that can arrive under CODE_FROM_KEY; RideCodeActivity does not branch on it
     * and only passes it on to its fragment.
     */
    const val CODE_FROM_JS = "js"

    /**
     * 乘车码UI配置URL
     */

    //我的行程
    var URL_MY_TRIP = "BWTTravelListPage"

    //出行码多票种跳转
    var URL_RIDE_MULTI_TAB = "BWTMultiTabRideCodePage"

    // 地铁乘车码跳转
    var URL_RIDE_METRO = "BWTQRCodePage"

    // 公交乘车码跳转
    var URL_RIDE_BUS = "BWTBusQRCodePage"

    //期颐公交乘车码跳转
    var URL_RIDE_CARING_BUS2 = "BWTCaringBusCodePage"

    //出行码菜单
    var URL_RIDE_MENU_PAGE = "BwtRideCodeMenuPage"

    // 骑行码跳转
    var URL_RIDE_BIKE = "BWTBikeQRCodePage"

    // 期颐出行码多票种跳转
    var URL_RIDE_CARING_MULTI_TAB = "BWTCaringMultiTabRideCodePage"

    // 期颐地铁乘车码跳转
    var URL_RIDE_CARING_METRO = "BWTCaringQRCodePage"

    // 期颐公交乘车码跳转
    var URL_RIDE_CARING_BUS = "BWTCaringBusQRCodePage"

    // 期颐骑行码跳转
    var URL_RIDE_CARING_BIKE = "BWTCaringBikeQRCodePage"

    //渝城码乘车码跳转
    val URL_RIDE_CQ_TERM_TICKET = "BWTTermTicketPage"

    //消费码跳转
    val URL_RIDE_CONSUMER_CODE = "BWTConsumerCodePage"
    //便捷出行
    val ROUTE_EASY_TRIP_SDK_PAGE = "BWTEXSDKPage"

    /**
     * 微单车乘车码URL
     */
    var URL_RIDE_BIKE_WUXI = "BWTBicyclePage"

    /**
     * 苏州健康码、火车票
     */
    var URL_SU_HEALTH_CODE = "BWTSZHealthyCodePage"
    /**
     * Like the other route names declared with var, this one can be reassigned at runtime, and
     * later reads see the new value; the routes declared with val or const cannot change.
     */
    var URL_SU_TRAIN_TICKET = "BWTTrainTicketPage"


    /**
     * 我的钱包URL
     */
    const val URL_PAY_WAY_MANAGE = "BWTPaymentManagement"

    /**
     * Unlike the route names around it, this value is just its own name.
     */
    const val UNION_PAY_TYPE = "UNION_PAY_TYPE"

    /**
     * 添加银行卡
     */
    const val URL_ADD_BANK_CARD = "msx://m.torderix.com/authid/addcard"

    /**
     * 充值余额跳转
     */
    const val URL_CHARGE_MONEY = "msx://m.torderix.com/wallet/moneymeal"

    /**
     * 充值次卡
     */
    const val URL_CHARGE_METER = "msx://m.torderix.com/wallet/cardmeal"

    /**
     * 地铁线路图
     */
    const val URL_METRO_MAP = "BWTMetroMap"

    /**
     * 充值支付方式
     */
    const val URL_PAY_ORDER = "BWTPaySequencePage"

    /**
     * 实名诚信提示
     */
    const val URL_REAL_NAME = "msx://m.torderix.com/authid/4e"


    /**
     * 旧的模块CODE
     */
    const val MODULE_CODE_MONEY = "30000000203"
    /**
     * Module codes are long digit strings kept as text, so compare them with equals and never
     * parse them as numbers.
     */
    const val MODULE_CODE_METER = "30000000403"
    const val MODULE_CODE_PAY_ORDER = "10000010603"

    /**
     * 用户协议页面
     */
    const val URL_USER_PROTOCOL_PAGE = "BWTUserProtocolPage"

    /**
     * 隐私页面
     */
    const val URL_PRIVACY_PAGE = "BWTH5Privacy"

    /**
     * 调用系统人脸识别
     */
    const val URL_FACE_VERIFICATION = "BWTFaceVerifyPage"

    /**
     * 骑行码协议页
     */
    const val URL_RIDE_CODE_PROTOCOL_PAGE = "BWTRideCodeProtocolPage"

    /**
     * 人脸识别 设置页
     */
    const val URL_FACE_SETTING = "BWTFaceSettingPage"

    /**
     * 出行列表页
     */
    const val URL_TRAVEL_LIST_PAGE = "BWTTravelListPage"

    /**
     * 欠费补缴
     */
    const val URL_REPAYMENT = "BWTRepaymentPage"

    /**
     * 挂失列表页
     */
    const val URL_REMIND_LIST = "BWTRemindListPage"
    /**
     * 挂失设置页
     */
    const val URL_REMIND_SETTING = "BWTRemindSettingPage"

    /**
     * 服务类型
     */
    object ServiceId {
        /** 公共码 */
        const val COMMON = "00"
        /** 地铁 */
        const val METRO = "01"
        /** 公交 */
        const val BUS = "02"
        /** 摩拜 */
        const val BIKE = "03"
        /**
         * Service ids are two-character strings, and they do not form a continuous range: the list
         * jumps from "03" to "12", so do not loop or compute over them as numbers.
         */
        const val TRAM = "12"
    }

    /**
     * Function codes are string keys; none of them is numeric.
     */
    object FunctionCode {
        //摩拜我的钱包码
        const val CODE_BIKE_MY_WALLET = "BWT_BIKE_MY_WALLET"
        //摩拜停车定位码
        const val CODE_BIKE_LOCATION = "BWT_BIKE_BICYCLE_LOCATION"
        //摩拜历史借车记录码
        const val CODE_BIKE_BORROW_RECORD = "BWT_BIKE_RECORD_LIST"
    }

    /**
     * Business types are single-digit strings ("2", "1", "8") that are not in declaration order;
     * match them by equality only.
     */
    object BusinessType {
        //便捷出行业务类型
        const val EASY_TRIP = "2"

        //出行码业务类型
        const val RIDE_CODE = "1"

        //员工出行码业务类型
        const val STAFF_RIDE_CODE = "8"

    }

    /**
     * These trip-apply codes are a separate group from RideApiErrCode, even though their values
     * can overlap with it.
     */
    object TripApplyErrorCode {
        /**
         * This value is the same string as RideApiErrCode.ERR_CODE_NEED_ADD_BANKCARD, so a
         * response carrying "1110" matches both names.
         */
        const val Err_CODE_NO_PAYWAY_NET = "1110"
        /**
         * This code has five digits, unlike the four-digit codes in RideApiErrCode.
         */
        const val Err_CODE_NO_PAYWAY = "80002"
    }

    /**
     * 乘车码接口错误码
     */
    object RideApiErrCode {

        /** token失效*/
        const val TOKEN_OVERDUE = "0005"

        /** 某个业务线的承载用户请求的业务方核心功能不可用 */
        const val ERR_CODE_BIZ_NOT_FOUND = "0006"

        /** 业务不在可用的请求范围内 */
        const val ERR_CODE_BIZ_SERVICE_NOT_FOUND = "0007"

        /** 短期内，承载当前用户请求的业务方不可用 */
        const val ERR_CODE_BIZ_SYSTEM_ERR = "0010"

        /** 未开通或服务端异常 */
        const val ERR_CODE_SERVER_ERR = "1101"

        /**无余额*/
        const val ERR_CODE_NO_BALANCE = "1102";

        /**未支付*/
        const val ERR_CODE_NOT_PAY = "1103";

        /**
         * This value is the same string as ERR_CODE_NOT_PAY, so either name matches the same
         * response.
         */
        const val ERR_CODE_1103 = "1103";

        /**未结算*/
        const val ERR_CODE_TRIP_NOT_CLOSE = "1104";

        /**无默认支付方式*/
        const val ERR_CODE_NO_DEFAULT_PAY_WAY = "1108";

        /**票卡过期*/
        const val ERR_CODE_TICKET_INVALID = "1109";

        /**无优选支付方式*/
        const val ERR_CODE_NEED_ADD_BANKCARD = "1110";

        /**余额不足*/
        const val ERR_CODE_NEED_RECHARGE = "1111";

        /**银行卡失效*/
        const val ERR_CODE_BANK_CARD_INVALID = "1116";

        /**次卡余额为空*/
        const val ERR_CODE_NEED_RECHARGE_CARD = "1112";

        /**签约过期*/
        const val ERR_CODE_SIGN_INVALID = "1117";

        /**乘车限制*/
        const val ERR_CODE_TRIP_LIMIT = "1113";

        /**不满足当前乘车码支付方式*/
        const val ERR_CODE_NOTENOUGH_PAY_WAY = "1118";

        /**乘车券余额不足*/
        const val ERR_CODE_INSUFFICIENT_TRAVEL_TICKET_BALANCE = "1119";

        /**未补缴*/
        const val ERR_CODE_YSF_NOT_REPAID = "2012";

        /**
         * 未能识别的系统异常
         */
        const val ERR_CODE_SYSTEM_ERR = "9999"

        /**
         * 1123:系统异常，请稍后重试!
         */
        const val ERR_CODE_UNKNOWN = "1123"

        /**
         * 常州 无默认支付
         * */
        const val ERR_CODE_NO_DEFAULT_PAY_WAY_CHANGZHOU = "1188"
    }

    /**
     * 风控有关错误码
     */
    object RiskErrorCode {
        /**
         * 风控服务器异常
         */
        const val ERR_CODE_SERVER_ERR = "RISK_10050"

        /**
         * 存在单笔金额超过限制的未结清乘车码
         */
        const val ERR_CODE_UNPAY_LIMIT = "RISK_10051"

        /**
         * 累计金额超过限制
         */
        const val ERR_CODE_TRIP_LIMIT = "RISK_10052"

        /**
         * 乘车时支付方式限制
         */
        const val ERR_CODE_PAYWAY_LIMIT = "RISK_10053"

        /**
         * 补缴余额超过限制
         */
        const val ERR_CODE_BALANCE_LIMIT = "RISK_10054"

        /**
         * 补缴次数超过限制
         */
        const val ERR_CODE_TIMES_LIMIT = "RISK_10055"

        /**
         * 渠道限制
         */
        const val ERR_CODE_CHANNEL_LIMIT = "RISK_10056"

        /**
         * 存在未支付订单
         */
        const val ERR_CODE_NO_VALID_PAYMENT_LIMIT = "RISK_10063"

        /**
         * 存在未支付订单
         */
        const val ERR_CODE_NO_VALID_PAYMENT_LIMIT2 = "RISK_10099"

        /**
         * 当前存在一笔未完结出行,不能购买车票
         */
        const val ERR_CODE_UNFINISHED_ORDER_EXIST = "RISK_10065"

        /**
         * 购票金额超过限制
         */
        const val ERR_CODE_TICKET_LIMIT = "RISK_10058"

        /**
         * 单笔支付限制
         */
        const val ERR_CODE_DIGITAL_LIMIT = "RISK_10057"

        /**
         * 数字票/券过期
         */
        const val ERR_CODE_DIGITAL_OUTDATE = "RISK_10096"

        /**
         * 存在多笔金额超过限制的未结清乘车码
         */
        const val ERR_CODE_UNPAY_LIMIT2 = "RISK_10100"

        /**
         * 乘车码存在未结清订单
         */
        const val ERROR_CODE_NOT_PAY = "RISK_10060"

        /**
         * 上笔乘车码未结清，不允许继续乘车（异步）
         */
        const val ERROR_CODE_NOT_REPAID = "RISK_10086"

        /**
         * 乘车码次数超过限制
         */
        const val ERROR_CODE_PAY_MORE_TIME = "RISK_10060"

        /**
         * 订单金额超过限制
         */
        const val ERROR_CODE_TRIP_UNION_PAY = "RISK_10071"

        /**
         * 存在过期未结清订单
         */
        const val ERROR_CODE_TRIP_UNPAY = "RISK_10067"

        /**
         * 风控 余额不足
         */
        const val ERROR_CODE_LIMITED = "RISK_10075"
    }

    /**
     * 城市ID
     */
    object CityId {
        /* 上海 */
        const val SHANGHAI = "3100"
        /* 苏州 */
        const val SUZHOU = "3205"
    }
}
