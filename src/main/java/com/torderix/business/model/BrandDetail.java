/*
 * Holds one brand entry's id, link, name, scale, icon and discount as strings.
 */
package com.torderix.business.model;

public class BrandDetail {

    public String id;

    public String appGoodsUrl;

    public String brandName;

    public String scale;

    public String icon;

    /**
     * 折扣
     */
    public String discount;
}
