/*
 * Holds one item title and a boxed Long price that may be null.
 */
package com.torderix.business.model;

public class NearbyShopItemData {

    // 标题
    public String title;

    //省
    public java.lang.Long price;
}
