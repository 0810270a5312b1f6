/*
 * Read-only bound-card entry filled from the response. Each getter returns its field as sent, and
 * a field missing from the response stays null or false.
 */
package com.torderix.metro.wallet.api.entity;

/**
 * 绑定的银行卡
 */
public class AccountListEntityResult {
    private String externalId;
    private String accountName;
    private String accountNo;
    private String accountTypeName;
    private String logoUrl;
    /**
     * This flag is boxed, so a missing value reads as null rather than 0; unboxing it needs a null
     * check first.
     */
    private Integer hasQuickPay;
    private boolean ableToUse;

    public String getExternalId() {
        return externalId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public Integer getHasQuickPay() {
        return hasQuickPay;
    }

    public boolean isAbleToUse() {
        return ableToUse;
    }

}
