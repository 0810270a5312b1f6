/*
 * Holds the display and navigation settings of one bottom tab: its label, the router name and
 * address it leads to, selected and unselected icons and text colors, whether it is drawn as the
 * large button, and an event string. The two context-based constructors copy the text fields and
 * the large flag from a TabConfig.TabData and take the icons from their own arguments. The tab
 * indicator later reads the icon, color, size and router name fields to build each tab view.
 */
package com.torderix.metro.homebusiness.components.model;

import android.content.Context;

/**
 * description： Tab数据配置
 */
public class TabBean {
    private String switchName;//要显示的文字
    private String routerName;//跳转的页面标志
    private String routerUrl;//跳转地址
    private String iconSel;//选中时的icon
    private String iconUnsel;//未选中时的icon
    /**
     * Drawable resource id used as the Glide placeholder for the selected icon. It stays 0 unless
     * the int-icon constructor or the setter fills it, and the tab view treats 0 as having no
     * placeholder.
     */
    private int defaultIconSel;//选中时的默认icon
    private int defaultIconUnsel;//未选中时的默认icon
    private String colorSel;//选中时的color
    private String colorUnsel;//未选中时的color
    private boolean isBig;//是否是大按钮
    private String event;//埋点

    public TabBean() {
    }


    /**
     * Stores each argument as given, with no checks; the int placeholder ids keep their default of
     * 0.
     */
    public TabBean(String switchName, String routerName, String routerUrl, String iconSel, String iconUnsel,
                   String colorSel, String colorUnsel, String event, boolean isBig) {
        this.switchName = switchName;
        this.routerName = routerName;
        this.routerUrl = routerUrl;
        this.iconSel = iconSel;
        this.iconUnsel = iconUnsel;
        this.colorSel = colorSel;
        this.colorUnsel = colorUnsel;
        this.isBig = isBig;
        this.event = event;
    }

    public TabBean(Context context, TabConfig.TabData tabData, int defaultIconSel, int defaultIconUnsel) {
        this(tabData.getSwicthName(), tabData.getRouterName(), tabData.getRouterUrl(),
                String.format("android.resource://%1$s/%2$s", context.getPackageName(), defaultIconSel),
                String.format("android.resource://%1$s/%2$s", context.getPackageName(), defaultIconUnsel),
                tabData.getColorSel(), tabData.getColorUnsel(), "", tabData.isBig());
        this.defaultIconSel = defaultIconSel;
        this.defaultIconUnsel = defaultIconUnsel;
    }

    /**
     * Uses the given icon strings as they are, for example http(s) links. The event is empty and
     * the placeholder ids stay 0, so the tab view loads these icons with no placeholder.
     */
    public TabBean(Context context, TabConfig.TabData tabData, String iconSel, String iconUnsel) {
        this(tabData.getSwicthName(), tabData.getRouterName(), tabData.getRouterUrl(), iconSel, iconUnsel,
                tabData.getColorSel(), tabData.getColorUnsel(), "", tabData.isBig());
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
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

    public String getIconSel() {
        return iconSel;
    }

    public void setIconSel(String iconSel) {
        this.iconSel = iconSel;
    }

    public String getIconUnsel() {
        return iconUnsel;
    }

    public void setIconUnsel(String iconUnsel) {
        this.iconUnsel = iconUnsel;
    }

    public int getDefaultIconSel() {
        return defaultIconSel;
    }

    public void setDefaultIconSel(int defaultIconSel) {
        this.defaultIconSel = defaultIconSel;
    }

    public int getDefaultIconUnsel() {
        return defaultIconUnsel;
    }

    public void setDefaultIconUnsel(int defaultIconUnsel) {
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

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
