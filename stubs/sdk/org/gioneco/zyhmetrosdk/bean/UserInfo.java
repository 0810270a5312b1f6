// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its UserInfo: the signed-in user and the pay accounts signed so far.
package org.gioneco.zyhmetrosdk.bean;

import java.util.ArrayList;

public class UserInfo {
    private String channelUserId;
    private String mobile;
    private String certName;
    private ArrayList<PayAccount> payAccountList = new ArrayList<>();

    public UserInfo(String channelUserId, String mobile, String certName) {
        this.channelUserId = channelUserId;
        this.mobile = mobile;
        this.certName = certName;
    }

    public String getChannelUserId() { return channelUserId; }
    public ArrayList<PayAccount> getPayAccountList() { return payAccountList; }
}
