/*
 * Describes a nearby shop with district, discount text, distance, picture, items and app link.
 * Distance is a boxed Long, so it may be null.
 */
package com.torderix.business.model;

import java.util.List;

public class NearByShopData {

    //最后标题
    public String merchantName;

    //商圈名称
    public String businessDistrict;

    //优惠信息
    public String discountMsg;

    //距离
    public java.lang.Long distance;

    //商家图片
    public java.lang.String facadeOfShopPicUrl;

    //item
    public List<NearbyShopItemData> items;

    //下三角
    public String appShopUrl;
}
