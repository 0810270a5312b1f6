package com.torderix.msx.uiwidget.entity;

/**
 * One banner page: its image URL, a local image shown while it loads (imageId) or in its place
 * (placeHolder), and the background colour behind it (a colour string, else a colour value).
 */
public class BannerEntity {

    private String imageUrl;
    private int imageId;
    private Integer placeHolder;
    private String color;
    private int colorId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public Integer getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(Integer placeHolder) {
        this.placeHolder = placeHolder;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
