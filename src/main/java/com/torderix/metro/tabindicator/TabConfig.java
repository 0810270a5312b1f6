/*
 * Plain data holder for one city's tab bar: a city id plus an ordered list of TabData, one per
 * tab. Each TabData holds the tab's switch and router names, its target route, its selected and
 * unselected icon and text color strings, its page open and exit tracking events, and whether it
 * is a big tab. Every method only gets or sets a field, so fields stay null, 0 or false until they
 * are set.
 */
package com.torderix.metro.tabindicator;

import java.util.List;

public class TabConfig {
    private int cityId;//城市ID
    private List<TabData> tabs;//所有的tab的配置

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Returns the stored list itself, not a copy, and it is null until setTabs is called.
     */
    public List<TabData> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabData> tabs) {
        this.tabs = tabs;
    }

    /**
     * Nested static, so tabs can be built without a TabConfig instance.
     */
    public static class TabData{
        private String swicthName;//开关名字
        private String routerName;//路由名字
        private String routerUrl;//跳转的路由地址
        private String defaultIconSel;//Tab选中的图标
        private String defaultIconUnsel;//Tab未选中的图标
        private String colorSel;//Tab选中字体颜色
        private String colorUnsel;//Tab未选中字体颜色
        private String pageOpen;//页面打开埋点
        private String pageExit;//页面离开埋点
        private boolean isBig;//Tab大小 是否大图标，嵌套在title中。

        public String getSwicthName() {
            return swicthName;
        }

        public void setSwicthName(String swicthName) {
            this.swicthName = swicthName;
        }

        public String getRouterName() {
            return routerName;
        }

        public void setRouterName(String routerName) {
            this.routerName = routerName;
        }

        public String getRouterUrl() {
            return routerUrl;
        }

        public void setRouterUrl(String routerUrl) {
            this.routerUrl = routerUrl;
        }

        public String getDefaultIconSel() {
            return defaultIconSel;
        }

        public void setDefaultIconSel(String defaultIconSel) {
            this.defaultIconSel = defaultIconSel;
        }

        public String getDefaultIconUnsel() {
            return defaultIconUnsel;
        }

        public void setDefaultIconUnsel(String defaultIconUnsel) {
            this.defaultIconUnsel = defaultIconUnsel;
        }

        public String getColorSel() {
            return colorSel;
        }

        public void setColorSel(String colorSel) {
            this.colorSel = colorSel;
        }

        public String getColorUnsel() {
            return colorUnsel;
        }

        public void setColorUnsel(String colorUnsel) {
            this.colorUnsel = colorUnsel;
        }

        public String getPageOpen() {
            return pageOpen;
        }

        public void setPageOpen(String pageOpen) {
            this.pageOpen = pageOpen;
        }

        public String getPageExit() {
            return pageExit;
        }

        public void setPageExit(String pageExit) {
            this.pageExit = pageExit;
        }

        public boolean isBig() {
            return isBig;
        }

        public void setBig(boolean big) {
            isBig = big;
        }
    }

}
