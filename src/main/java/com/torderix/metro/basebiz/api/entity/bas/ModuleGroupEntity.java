/*
 * Older, deprecated form of a page's menu data, parsed by Gson: update flag, last-publish time,
 * background color, gray flag and a list of ModuleGroupInfo groups. Its getters replace a missing
 * group list or publish time with defaults, so callers need no null check for those two.
 */
package com.torderix.metro.basebiz.api.entity.bas;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ModuleGroupEntity {

    /**
     * 是否需要更新1: 更新 0: 不更新 default: 需要更新
     * 当需要更新的时候，groups中有信息，不需要更新groups中没有信息
     */
    @SerializedName("need_update")
    private int needUpdate = 1;

    /**
     * 页面最新更新时间
     */
    @SerializedName("last_publish_time")
    private String lastPublishTime;

    /**
     * 组
     */
    @SerializedName("menu_groups")
    private List<ModuleGroupInfo> menuGroups;

    /**
     * 页面背景色 颜色分七位
     */
    @SerializedName("page_bg_color")
    private String pageBgColor;

    /**
     * 页面是否灰度 true: 灰度 false: 不灰
     */
    @SerializedName("gray")
    private Boolean gray;

    /**
     * Though private, Gson can still call it reflectively, which keeps needUpdate at its default
     * of 1 when the key is absent.
     */
    private ModuleGroupEntity() {
    }

    public ModuleGroupEntity(String lastPublishTime, List<ModuleGroupInfo> menuGroups) {
        this.lastPublishTime = lastPublishTime;
        this.menuGroups = menuGroups;
    }

    public List<ModuleGroupInfo> getMenuGroups() {
        // A null list gives a new empty list on each call, so items added to it are not kept.
        return menuGroups == null ? new ArrayList<>() : menuGroups;
    }

    public void setMenuGroups(List<ModuleGroupInfo> menuGroups) {
        this.menuGroups = menuGroups;
    }

    public String getLastPublishTime() {
        // An absent time becomes the string "0", not null.
        return lastPublishTime == null ? "0" : lastPublishTime;
    }

    public void setLastPublishTime(String lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
    }

    public boolean needUpdate() {
        return 1 == needUpdate;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getPageBgColor() {
        return pageBgColor;
    }

    public void setPageBgColor(String pageBgColor) {
        this.pageBgColor = pageBgColor;
    }

    public Boolean getGray() {
        return gray;
    }

    public void setGray(Boolean gray) {
        this.gray = gray;
    }
}
