/*
 * Holds a style code alongside a strategy; the constructor does not check that the code matches
 * the strategy's own getTabStyle().
 */
package com.torderix.business.model.tab;

public class TabStyleStrategyContext {
    private String mStyleCode;
    private TabStyleStrategy mTabStyleStrategy;

    public TabStyleStrategyContext(String styleCode, TabStyleStrategy tabStyleStrategy) {
        mStyleCode = styleCode;
        mTabStyleStrategy = tabStyleStrategy;
    }

    public TabStyleStrategy getTabStyleStrategy() {
        return mTabStyleStrategy;
    }

    public String getTabStyleCode() {
        return mStyleCode;
    }
}
