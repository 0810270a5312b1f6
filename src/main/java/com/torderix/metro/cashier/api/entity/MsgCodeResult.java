/*
 * Carries the smsFlowNo that orderCreateOrPay later accepts.
 */
package com.torderix.metro.cashier.api.entity;

/**
 * 短信验证码发送结果
 */
public class MsgCodeResult {
    private String smsFlowNo;

    public String getSmsFlowNo() {
        return smsFlowNo;
    }

}
