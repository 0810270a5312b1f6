/*
 * Holds the layout type codes 0 to 2 that HomeMenusContainerView switches on, and the default item
 * count beyond which a single row scrolls.
 */
package com.torderix.metro.homebusiness.components.menu;

public class HomeMenuConstants {
    /**
     * 单行大Icon
     */
    public static final int MENU_TYPE_SINGLE_LINE_BIG_ICON = 0;
    /**
     * 单行小Icon
     */
    public static final int MENU_TYPE_SINGLE_LINE = 1;
    /**
     * 双行Icon
     */
    public static final int MENU_TYPE_DOUBLE_LINE = 2;

    /**
     * 默认固定模块显示个数
     */
    public static final int DEFAULT_MAX_SIZE = 5;
}
