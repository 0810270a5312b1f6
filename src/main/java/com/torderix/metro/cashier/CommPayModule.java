/*
 * Initialises the payment module from the shared module config. init sets the WeChat pay app id
 * and registers a "bwtpay"/"YGP" scan rule whose matches are logged and passed to
 * queryTicketOrder. It then derives the payment server from the configured domain and module path.
 */
package com.torderix.metro.cashier;

import android.content.Context;

import com.torderix.metro.logger.Logger;
import com.torderix.metro.qrcode.BwtScanCodeManager;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import java.util.Map;

public class CommPayModule {

    private Context mContext;

    public void init(Context mContext) {
        this.mContext = mContext;
        Map config = BwtAutoModuleRegister.getInstance().getConfig();
        PayConstants.setWeixinPayAppId((String)config.get("wxPayAppid"));
        BwtScanCodeManager.getInstance().init(mContext);
        BwtScanCodeManager.getInstance().addRules("bwtpay","YGP");
        BwtScanCodeManager.getInstance().registerRuleCallBack(new BwtScanCodeManager.MatchRuleCallback() {
            @Override
            public void onMatchCodeBack(String ruleName, String ruleCode, String ruleData) {
                // The callback may fire for other registered rules, so both name and code are
                // checked.
                if ("bwtpay".equals(ruleName) && ruleCode.equals("YGP")) {
                    Logger.w("demomain",ruleName+"---"+ruleCode+"---"+ruleData);
                    queryTicketOrder(ruleData);
                }
            }
        });
        // Only the exact string "true" selects the debug domain.
        String serverMethod = "true".equals(config.get("debug")) ? "apiDomainDebug" : "apiDomain";
        String server =  (String) config.get(serverMethod) + (String)config.get("apiServerModulePath");
        server = server.replace("https://", "").replace("http://", "").replace("https://", "");
        server= server.replace("api_v3/", "");
        PayConstants.setServer(server);
    }

    private void queryTicketOrder(String orderNumber){
    }
}
