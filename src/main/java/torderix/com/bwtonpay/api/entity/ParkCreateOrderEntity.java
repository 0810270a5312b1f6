/*
 * Parking order from createParkOrder; its id and fee are Strings, the same types toCreateParkPay
 * takes.
 */
package torderix.com.bwtonpay.api.entity;

/**
 * 停车订单
 */
public class ParkCreateOrderEntity {
    private String order_id;
    private String order_fee;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_fee() {
        return order_fee;
    }

}
