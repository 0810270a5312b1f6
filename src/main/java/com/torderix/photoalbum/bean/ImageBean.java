package com.torderix.photoalbum.bean;

/**
 * One picture of the device's album: its file path and whether the user has ticked it.
 */
public class ImageBean {

    private String path;
    private boolean isChecked;

    public ImageBean() {
    }

    public ImageBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
