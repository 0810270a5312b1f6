/*
 * Lets a finished or failed video page move the banner to its next page.
 */
package com.torderix.metro.bwtadui.newui.fullscreen;

/**
 * 播放结束 轮播下一个
 */
public interface FullBannerCallback {

    void scrollToNext();

}
