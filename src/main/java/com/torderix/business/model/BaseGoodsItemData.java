/*
 * Defines integer view-type codes for recommended feed items, plus a recommendType field read
 * through typeInRecommendGoods, which subclasses may override. The codes are static but not final,
 * so they are not compile-time constants and cannot serve as switch case labels.
 */
package com.torderix.business.model;

/**
 * 商品信息。
 */
public abstract class BaseGoodsItemData {

    /**
     * The value 999 sits far from the item codes, which run 0 to 12 plus 16, with -1 for news.
     */
    public static int LOAD_VIEW = 999;

    public static int TYPE_AD_BANNER = 0;

    public static int TYPE_GOODS = 1;

    public static int TYPE_TOP_NEWS = 2;

    public static int TYPE_AD_MENU = 3;

    public static int TYPE_CULTURAL = 4;

    public static int TYPE_BRAND = 5;

    public static int TYPE_MARKETING = 6;

    public static int TYPE_BRAND_LIST = 7;

    public static int TYPE_GOODS_HORIZONTAL = 8;

    public static int TYPE_FULL_BANNER = 9;

    /**
     * 附近商圈
     */
    public static int TYPE_NEAR_BY_SHOP = 10;

    /**
     * 推文
     */
    public static int TYPE_TWEET = 11;
    /**
     * 微博
     */
    public static int TYPE_WEIBO = 12;
    /**
     * 资讯
     */
    public static int TYPE_WEIBO_NEWS = -1;

    /**
     * 单个营销资讯
     */
    public static int TYPE_MARKETING_IMG = 16;

    /**
     * 推荐栏目类型
     * <p>
     * 1:banner广告
     * 2:热推资讯
     * 3:业务菜单
     * 4:文化宫
     * 5:品牌榜单
     * 6:营销推广
     */
    public int recommendType;

    /**
     * Returns recommendType unchanged; no mapping to the TYPE codes happens here.
     */
    public int typeInRecommendGoods() {
        return recommendType;
    }
}
