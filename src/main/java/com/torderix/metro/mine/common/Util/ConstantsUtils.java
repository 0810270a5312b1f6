/*
 * Holds the mine pages' domains and links, set from outside through setters. Most values live on
 * one lazily created instance, but the invite link and green-travel link are static fields that
 * need no instance. Values are read at call time, so setters may run in any order before the
 * getters are used.
 */
package com.torderix.metro.mine.common.Util;

/**
 * Domains and H5 links of the mine pages, filled from the app config by MainTabModule.
 */
public class ConstantsUtils {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ConstantsUtils instance;

    private static String inviteUrlLink;

    private static String greenTravelUrl;

    private boolean debug;

    private String apiDomain;

    private String apiServerPath;

    private String apiH5ServerPath;

    private String inviteUrl;

    private String mineBusinessDebugUrl;

    private String mineBusinessReleaseUrl;

    /**
     * Synchronized, so two threads that call it together still share a single instance.
     */
    public static synchronized ConstantsUtils getInstance() {
        if (instance == null) {
            instance = new ConstantsUtils();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    public void setApiServerPath(String apiServerPath) {
        this.apiServerPath = apiServerPath;
    }

    public void setApiH5ServerPath(String apiH5ServerPath) {
        this.apiH5ServerPath = apiH5ServerPath;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public void setMineBusinessDebugUrl(String mineBusinessDebugUrl) {
        this.mineBusinessDebugUrl = mineBusinessDebugUrl;
    }

    public void setMineBusinessReleaseUrl(String mineBusinessReleaseUrl) {
        this.mineBusinessReleaseUrl = mineBusinessReleaseUrl;
    }

    /**
     * Business (coupon) domain of the build in use: the debug one in debug builds.
     */
    public String getMineCouponUrl() {
        // With no setters called yet, debug is false and this returns the unset release URL, which
        // is null. After setDebug(true), it switches to the debug URL on the next call, with no
        // reload.
        return debug ? mineBusinessDebugUrl : mineBusinessReleaseUrl;
    }

    public static String getInviteUrlLink() {
        return inviteUrlLink;
    }

    /**
     * Static, so the value is shared by the whole process whether or not getInstance was called.
     */
    public static void setInviteUrlLink(String inviteUrlLink) {
        ConstantsUtils.inviteUrlLink = inviteUrlLink;
    }

    public static void setGreenTravelUrl(String greenTravelUrl) {
        ConstantsUtils.greenTravelUrl = greenTravelUrl;
    }
}
