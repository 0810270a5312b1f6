/*
 * Pairs Entry with the kind string entity and Card with card.
 */
package com.torderix.business.model;

public enum RecommendGoodsType {

    Entry("entity"),
    Card("card");

    public String mKind;

    RecommendGoodsType(String kind) {
        mKind = kind;
    }
}
