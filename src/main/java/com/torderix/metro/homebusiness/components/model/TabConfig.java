/*
 * Mirrors a per-city tab configuration: a city id plus a list of TabData entries. Each entry
 * carries a label, router name and address, icon names, selected and unselected colors, a
 * large-button flag and an event string. Values are filled in through plain setters. TabBean's
 * constructors read a TabData's label, router, color and flag fields but take their icons from
 * their own arguments.
 */
package com.torderix.metro.homebusiness.components.model;

import java.util.List;

public class TabConfig {

    private int cityId;
    /**
     * Null until setTabs is called; getTabs hands back this same list object rather than a copy.
     */
    private List<TabData> tabs;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public List<TabData> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabData> tabs) {
        this.tabs = tabs;
    }

    public static class TabData {

        private String swicthName;
        private String routerName;
        private String routerUrl;
        /**
         * Icon values held as strings; the TabBean constructors shown do not read them and use
         * their own icon parameters instead.
         */
        private String defaultIconSel;
        private String defaultIconUnsel;
        private String colorSel;
        private String colorUnsel;
        private boolean isBig;
        /**
         * Has no getter or setter in this class, so TabBean's constructors set their own event to
         * an empty string rather than copying this one.
         */
        private String event;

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

        public boolean isBig() {
            return isBig;
        }

        public void setBig(boolean big) {
            isBig = big;
        }
    }
}
