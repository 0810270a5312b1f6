/*
 * Describes one brand store with images, distance, store id and links, plus the goods listed under
 * it.
 */
package com.torderix.business.model;

import java.util.List;

public class BrandItemData {

    public String id;

    public String name;

    public String icon;

    public String backgroundImg;

    public long distance;

    public int storeId;

    public String storeUrl;

    public String appStoreUrl;

    public List<GoodsItemData> goodsList;
}
