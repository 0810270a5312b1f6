package com.torderix.business.widget.Indicator.model;

/**
 * One tab of an indicator: its title, icon (URL, or a local image), the tracking event of its
 * tap, and the text colours when selected and not.
 */
public class TabItemModel {

    public String title;
    public String icon;
    private int imageResId;
    private String event;
    private int selectColor;
    private int unSelectColor;

    public TabItemModel(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public int getUnSelectColor() {
        return unSelectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
    }
}
