/*
 * Tracks a loading state as one of four int codes and maps each code to display text through one
 * shared static map filled once when the class loads.
 */
package com.torderix.business.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载数据
 */
public class LoadData {

    /* 正在加载 */
    public static final int LOADING = 1;

    /* 加载失败 */
    public static final int LOAD_FAILED = 2;

    /* 到底了 没有更多数据可以加载 */
    public static final int LOAD_NOTHING = 3;

    /* 加载完成 */
    public static final int LOAD_COMPLETE = 4;

    /* 加载中显示文案 */
    private static final String TEXT_LOADING = "加载中...";

    /* 加载失败显示文案 */
    private static final String TEXT_FAILED = "加载失败";

    /* 到底了显示文案 */
    private static final String TEXT_NOTHING = "到底了...";

    /* 加载完成显示文案 */
    private static final String TEXT_COMPLETE = "";

    /**
     * The default, LOAD_COMPLETE, has empty text. The only constructor overwrites it.
     */
    public int mStatus = LOAD_COMPLETE;

    /**
     * Public and mutable, so a change made anywhere reaches every reader. A code outside 1 to 4
     * maps to null.
     */
    public static final Map<Integer, String> STATUS_MAP = new HashMap<>();

    static {
        STATUS_MAP.put(LOADING, TEXT_LOADING);
        STATUS_MAP.put(LOAD_FAILED, TEXT_FAILED);
        STATUS_MAP.put(LOAD_NOTHING, TEXT_NOTHING);
        STATUS_MAP.put(LOAD_COMPLETE, TEXT_COMPLETE);
    }

    public LoadData(int status) {
        mStatus = status;
    }
}
