package com.torderix.msx.uiwidget.components.notice;

/**
 * One notice row of a scrolling notice view: its title and content text.
 */
public class NoticeModel {
    public String title;
    public String content;
}
