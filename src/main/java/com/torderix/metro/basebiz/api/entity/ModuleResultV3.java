/*
 * Carries one page's menu configuration as Gson maps it from JSON: page code, update flag,
 * background color, gray flag, expiry and last-publish time strings, and a list of ModuleGroupV3
 * groups. The time strings are stored as received and turned into epoch milliseconds only when a
 * getter asks, through a private parser that answers 0 for empty or unparseable text. The expiry
 * is read with dashes between date parts and the last-publish time with slashes.
 */
package com.torderix.metro.basebiz.api.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

/**
 * 菜单栏实体
 */

public class ModuleResultV3 {

    /**
     * 页面编码
     */
    @SerializedName("page_code")
    private String pageCode;

    /**
     * 是否需要更新1: 更新 0: 不更新 default: 需要更新
     * 当需要更新的时候，groups中有信息，不需要更新groups中没有信息
     */
    @SerializedName("need_update")
    private int needUpdate = 1;

    /**
     * 页面失效时间
     */
    @SerializedName("expire_time")
    private String expireTime;


    /**
     * 页面背景色 颜色分七位
     */
    @SerializedName("page_bg_color")
    private String pageBgColor;

    /**
     * 页面是否灰度 true: 灰度 false: 不灰
     */
    private Boolean gray;

    /**
     * 页面最新更新时间
     */
    @SerializedName("last_publish_time")
    private String lastPublishTime;

    /**
     * 组
     */
    @SerializedName("menu_groups")
    private List<ModuleGroupV3> groups;

    public ModuleResultV3() {

    }

    public ModuleResultV3(List<ModuleGroupV3> groups) {
        this.groups = groups;
    }

    public @Nullable String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * True only when the flag is exactly 1. The field starts at 1 and Gson can use the public
     * no-argument constructor, so a response without need_update also reads as true; 0 or any
     * other number reads as false.
     */
    public boolean needUpdate() {
        return 1 == needUpdate;
    }

    public @Nullable int getNeedUpdate() {
        return needUpdate;
    }


    /**
     * 转化为时间戳
     *
     * @param time 时间
     */
    private static long dateToStamp(String time) {
        return dateToStamp(time, "yyyy/MM/dd HH:mm:ss");
    }

    /**
     * 转化为时间戳
     *
     * @param time   时间
     * @param format 格式
     */
    private static long dateToStamp(String time, String format) {
        // Empty or null text gives 0, the same value as a parse failure, so 0 means no usable
        // time.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        // A new formatter is made on each call and reads in the device's default time zone, so the
        // same string can give different milliseconds on devices set to different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * Uses the dash pattern, so an expiry sent with slashes parses to 0.
     */
    public Long getExpireTimeFormat() {
        return dateToStamp(expireTime, "yyyy-MM-dd HH:mm:ss");
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Despite its name, this returns parsed milliseconds using the slash pattern; the raw text
     * comes from getLastPublishTimeFormat.
     */
    public @Nullable Long getLastPublishTime() {
        return dateToStamp(lastPublishTime);
    }

    public @Nullable String getLastPublishTimeFormat() {
        return lastPublishTime;
    }

    public void setLastPublishTime(String lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
    }

    public @Nullable List<ModuleGroupV3> getGroups() {
        return groups;
    }

    public void setGroups(List<ModuleGroupV3> groups) {
        this.groups = groups;
    }

    public @Nullable String getPageBgColor() {
        return pageBgColor;
    }

    public void setPageBgColor(String pageBgColor) {
        this.pageBgColor = pageBgColor;
    }

    public @Nullable Boolean getGray() {
        return gray;
    }

    public void setGray(Boolean gray) {
        this.gray = gray;
    }

}
