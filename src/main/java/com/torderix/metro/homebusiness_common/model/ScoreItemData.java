/*
 * Builds one score entry from a ModuleItemVo, then fills its score text from an
 * AccountResponse.AccountDetailBean. getItemDataByItem chooses the unit by the item's utility code
 * and sets the placeholder "--" as the default score. setScoreByDetailBean later computes the
 * score by switching on the same code. The name and remark are read through to the wrapped item,
 * so itemVo must be non-null when they are called.
 */
package com.torderix.metro.homebusiness_common.model;

import android.text.TextUtils;

import com.torderix.business.model.AccountResponse;
import com.torderix.business.utils.ToolBox;

public class ScoreItemData {

    /**
     * Stays null until setScore or setScoreByDetailBean runs, while defaultScore holds the
     * placeholder.
     */
    private String score;
    /**
     * 单位
     */
    private String unit;
    /**
     * 是否登录
     */
    private boolean isLogin;
    /**
     * 默认数字
     */
    private String defaultScore;

    /**
     * Copied from the item when the entry is created. setScoreByDetailBean switches on this field,
     * while getRemark checks itemVo's own code, so the two can disagree after setUtilityCode or
     * setItemVo.
     */
    private String utilityCode;

    private ModuleItemVo itemVo;

    /**
     * isLogin starts false and score starts null. Nothing here checks itemVo for null.
     */
    public ScoreItemData(String unit, String defaultScore, ModuleItemVo itemVo, String utilityCode) {
        this.unit = unit;
        this.defaultScore = defaultScore;
        this.itemVo = itemVo;
        this.utilityCode = utilityCode;
    }

    public String getDefaultScore() {
        return defaultScore;
    }

    public void setDefaultScore(String defaultScore) {
        this.defaultScore = defaultScore;
    }

    /**
     * Throws NullPointerException when itemVo is null.
     */
    public String getName() {
        return itemVo.getItemName();
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The carbon code gets an empty remark because setScoreByDetailBean may place the item
     * description into the score for that code. Every other code returns the item description.
     */
    public String getRemark() {
        if ("MSX_MINE_CARBON_BALANCE".equals(itemVo.getUtilityCode())) {
            return "";
        }
        return itemVo.getItemDesc();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public ModuleItemVo getItemVo() {
        return itemVo;
    }

    public void setItemVo(ModuleItemVo itemVo) {
        this.itemVo = itemVo;
    }

    public String getUtilityCode() {
        return utilityCode;
    }

    public void setUtilityCode(String utilityCode) {
        this.utilityCode = utilityCode;
    }

    /**
     * Returns null for a null item and for any utility code other than the four listed. The item's
     * code must be non-null, because a switch on a null String throws NullPointerException.
     */
    public static ScoreItemData getItemDataByItem(ModuleItemVo itemVoBean) {
        if (itemVoBean == null) {
            return null;
        }
        ScoreItemData scoreItemData = null;
        String utilityCode = itemVoBean.getUtilityCode();
        switch (utilityCode) {
            case "MSX_MINE_PLAY_BALANCE":
            case "MSX_MINE_MONEY_BALANCE":
                // The play and money codes share the same unit and placeholder.
                scoreItemData = new ScoreItemData("元", "--", itemVoBean, utilityCode);
                break;
            case "MSX_MINE_TICKET_BALANCE":
                scoreItemData = new ScoreItemData("次", "--", itemVoBean, utilityCode);
                break;
            case "MSX_MINE_CARBON_BALANCE":
                scoreItemData = new ScoreItemData("", "--", itemVoBean, utilityCode);
                break;
        }

        return scoreItemData;
    }

    /**
     * A null bean leaves the current score untouched. For a code outside the four cases, score
     * stays null and setScore clears any earlier value, and a null utilityCode throws
     * NullPointerException in the switch.
     */
    public void setScoreByDetailBean(AccountResponse.AccountDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        String score = null;
        String utilityCode = getUtilityCode();
        switch (utilityCode) {
            case "MSX_MINE_PLAY_BALANCE":
                // Formats playBalance through ToolBox.percentFloatMinString with 100 and 2. A
                // result of exactly "0" is widened to "0.00".
                score = ToolBox.percentFloatMinString(detailBean.getPlayBalance(), 100, 2);
                if ("0".equals(score)) {
                    score = "0.00";
                }
                break;
            case "MSX_MINE_MONEY_BALANCE":
                score = "0.00";
                int balance = detailBean.getBalance();
                String remainCharge = detailBean.getRemainCharge();

                // Stays "0" when remainCharge is null or empty, or when parseInt rejects it. For
                // example, "abc" throws, its stack trace is printed, and the fallback later
                // becomes "0.00".
                String remainChargeRmb = "0";
                if (!TextUtils.isEmpty(remainCharge)) {
                    try {
                        remainChargeRmb = ToolBox.percentFloatMinString(Integer.parseInt(remainCharge), 100, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String balanceRmb = ToolBox.percentFloatMinString(balance, 100, 2);
                // Fall back to the remaining charge when there is no balance
                if (balance == 0) {
                    score = remainChargeRmb;
                } else {
                    score = balanceRmb;
                }

                // Whichever source was chosen, a bare "0" is shown as "0.00".
                if ("0".equals(score)) {
                    score = "0.00";
                }
                break;
            case "MSX_MINE_TICKET_BALANCE":
                // The remaining-card value is used as given, with no formatting. A null or empty
                // value becomes "0", with no decimal places.
                score = detailBean.getRemainCard();
                if (TextUtils.isEmpty(score)) {
                    score = "0";
                }
                break;
            case "MSX_MINE_CARBON_BALANCE":
                // When carbon is opened, the balance is converted to text by string concatenation.
                // Otherwise the item description fills the score.
                if (detailBean.isCarbonOpened()) {
                    score = detailBean.getCarbonBalance() + "";
                } else {
                    score = itemVo.getItemDesc();
                }
                break;
        }

        setScore(score);
    }

    @Override
    public String toString() {
        // utilityCode is left out, and itemVo prints through Object.toString. That shows the class
        // name and the overridden field-based hashCode in hex.
        return "ScoreItemData{" +
                "score='" + score + '\'' +
                ", unit='" + unit + '\'' +
                ", isLogin=" + isLogin +
                ", defaultScore='" + defaultScore + '\'' +
                ", itemV3=" + itemVo +
                '}';
    }
}
