/*
 * One channel offered for payment: its id and name, an int channel type, a logo and hint, and
 * flags for whether it can pay now and whether it must be authorised first.
 */
package torderix.com.bwtonpay.api.entity;

/**
 * 可用支付渠道
 */
public class ExternalChannelInfo {
    private String id;
    private String name;
    private int payChannelType;
    private String logo;
    private boolean canPay;
    private boolean needAuth;
    private String hint;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPayChannelType() {
        return payChannelType;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public String getHint() {
        return hint;
    }

}
