/*
 * Response data of the v3 channel list, with getters only. It holds the channels, whether to bind
 * a card and the texts for that, whether SMS auth is needed, the first flag and a hint.
 */
package torderix.com.bwtonpay.api.entity;

import java.util.List;

/**
 * 支付渠道列表：渠道、是否需要去绑卡（及提示）、是否需要短信验证、首次使用与提示语
 */
public class ChannelListResult {
    /**
     * No default is set, so this stays null unless the response fills it, unlike
     * ParkPayListResponse's list.
     */
    private List<ExternalChannelInfo> externalChannel;
    private boolean goBind;
    private String goBindTip;
    private String goBindAlert;
    private boolean smsAuth;
    private boolean first;
    /**
     * Snake_case unlike its neighbours, so it pairs with the key user_hint.
     */
    private String user_hint;

    public List<ExternalChannelInfo> getExternalChannel() {
        return externalChannel;
    }

    public boolean isGoBind() {
        return goBind;
    }

    public String getGoBindTip() {
        return goBindTip;
    }

    public String getGoBindAlert() {
        return goBindAlert;
    }

    public boolean needSmsAuth() {
        return smsAuth;
    }

    public boolean isfirst() {
        return first;
    }

    public String getUser_hint() {
        return user_hint;
    }
}
