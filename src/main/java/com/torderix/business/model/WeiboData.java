package com.torderix.business.model;

import java.util.List;

/**
 * Answer of index/weibo/hotList: the Weibo hot topics, and the goods row shown under them.
 */
public class WeiboData {
    private List<News> news;
    private HotItem hotItem;

    public List<News> getNews() {
        return news;
    }

    public HotItem getHotItem() {
        return hotItem;
    }

    /**
     * One hot topic: its rank, topic, summary, picture, counts and the links that open it (the
     * Weibo app link, else the H5 link).
     */
    public static class News {
        private int rank;
        private String topic;
        private String summary;
        private String images_url;
        private long mention;
        private long read;
        private String h5_query_link;
        private String app_query_link;

        public int getRank() {
            return rank;
        }

        public String getTopic() {
            return topic;
        }

        public String getSummary() {
            return summary;
        }

        public String getImages_url() {
            return images_url;
        }

        public long getMention() {
            return mention;
        }

        public long getRead() {
            return read;
        }

        public String getH5_query_link() {
            return h5_query_link;
        }

        public String getApp_query_link() {
            return app_query_link;
        }
    }

    /**
     * The goods row under the hot list: its text and the page it opens.
     */
    public static class HotItem {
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
