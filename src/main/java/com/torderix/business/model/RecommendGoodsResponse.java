package com.torderix.business.model;

import java.util.List;

/**
 * 推荐商品接口返回参数。
 */
public class RecommendGoodsResponse {

    /**
     * 商品数据列表
     */
    public List<GoodsModelGroupData> dataList;

    /**
     * 标识是否还有更多数据
     */
    public boolean hasMoreGoods;

    //当前页码
    public int page;

}
