/*
 * Plain data holder: a list of DelayNotice entries, each holding an id, a title and detail text,
 * with simple getters and setters and no validation.
 */
package com.torderix.msx.uiwidget.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's delay (trip) notices.
 */
public class DelayNoticeEntity {

    /**
     * Starts as an empty list, so getNotices is non-null until setNotices replaces it, and
     * setNotices also accepts null.
     */
    private List<DelayNotice> notices = new ArrayList<>();

    public List<DelayNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<DelayNotice> notices) {
        this.notices = notices;
    }

    public static class DelayNotice {
        private String noticeId;
        private String title;
        private String detailContent;

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetailContent() {
            return detailContent;
        }

        public void setDetailContent(String detailContent) {
            this.detailContent = detailContent;
        }
    }
}
