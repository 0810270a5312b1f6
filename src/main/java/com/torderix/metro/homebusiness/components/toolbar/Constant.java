/*
 * Holds one static flag that the toolbar both sets and reads.
 */
package com.torderix.metro.homebusiness.components.toolbar;

public class Constant {
    /**
     * 碳账户是否开通
     */
    public static boolean isCarbonOpened = false;
}
