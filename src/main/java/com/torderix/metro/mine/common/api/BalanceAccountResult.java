/*
 * Holds the reply to the balance-account list query: each entry carries an id and a sub-type
 * string.
 */
package com.torderix.metro.mine.common.api;

import java.util.List;

/**
 * Result of app/account/getBalanceAccountList: the user's balance accounts.
 */
public class BalanceAccountResult {

    private List<Account> accounts;

    /**
     * Null when the reply lacks the field.
     */
    public List<Account> getAccounts() {
        return accounts;
    }

    public static class Account {

        private String accountId;

        private String accountSubType;

        public String getAccountId() {
            return accountId;
        }

        public String getAccountSubType() {
            return accountSubType;
        }
    }
}
