/*
 * Holds the account payload: getPointSendAndCarBen returns it whole, and getCarbonTotal returns
 * only its nested AccountDetailBean. The bean keeps raw numbers and turns them into display
 * strings with ToolBox.percentFloatString, appending a unit chosen by size.
 */
package com.torderix.metro.mine.suzhou.model;

import com.torderix.metro.tools.ToolBox;

public class AccountResponse {

    private AccountDetailBean accountDetail;

    public AccountDetailBean getAccountDetail() {
        return accountDetail;
    }

    public void setAccountDetail(AccountDetailBean accountDetail) {
        this.accountDetail = accountDetail;
    }

    public static class AccountDetailBean {
        /**
         * The two totals are kept as strings and returned as received, while the int fields get
         * display helpers.
         */
        private String carbonPointsTotal;
        private String pointsTotal;
        private int carbonBalance;
        private int totalMileage;
        private int playBalance;
        private boolean carbonOpened;
        private boolean carbonAccountOpened;

        public int getCarbonBalance() {
            return carbonBalance;
        }

        public String getCarbonPointsTotal() {
            return carbonPointsTotal;
        }

        public void setCarbonPointsTotal(String carbonPointsTotal) {
            this.carbonPointsTotal = carbonPointsTotal;
        }

        public String getPointsTotal() {
            return pointsTotal;
        }

        public void setPointsTotal(String pointsTotal) {
            this.pointsTotal = pointsTotal;
        }

        public void setCarbonBalance(int carbonBalance) {
            this.carbonBalance = carbonBalance;
        }

        /**
         * Picks the unit by thresholds on the metre count. 800 prints as 800米. 2500 is divided by
         * 1000 to two decimals and gets 公里. 10,000,000 or more is divided by 10,000,000 and gets
         * 万公里. Exactly 1000 already takes the 公里 branch.
         */
        public String getTotalMileageDisplay() {
            if (totalMileage >= 10000000) {
                return ToolBox.percentFloatString(totalMileage, 10000000f, 2) + "万公里";//保留两位小数
            } else if (totalMileage >= 1000) {
                return ToolBox.percentFloatString(totalMileage, 1000f, 2) + "公里";//保留两位小数
            } else {
                return totalMileage + "米";
            }
        }

        public int getTotalMileage() {
            return totalMileage;
        }

        public void setTotalMileage(int totalMileage) {
            this.totalMileage = totalMileage;
        }

        /**
         * Scales the stored integer by a divisor of 100 to two decimals, so 1234 gives 12.34; no
         * unit is appended.
         */
        public String getPlayBalanceDisplay() {
            return ToolBox.percentFloatString(playBalance, 100f, 2);
        }

        public int getPlayBalance() {
            return playBalance;
        }

        public void setPlayBalance(int playBalance) {
            this.playBalance = playBalance;
        }

        public boolean isCarbonOpened() {
            return carbonOpened;
        }

        public void setCarbonOpened(boolean carbonOpened) {
            this.carbonOpened = carbonOpened;
        }

        public boolean isCarbonAccountOpened() {
            return carbonAccountOpened;
        }

        public void setCarbonAccountOpened(boolean carbonAccountOpened) {
            this.carbonAccountOpened = carbonAccountOpened;
        }
    }
}
