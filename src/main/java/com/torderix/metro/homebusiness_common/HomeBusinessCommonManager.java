/*
 * Holds process-wide home-module settings in a lazily created singleton, and wires up QR-code
 * scanning. Callers set the flags and may add scan rules with addRule before init. init then hands
 * these rules to the scan-code manager, or two built-in rules if none were added. It also
 * registers one callback that sends every matched code to navigationUrl, with the scanned URL
 * passed as the "url" string. Rules added after init are not registered. navigationUrl, however,
 * is read each time a code matches, so setScanRuleNavigation still takes effect after init.
 */
package com.torderix.metro.homebusiness_common;

import android.content.Context;

import com.torderix.metro.qrcode.BwtScanCodeManager;
import com.torderix.router.Router;

import java.util.HashMap;
import java.util.Map;

public class HomeBusinessCommonManager {

    private boolean canChangeCity = false;
    private boolean enableRefreshMineUserInfo = false;
    /**
     * Maps a rule name to its tag; adding the same rule name again replaces the earlier tag.
     */
    private Map<String, String> scanRule = new HashMap<>();
    //两码合一扫码后的页面匹配规则
    private String navigationUrl = "msx://m.torderix.com/hybird";
    private boolean toolBarEnableSearchBar = false;
    private MineUiParam mineUiParam = null;

    /**
     * Boxed Boolean, so the setter accepts null and the getter returns it unchanged.
     */
    private Boolean isToolBarLeftShowIcon = false;
    private boolean mineTopSettingShow = true;

    public static boolean isRefactor = false;

    private boolean isEnableUrgencyNotice = false;
    private boolean isEnableDelayNotice = false;

    /**
     * A static flag shared across the process and independent of the singleton's instance fields.
     */
    private static boolean isNewApi=false;
    public static void setNewApi(boolean isNewApi) {
        HomeBusinessCommonManager.isNewApi = isNewApi;
    }
    public static boolean isNewApi() {
        return isNewApi;
    }

    /**
     * The instance is created when getInstance first touches this holder class; JVM class
     * initialization makes that creation happen only once.
     */
    private static class HomeBusinessCommonManagerHolder {
        private static final HomeBusinessCommonManager sInstance = new HomeBusinessCommonManager();
    }

    private HomeBusinessCommonManager() {
    }

    public void init(Context context) {
        BwtScanCodeManager.getInstance().init(context);
        // Custom rules replace the two built-in rules entirely; the two sets are never combined.
        if (scanRule.size() == 0) {
            BwtScanCodeManager.getInstance().addRules("lexiang", "/pages/Cashier/c2bwid");
            BwtScanCodeManager.getInstance().addRules("lexiang2", "/pages/Cashier/c2bwt");
        } else {
            for (Map.Entry<String, String> entry : scanRule.entrySet()) {
                BwtScanCodeManager.getInstance().addRules(entry.getKey(), entry.getValue());
            }
        }
        // The callback ignores rule and symbol; only the scanned url is forwarded.
        BwtScanCodeManager.getInstance().registerRuleCallBack(new BwtScanCodeManager.MatchRuleCallback() {
            @Override
            public void onMatchCodeBack(String rule, String symbol, String url) {
                Router.getInstance().buildWithName(navigationUrl).withString("url", url).navigation();
            }
        });
    }


    /**
     * The rule becomes the map key and the tag its value; they reach addRules in that order during
     * init.
     */
    public void addRule(String rule, String tag) {
        scanRule.put(rule, tag);
    }

    public void setScanRuleNavigation(String url) {
        this.navigationUrl = url;
    }

    public boolean isCanChangeCity() {
        return canChangeCity;
    }

    public void setCanChangeCity(boolean b) {
        this.canChangeCity = b;
    }

    public void setEnableRefreshMineUserInfo(boolean enableRefreshMineUserInfo) {
        this.enableRefreshMineUserInfo = enableRefreshMineUserInfo;
    }

    public boolean isEnableRefreshMineUserInfo() {
        return enableRefreshMineUserInfo;
    }

    public void setToolbarEnableSearchBar(boolean toolbarEnableSearchBar) {
        this.toolBarEnableSearchBar = toolbarEnableSearchBar;
    }

    public boolean isToolbarEnableSearchBar() {
        return toolBarEnableSearchBar;
    }

    public boolean isEnableUrgencyNotice() {
        return isEnableUrgencyNotice;
    }

    public void setEnableUrgencyNotice(boolean isEnableUrgencyNotice) {
        this.isEnableUrgencyNotice = isEnableUrgencyNotice;
    }

    public boolean isEnableDelayNotice() {
        return isEnableDelayNotice;
    }

    public void setEnableDelayNotice(boolean isEnableDelayNotice) {
        this.isEnableDelayNotice = isEnableDelayNotice;
    }



    public static HomeBusinessCommonManager getInstance() {
        return HomeBusinessCommonManagerHolder.sInstance;
    }

    public boolean isMineTopSettingShow() {
        return mineTopSettingShow;
    }

    public void setMineTopSettingShow(boolean b) {
        mineTopSettingShow = b;
    }


    public Boolean getToolBarLeftShowIcon() {
        return isToolBarLeftShowIcon;
    }

    public void setToolBarLeftShowIcon(Boolean toolBarLeftShowIcon) {
        isToolBarLeftShowIcon = toolBarLeftShowIcon;
    }

    /**
     * Null until setMineUiParam is called.
     */
    public MineUiParam getMineUiParam() {
        return mineUiParam;
    }

    public void setMineUiParam(MineUiParam mineUiParam) {
        this.mineUiParam = mineUiParam;
    }

    /**
     * UI options for the "mine" page; the setter returns this so options can be chained after
     * construction.
     */
    public static class MineUiParam {

        /**
         * Defaults to true when no value is set.
         */
        private boolean enableAuthButton = true;

        public MineUiParam() {
        }

        public boolean isEnableAuthButton() {
            return enableAuthButton;
        }

        public MineUiParam setEnableAuthButton(boolean enableAuthButton) {
            this.enableAuthButton = enableAuthButton;
            return this;
        }
    }

}
