/*
 * Gson-mapped tab bar response whose getters stand in defaults for missing fields: an empty list
 * for tabbars, "0" for the publish time, and 1 for need_update.
 */
package com.torderix.metro.tabindicator.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab底bar菜单
 *
 */

public class TabbarsEntity {
    @SerializedName("tabbars")
    private List<TabbarItem> tabbars;
    @SerializedName("last_publish_time")
    private String lastPublishTime;
    @SerializedName("need_update")
    private int needUpdate = 1;

    /**
     * The empty list is new on each call and never stored, so adding to it changes nothing.
     */
    public List<TabbarItem> getMenuGroups() {
        if (tabbars == null) {
            return new ArrayList<>();
        }
        return tabbars;
    }

    public void setMenuGroups(List<TabbarItem> menuGroups) {
        this.tabbars = menuGroups;
    }

    public String getLastPublishTime() {
        if (lastPublishTime == null) {
            return "0";
        }
        return lastPublishTime;
    }

    public void setLastPublishTime(String lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
    }

    /**
     * Only exactly 1 counts as needing an update; a response without need_update keeps the initial
     * 1.
     */
    public boolean needUpdate() {
        return 1 == needUpdate;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

}
