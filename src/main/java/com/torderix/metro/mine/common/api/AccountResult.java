/*
 * Holds the reply to the account-info query as a list of accounts, each with an id, a type, a
 * balance and a default flag. Fields are read through getters.
 */
package com.torderix.metro.mine.common.api;

import java.util.List;

/**
 * Result of app/account/getAccountInfo: the user's accounts (type 1 metro balance, type 2 money),
 * balances in cents.
 */
public class AccountResult {

    /**
     * Null when the reply has no accounts field, so callers should check before iterating.
     */
    private List<Accounts> accounts;

    public List<Accounts> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Accounts> accounts) {
        this.accounts = accounts;
    }

    public static class Accounts {

        private String accountId;

        private int accountType;

        /**
         * A balance of 1250 reads as 12.50.
         */
        private int balance;

        /**
         * Marks the account the user has set as default among those in the list.
         */
        private boolean defaultAccount;

        public String getAccountId() {
            return accountId;
        }

        public int getAccountType() {
            return accountType;
        }

        public int getBalance() {
            return balance;
        }

        public boolean isDefaultAccount() {
            return defaultAccount;
        }
    }
}
