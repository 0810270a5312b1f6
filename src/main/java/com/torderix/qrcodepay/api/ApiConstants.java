/*
 * Holds the shared string keys, server result codes, request type numbers and page and module
 * identifiers that the payment code compares against or sends. Everything is static and needs no
 * instance. Result codes are strings such as "0709", so callers compare them with equals, and
 * leading zeros are significant: "0709" does not equal "709". The two nested classes group page
 * route names and module codes apart from the flat constants.
 */
package com.torderix.qrcodepay.api;

public class ApiConstants {

    /**
     * These two keys are final, unlike the block below, so they cannot be reassigned at runtime.
     */
    public static final String EXTRA_KEY_PAY_STYLE = "key_pay_style";
    public static final String EXTRA_KEY_ACTION = "action";

    /**
     * From here to RESERVED the fields are static but not final, so any code in the process can
     * reassign them, and every later read sees the new value.
     */
    public static String ID_NO = "id_no";
    public static String PHONE = "phone";
    public static String WT_CIPHER_KEY = "YOUR_32_BYTE_CIPHER_KEY_HERE_000";
    public static String WT_LICENSE = "YOUR_WT_LICENSE";
    public static String WT_PUBLIC_KEY = "3081890281810092d9d8d04fb5f8ef9b8374f21690fd46fdbf49b40eeccdf416b4e2ac2044b0cfe3bd67eb4416b26fd18c9d3833770a526fd1ab66a83ed969af74238d6c900403fc498154ec74eaf420e7338675cad7f19332b4a56be4ff946b662a3c2d217efbe4dc646fb742b8c62bfe8e25fd5dc59e7540695fa8b9cd5bfd9f92dfad009d230203010001";
    public static String WT_ECC_KEY = "747b270d5aed3b532cb041d4ef2a7be05371506f60020b7a787a8a8efbff399a|29b8ccdbbda0d775d3399a08bd738a60b7a377b108b41329c94ad85001e0b0f8";
    /**
     * The first eleven alternatives match a six-digit run of consecutive ascending or descending
     * digits such as 345678 or 876543. The last, anchored alternative uses a backreference to
     * match a string made only of one repeated digit, such as 111111 or 22. Only that last
     * alternative carries anchors, so for the others, whether a run must fill the whole input
     * depends on whether the caller uses matches() or find().
     */
    public static String WT_REGEX = "012345|123456|234567|345678|456789|567890|987654|876543|765432|654321|543210|^(\\d)\\1+$";

    public static String RESULT_STATUS = "result_status";
    public static String RESULT_TITLE = "result_title";
    public static String RESULT_REMARK = "result_remark";
    public static String INITIATIVE_SCAN_TYPE_KEY = "scan_key";
    public static String RESERVED = "reserved";

    public static final int PUSH_TYPE_QRPAY = 7;

    /**
     * The result codes below are four-character strings and must be compared with equals, not
     * parsed to numbers, or the leading zeros are lost.
     */
    public static final String QRCODE_GET_FAILED = "0709"; //获取参数失败
    public static final String CARD_LACK_BALANCE = "0776"; //卡内金额不足
    public static final String QRCODE_FAILURE = "0726"; //获取二维码失败
    public static final String VERIFY_MSG_CODE_ERROR = "0105"; //验证码错误
    public static final String PAY_LINE = "payment"; //乘车状态
    public static final String PAY_LINE_STATUS = "qrpass";
    public static final String PAY_RESULT_UNKNOW = "0773";//请求扣款时延时5s以上

    public final static String QRPAY_API_VERSION = "v1.0.1";
    public final static String QRPAY_VERSION_NOSUPPORT = "0716"; //所选卡片接口版本与交通卡版本不同，提示客户此卡不支持
    public final static String PAY_TRANSFINITE = "0727"; //当前支付方式已超过当日累计使用限额
    public final static String TRADE_PAY_FAILED = "0707"; //扣款判断是否调用刷卡返回失败
    public final static String QRCODE_NOTSUPPORT = "0729"; //轨道线路不支持
    public final static String NO_PAY_WAY = "1302"; //出行方式：请选择支付方式
    public final static String QRPAY_UN_REALNAME_FOR_NC = "1303"; //NC卡使用一码付未进行实名认证
    public final static String UNOPEN_ACCOUNT = "0798"; // 没有开户
    public final static String UNOPEN_SERVICE = "0796"; // 没有开业务
    public final static String QRCODE_NO_PAY_PW = "0779";    // 已开户未设置支付密码
    public final static String QRCODE_NO_NOTICE = "0778";    // 没有通知
    public final static String UN_BIND_PAY_CARD = "0799";    // 未绑卡
    public final static String QRPAY_PASSWORD_NULL = "0239";// 扣款密码为空
    public final static String PAY_PW_ERROR = "0710";// 因输入密码错误,操作失败
    public final static String PASS_PER_DAY_ERROR = "0792";// 已达当日累计金额限额
    public final static String PW_ERROR = "0004";//密码错误
    public final static String QRPAY_PASSWORD_ABANDON = "0238"; //扣款密码已废弃,重新设置
    public static final String USER_AUTHENTICATION_INSUFFICIENT = "0700";//用户认证不足

    public static final String PAY_WAITING_RESULT = "0772";//等待刷卡结果
    public final static String ORDER_QUERY_FAIL = "0004"; //等待刷卡结果查询失败
    public final static String QRPAY_UN_BIND_FOR_NC = "1304"; //NC卡使用一码付未进行绑卡，需要跳转至H5绑卡页面进行绑卡操作
    /**
     * These request type numbers are ints, kept apart from the string result codes above, and run
     * consecutively from 10 to 14.
     */
    public static final int CONSUME_QRCODE_PASSIVE_ADDITION = 10; //被动二维码加骑乘
    public static final int CONSUME_QRCODE_PASSIVE_RESULT = 11;  //被动二维码扣款结果查询
    public static final int CONSUME_QRCODE_INITINAL_RESULT = 12;  //资源初始化结果查询
    public static final int CONSUME_QRCODE_CANCEL = 13; //一码通获取二维码后主动取消结果查询
    public static final int CONSUME_QRCODE_REFUND = 14; //退款结果查询
    public static final String NC_ROUTER_REALNAME = "BWTMoneyMainFromPayPage";//一码通实名认证跳转通道

    public static final String URL_H5_SYSSM = "BWTH5SYSSM";
    public static final String URL_H5_ZFXY = "BWTH5ZFMMSZXY";

    /**
     * 常量
     */
    public static final class PageUrl {
        /**
         * Route name used to open the payment management page.
         */
        public static final String PAY_MANAGER = "BWTPayManager";
    }

    /**
     * Module codes are eleven-digit strings and must stay strings, because parsing them to int
     * would overflow.
     */
    public static final class ModuleCode {
        public static final String AVOID_CLOSE_PAY = "20000030603";          //免密支付
        public static final String FORGET_PAY_PASSWORD = "20000040603";    //忘记密码
        public static final String CHANGE_PAY_PASSWORD = "20000050603";    //重置交易密码
    }
}
