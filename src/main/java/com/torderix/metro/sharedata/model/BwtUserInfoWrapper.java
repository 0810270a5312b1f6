/*
 * Carries the encrypted profile string together with a version number. UserManager detects the
 * "version" field in the stored JSON to choose between this wrapped format and plain profile JSON.
 */
package com.torderix.metro.sharedata.model;

/**
 * Class Name : BwtUserInfoWrapper
 */
public class BwtUserInfoWrapper {
    /**
     * Defaults to 1 for both constructors, so a wrapper is never written without a version.
     */
    private int version = 1;
    private String userInfoStr;

    public BwtUserInfoWrapper() {
    }

    public BwtUserInfoWrapper(String userInfoStr) {
        this.userInfoStr = userInfoStr;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public String getUserInfoStr() {
        return userInfoStr;
    }

    public void setUserInfoStr(String userInfoStr) {
        this.userInfoStr = userInfoStr;
    }

    @Override
    public String toString() {
        return "BwtUserInfoWrapper{" +
                "version=" + version +
                ", userInfoStr='" + userInfoStr + '\'' +
                '}';
    }
}
