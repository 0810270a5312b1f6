/*
 * Integer codes for push messages: one push type for QR payments, then the QR-consumption notice
 * types described beside each constant.
 */
package com.torderix.biz.ridecodesdk;

public class ApiConstants {
    //push message type
    public static final int PUSH_TYPE_QRPAY=7;
    //二维码消费
    public static final int CONSUME_QRCODE_PASSIVE_ADDITION = 10; //被扫信息补录
    public static final int CONSUME_QRCODE_PASSIVE_RESULT = 11; //被扫结果通知
    public static final int CONSUME_QRCODE_INITINAL_RESULT = 12; //初始化结果通知
    public static final int CONSUME_QRCODE_CANCEL = 13; //扫码取消
    public static final int CONSUME_QRCODE_REFUND = 14; //扫码退款通知
}
