/*
 * Order returned by createPayOrder: its id, channel, the payData string a channel needs to start
 * paying, and a message; getters only.
 */
package torderix.com.bwtonpay.api.entity;

/**
 * 支付订单：渠道拉起支付所需的 payData 与提示语
 */
public class OrderInfo {
    private String orderId;
    private int payChannel;
    private String payData;
    private String msg;

    public String getOrderId() {
        return orderId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public String getPayData() {
        return payData;
    }

    public String getMsg() {
        return msg;
    }

}
