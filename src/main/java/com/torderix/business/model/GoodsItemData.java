package com.torderix.business.model;

/**
 * 商品Item数据。
 */
public class GoodsItemData {

    // 标题
    public String title;

    // 副标题
    public String subTitle;

    // 图片地址
    public String icon;

    // 商品ID
    public String id;

    // 商品类型 1团 2普通商品 3虚拟物 4票
    public String kind;

    // 访问次数
    public String accessNum;

    // 比例
    public float scale;

    /**
     * 商品折扣
     */
    public String discount;

    /**
     * 商品折扣展示内容
     */
    public String discountShowContent;

    /**
     * 营销礼包标题
     */
    public String marketingGiftTitle;

    /**
     * 市场价格
     */
    public String marketPrice;

    /**
     * 售卖价格
     */
    public String price;

    /**
     * 客户位置距离此商圈距离，单位：米
     */
    public long distance;

    /**
     * 商品h5跳转地址
     */
    public String goodsUrl;

    /**
     * 商品原生跳转地址
     */
    public String appGoodsUrl;

    /**
     * 积分
     */
    public int pointsSend;
}
