// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its ConnectivityPayMethod: offered pay methods (Alipay, and WeChat when the config
// names a WeChat app id), the sign parameters for the pay app (the agreement is signed in that app, which is not
// on this host: no account is signed here), default method and unsigning.
package org.gioneco.zyhmetrosdk.lib;

import android.text.TextUtils;

import org.gioneco.zyhmetrosdk.bean.Contract;
import org.gioneco.zyhmetrosdk.bean.ContractRep;
import org.gioneco.zyhmetrosdk.bean.PayAccount;
import org.gioneco.zyhmetrosdk.bean.UserInfo;
import org.gioneco.zyhmetrosdk.lib.listener.ConnectivityListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConnectivityPayMethod {
    public static final int CODE_NOT_SIGNED = 2001;
    private static final ConnectivityPayMethod INSTANCE = new ConnectivityPayMethod();

    public static ConnectivityPayMethod getInstance() {
        return INSTANCE;
    }

    public void fetchAvailablePayMethod(ConnectivityListener<ContractRep> listener) {
        if (ConnectivityLib.getInstance().loginUser() == null) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_NOT_LOGIN, "用户未登录", null);
            return;
        }
        ContractRep rep = new ContractRep();
        rep.getContractList().add(new Contract("ALIPAY", "支付宝"));
        if (!TextUtils.isEmpty(ConnectivityLib.getInstance().config().getWechatId())) {
            rep.getContractList().add(new Contract("WECHAT", "微信"));
        }
        ConnectivityLib.finish(listener, 0, null, rep);
    }

    public void fetchSignParamWithPayMethod(String payMethod, String payMethodName,
                                            ConnectivityListener<Map<String, String>> listener) {
        UserInfo user = ConnectivityLib.getInstance().loginUser();
        if (user == null) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_NOT_LOGIN, "用户未登录", null);
            return;
        }
        if (TextUtils.isEmpty(payMethod)) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_PARAM, "参数错误", null);
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("payMethod", payMethod);
        param.put("payMethodName", payMethodName);
        param.put("channelUserId", user.getChannelUserId());
        param.put("appId", ConnectivityLib.getInstance().config().getAppId());
        ConnectivityLib.finish(listener, 0, null, param);
    }

    public void toggleDefaultPayMethod(String payMethod, ConnectivityListener<UserInfo> listener) {
        UserInfo user = ConnectivityLib.getInstance().loginUser();
        if (user == null) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_NOT_LOGIN, "用户未登录", null);
            return;
        }
        if (find(user, payMethod) == null) {
            ConnectivityLib.finish(listener, CODE_NOT_SIGNED, "未签约该支付方式", null);
            return;
        }
        for (PayAccount account : user.getPayAccountList()) {
            account.setActive(account.getPayMethod().equals(payMethod));
        }
        ConnectivityLib.finish(listener, 0, null, user);
    }

    public void unSignPayMethod(String payMethod, ConnectivityListener<UserInfo> listener) {
        UserInfo user = ConnectivityLib.getInstance().loginUser();
        if (user == null) {
            ConnectivityLib.finish(listener, ConnectivityLib.CODE_NOT_LOGIN, "用户未登录", null);
            return;
        }
        boolean removed = false;
        for (Iterator<PayAccount> it = user.getPayAccountList().iterator(); it.hasNext(); ) {
            if (it.next().getPayMethod().equals(payMethod)) {
                it.remove();
                removed = true;
            }
        }
        if (!removed) {
            ConnectivityLib.finish(listener, CODE_NOT_SIGNED, "未签约该支付方式", null);
            return;
        }
        ConnectivityLib.finish(listener, 0, null, user);
    }

    private static PayAccount find(UserInfo user, String payMethod) {
        for (PayAccount account : user.getPayAccountList()) {
            if (account.getPayMethod().equals(payMethod)) {
                return account;
            }
        }
        return null;
    }
}
