package com.torderix.business.model;

import java.util.List;

/**
 * The JSON remark of a goods tab: which recommend types the tab lists.
 */
public class ItemTabRemarkData {
    private List<Integer> recommendTypes;

    public List<Integer> getRecommendTypes() {
        return recommendTypes;
    }
}
