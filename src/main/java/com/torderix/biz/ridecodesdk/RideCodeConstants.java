/*
 * Holds the string constants shared by the ride code module: service ids, module codes, server
 * error codes, page route names, deep links, and the SDK's own result codes. Most are final. The
 * route names, the trip URL and the bus router are plain static fields that setters or other code
 * can change while the app runs.
 */
package com.torderix.biz.ridecodesdk;

import android.text.TextUtils;

/**
 * Description: 定义常量参数
 */
public class RideCodeConstants {
    /**
     * preValidate sends the metro or bus id, chosen by RideCodeManager.ismMetro.
     */
    public static final String ID_METRO_SERVICE_ID = "01";//乘车服务id
    public static final String ID_BUS_SERVICE_ID = "02";//乘车服务id
    public static final String ID_BIKE_SERVICE_ID = "03";

    public static final String CODE_SERVICE_ID = "serviceid";//乘车码的serviceid
    public static final String CODE_IS_QRCODE = "CODE_IS_QRCODE";//是否是二维码

    public static final String MODULE_CODE_METER = "30000000403";
    public static final String MODULE_CODE_MONEY = "30000000203";
    public static final String MODULE_CODE_PAY_ORDER = "10000010603";

    public static final String KEY_MENU_PAGE_URL = "KEY_MENU_PAGE_URL";

    /**
     * ERR_CODE_NOT_PAY and ERR_CODE_UNPAY_LIMIT hold the same string, so a comparison against one
     * also matches the other.
     */
    public static final String ERR_CODE_NOT_PAY = "1103";//未支付
    public static final String ERR_CODE_NO_PAY_WAY = "1188";//无支付方式
    public static final String ERR_CODE_NOTENOUGH_PAY_WAY = "1118";//支付方式不足
    public static final String ERR_CODE_UNPAY_LIMIT = "1103";//已超最大未扣款行程数

    public static final String ERR_CODE_NO_BALANCE = "1102";//公交卡无余额
    public static final String ERR_CODE_SERVER_ERR = "1101";//服务器错误 解锁密码错误
    /**
     * registerUser and registerUserV2 report this code when the failure is not an ApiException.
     */
    public static final String ERR_CODE_SYSTEM_ERR = "9999";//未知错误
    public static final String ERR_CODE_BIZ_NOT_FOUND = "0006";
    public static final String ERR_CODE_BIZ_SYSTEM_ERR = "0010";// 系统繁忙，请稍后重试
    public static final String ERR_CODE_NEED_RECHARGE = "1111";//需要充值
    public static final String ERR_CODE_NEED_ADD_BANKCARD = "1110";//未绑卡
    public static final String ERR_CODE_TRIP_LIMIT = "1113";//超过支付额度
    public static final String ERR_CODE_TRIP_NOT_CLOSE = "1104";//处于行程未闭合/进站时长异常
    public static final String ERR_CODE_NEED_RECHARGE_CARD = "1112";//公交卡未充值


    /**
     * Not final, unlike URL_SET_PAY_WAY below, so any code can reassign it; the same holds for the
     * route names and URL_MY_TRIP further down.
     */
    public static String ROUTE_PAY_SEQUENCE = "BWTPaySequencePage";//扣款详情页
    public static final String URL_SET_PAY_WAY = "BWTPaymentManagement";//设置支付方式
    public static final String URL_PAY_ORDER = "msx://m.transit.example/wallet/payorder";//补款
    public static final String URL_CHARGE_MONEY = "msx://m.transit.example/rn?bundlename=account&pagename=indexnc";//账户充值
    public static final String URL_CHARGE_METER = "msx://m.transit.example/wallet/cardmeal";//套餐充值
    public static final String URL_ADD_BANK_CARD = "msx://m.transit.example/authid/addcard";//绑定银行卡
    public static final String URL_REAL_NAME = "msx://m.transit.example/authid/4e";//实名
    public static final String URL_WEBVIEW = "msx://m.transit.example/webview/ui";

    public static String ROUTE_EASY_TRIP_SDK_PAGE = "BWTEXSDKPage";//乘车码SDK页
    public static String URL_MY_TRIP = "https://api.transit.example/api_h5/msx-v2/msxH5Base/#/AppTravelRecordNew";

    public static String URL_RIDE_METRO = "BWTQRCodePage";//乘车码页面
    public static String URL_RIDE_BUS = "BWTBusQRCodePage";
    public static String BUS_ROUTER = "BWTBusPage";//公交码页面

    /**
     * Keeps the current URL_MY_TRIP when the argument is null or empty, since TextUtils.isEmpty is
     * true for both; any other string replaces it.
     */
    public static void setMyTripUrl(String myTripUrl) {
        if (!TextUtils.isEmpty(myTripUrl))
            URL_MY_TRIP = myTripUrl;
    }

    public static String getBusRouter() {
        return BUS_ROUTER;
    }

    /**
     * Stores any value, null included. Unlike setMyTripUrl there is no empty check, and
     * getBusRouter returns whatever was set last.
     */
    public static void setBusRouter(String busRouter) {
        BUS_ROUTER = busRouter;
    }

    /**
     * The SDK's own five-digit result codes, grouped by leading digit as their comments show: 1
     * for general and auth errors, 2 for code creation, 3 for the city list, 4 for rules and
     * network, 5 for clock calibration. NET_ERROR and NET_NO_CONNENT are both described as network
     * errors but have different values.
     */
    public static class RIDE_SDK_ERR_CODE {
        public static final String SUCCESS = "10000";    //成功
        public static final String NET_ERROR = "10001";    //网络异常
        public static final String SERVER_ERROR = "10002";    //服务器错误
        public static final String ILLEGAL_REQUEST = "10003";    //非法请求
        public static final String PARAMETER_ERROR = "10004";   //参数错误
        public static final String INIT_FAIL = "10005"; //sdk初始化失败
        public static final String SDKAUTH_FAIL = "10006"; //sdkauth接口出错
        public static final String USER_NOT_FOUND = "10007"; //user用户未找到
        public static final String CREATE_OFFLINECODE_FAIL = "20001";    //二维码生成出错
        public static final String GET_CITYS_FAIL = "30001";    //获取城市列表出错
        public static final String RULE_FAIL = "40001";    //规则拒绝
        public static final String NET_NO_CONNENT = "40002";    //网络异常
        public static final String CLOCK_FAIL = "50001";    //网络校准时间出错

    }
}
