/*
 * Carries one feed item as a set of nullable payload fields, one per kind, such as news, brand,
 * goods or weibo, alongside the inherited recommendType. Every payload starts null. Only tabTitle
 * has a default, the empty string.
 */
package com.torderix.business.model;

/**
 * 推荐商品分组数据。
 */
public class GoodsModelGroupData extends BaseGoodsItemData {

    // 最新资讯标题
    public String tabTitle = "";
    // 头条
    public NewsItemData news;
    // 品牌
    public BrandItemData brand;
    // 优惠
    public MarketingItemData marketing;
    // 文化宫
    public CulturalItemData cultural;
    // banner
    public AdBannerItemModel adBanner;
    // 商品
    public GoodsItemData goods;
    // 业务菜单
    public AdMenuItemData menu;
    // 加载数据
    public LoadData loadData;
    //品牌榜单list
    public BrandsItemData brands;
    //附近商圈
    public NearByShopData nearbyShop;
    //推文数据
    public TweetData tweet;
    //微博数据
    public WeiboData weibo;
    //快讯
    public WeiboData.News weiBoNews;

    /**
     * Only delegates to the base getter, so it returns recommendType as stored.
     */
    @Override
    public int typeInRecommendGoods() {
        return super.typeInRecommendGoods();
    }
}
