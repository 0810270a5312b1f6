package com.torderix.photoalbum.util;

import com.torderix.photoalbum.bean.AlbumBean;
import com.torderix.photoalbum.bean.ImageBean;

import java.util.ArrayList;

/**
 * The album data shared between the picker page and its callers: every picture found
 * (with its ticked state) and the folders they are grouped in.
 */
public class MyBimp {

    /** Most pictures that may be ticked at once. */
    public static final int MAX_SELECT = 3;

    public static ArrayList<ImageBean> AblumBitmap = new ArrayList<>();

    public static ArrayList<AlbumBean> AblumAll = new ArrayList<>();
}
