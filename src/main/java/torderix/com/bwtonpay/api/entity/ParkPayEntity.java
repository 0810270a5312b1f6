/*
 * Result of toCreateParkPay: a pay flow number and the payData string used to start the payment.
 */
package torderix.com.bwtonpay.api.entity;

/**
 * 停车缴费下单结果
 */
public class ParkPayEntity {
    private String pay_flow_no;
    private String payData;

    public String getPay_flow_no() {
        return pay_flow_no;
    }

    public String getPayData() {
        return payData;
    }

}
