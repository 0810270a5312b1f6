package com.torderix.business.model;

import java.util.List;

/**
 * Answer of index/hotSearch: the hot words offered on the search page.
 */
public class HotSearchDTO {
    private List<String> hotSearch;

    public List<String> getHotSearch() {
        return hotSearch;
    }

    public void setHotSearch(List<String> hotSearch) {
        this.hotSearch = hotSearch;
    }
}
