/*
 * Event object that pairs a type string with a list of NoticeEntity items, both stored as passed,
 * nulls included.
 */
package com.torderix.metro.basebiz.event;

import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity;

import java.util.List;

/**
 * 首页通知更新事件
 */
public class NoticeUpdateEvent {

    public String type;
    public List<NoticeEntity> noticeEntities;

    public NoticeUpdateEvent(String type, List<NoticeEntity> noticeEntities) {
        this.type = type;
        this.noticeEntities = noticeEntities;
    }
}
