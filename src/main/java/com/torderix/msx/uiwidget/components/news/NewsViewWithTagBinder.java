package com.torderix.msx.uiwidget.components.news;

/**
 * One row of the tagged news widget's list (the news of the selected tag): the same row as the
 * news widget's (title, first picture, time; a tap reports the row's position).
 */
public class NewsViewWithTagBinder extends NewsViewBinder {
}
