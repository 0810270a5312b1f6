package com.torderix.business.model;

/**
 * One row of the local search history (table search_history of business_search_history.db):
 * the text searched and when (ms).
 */
public class SearchHistory {
    private long id;
    private String searchText;
    private long searchTime;

    /**
     * A new search, stamped now; its id is given when it is stored.
     */
    public SearchHistory(String searchText) {
        this(0, searchText, System.currentTimeMillis());
    }

    public SearchHistory(long id, String searchText, long searchTime) {
        this.id = id;
        this.searchText = searchText;
        this.searchTime = searchTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSearchText() {
        return searchText;
    }

    public long getSearchTime() {
        return searchTime;
    }
}
