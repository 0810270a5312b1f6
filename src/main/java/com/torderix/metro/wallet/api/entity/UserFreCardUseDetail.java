/*
 * Holds one entry of the FreCard use-detail reply, every field kept as a string.
 */
package com.torderix.metro.wallet.api.entity;

public class UserFreCardUseDetail {
    public String createDate;
    public String expireDate;
    public String frequence;
    public String isUse;
    public String source;
}
