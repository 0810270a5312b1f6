package com.torderix.msx.uiwidget.entity;

import java.util.List;

/**
 * A news module's remark JSON: its "more" page and up to two other title tabs.
 */
public class NewsMoreEntity {

    private String morePageUrl;
    private List<OtherTab> otherTabs;

    public String getMorePageUrl() {
        return morePageUrl;
    }

    public List<OtherTab> getOtherTabs() {
        return otherTabs;
    }

    public static class OtherTab {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
