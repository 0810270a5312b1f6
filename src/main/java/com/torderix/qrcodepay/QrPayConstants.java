/*
 * Holds the menu group code for the bus-code page, readable only through its getter.
 */
package com.torderix.qrcodepay;

/**
 * 一码通常量
 */
public class QrPayConstants {
    /** 乘车码页底部菜单分组（模块分组 style_code） */
    private static final int BUS_MENU_GROUP = 104;

    public static int getBusMenuGroup() {
        return BUS_MENU_GROUP;
    }
}
