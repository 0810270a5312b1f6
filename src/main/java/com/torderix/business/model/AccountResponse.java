/*
 * Wraps one nested account detail object that holds balances, mileage and two opened flags. Two
 * getters turn raw integers into display strings through ToolBox.percentFloatString, and the rest
 * are plain accessors. The nested fields carry no SerializedName, so each field's name is its key.
 * Primitive fields read 0 or false until set, while the two String fields start null.
 */
package com.torderix.business.model;

import com.torderix.business.utils.ToolBox;

public class AccountResponse {

    private AccountDetailBean accountDetail;

    public AccountDetailBean getAccountDetail() {
        return accountDetail;
    }

    public void setAccountDetail(AccountDetailBean accountDetail) {
        this.accountDetail = accountDetail;
    }

    /**
     * Static nested, so it can be created without an outer AccountResponse instance.
     */
    public static class AccountDetailBean {


        /**
         * carbonBalance : 0
         * carbonOpened : false
         * totalMileage : 0
         * playBalance : 0
         * accountOpened : false
         * balance : 0
         * accountBalance : 0
         * remainCharge : 0
         * remainCard : 0
         */

        private int carbonBalance;

        private boolean carbonOpened;

        private int totalMileage;

        private int playBalance;

        private boolean accountOpened;

        private int balance;

        private int accountBalance;

        /**
         * These two are strings, unlike the other amounts, so no getter formats them.
         */
        private String remainCharge;

        private String remainCard;

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public String getRemainCharge() {
            return remainCharge;
        }

        public void setRemainCharge(String remainCharge) {
            this.remainCharge = remainCharge;
        }

        public String getRemainCard() {
            return remainCard;
        }

        public void setRemainCard(String remainCard) {
            this.remainCard = remainCard;
        }

        public int getCarbonBalance() {
            return carbonBalance;
        }

        public void setCarbonBalance(int carbonBalance) {
            this.carbonBalance = carbonBalance;
        }

        /**
         * Picks a unit by size, checking the largest threshold first. Below 1000 it prints the raw
         * number with m, so 850 gives 850m. From 1000 it passes 1000 and 2 to
         * ToolBox.percentFloatString and adds km, so 12345 takes that branch. From 10000000 it
         * passes 10000000 and adds 万km, so 12000000 takes that branch rather than the km one.
         */
        public String getTotalMileageDisplay() {
            if (totalMileage >= 10000000) {
                return ToolBox.percentFloatString(totalMileage, (float) 10000000, 2) + "万km";
            } else if (totalMileage >= 1000) {
                return ToolBox.percentFloatString(totalMileage, (float) 1000, 2) + "km";
            } else {
                return totalMileage + "m";
            }
        }

        public int getTotalMileage() {
            return totalMileage;
        }

        public void setTotalMileage(int totalMileage) {
            this.totalMileage = totalMileage;
        }

        /**
         * Formats through ToolBox.percentFloatString with 100 and 2. No other balance field here
         * has a display getter.
         */
        public String getPlayBalanceDisplay() {
            return ToolBox.percentFloatString(playBalance, (float) 100, 2);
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

        public boolean isAccountOpened() {
            return accountOpened;
        }

        public void setAccountOpened(boolean accountOpened) {
            this.accountOpened = accountOpened;
        }

        public int getAccountBalance() {
            return accountBalance;
        }

        public void setAccountBalance(int accountBalance) {
            this.accountBalance = accountBalance;
        }
    }
}
