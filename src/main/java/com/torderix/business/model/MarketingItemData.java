/*
 * Holds a marketing item's text, icons and two sets of web and app links. The 4Two fields form a
 * second set with its own click tracking value.
 */
package com.torderix.business.model;

public class MarketingItemData {

    public String id;

    public String title;

    public String subTitle;

    public String icon;

    public String scale;

    public String itemMarketingPromoteName;

    public String goodsUrl;

    public String appGoodsUrl;

    public String goodsUrl4Two;

    public String appGoodsUrl4Two;

    public String icon4Two;

    //曝光埋点
    public String exposureBuried;
    //点击埋点
    public String clickBuried;

    //点击埋点
    public String clickBuried4Two;
}
