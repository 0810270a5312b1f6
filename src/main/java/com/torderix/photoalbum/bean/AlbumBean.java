package com.torderix.photoalbum.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the album with its pictures. An AlbumBean without a folder name stands for
 * "all photos" in the folder list.
 */
public class AlbumBean {

    private String folderName;
    private List<ImageBean> sets = new ArrayList<>();

    public AlbumBean() {
    }

    public AlbumBean(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<ImageBean> getSets() {
        return sets;
    }
}
