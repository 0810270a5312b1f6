/*
 * Result of sending a payment SMS code: only the pay flow number.
 */
package torderix.com.bwtonpay.api.entity;

/**
 * 短信验证码发送结果（支付流水号）
 */
public class MsgCodeResult {
    private String payFlowNo;

    public String getPayFlowNo() {
        return payFlowNo;
    }

}
