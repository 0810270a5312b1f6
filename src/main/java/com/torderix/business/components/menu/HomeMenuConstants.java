/*
 * Layout mode codes 0 to 2 for the home menu container, plus the item count above which layouts
 * switch to scrolling.
 */
package com.torderix.business.components.menu;

public class HomeMenuConstants {

    public final static int MENU_TYPE_SINGLE_LINE_BIG_ICON = 0;
    /**
     * 单行模式
     */
    public final static int MENU_TYPE_SINGLE_LINE = 1;
    /**
     * 双行模式
     */
    public final static int MENU_TYPE_DOUBLE_LINE = 2;

    /**
     * 默认最大条目数
     */
    public final static int DEFAULT_MAX_SIZE = 5;
}
