/*
 * Playback controls for a banner video view, plus a callback that advances past it.
 */
package com.torderix.metro.bwtadui.newui.fullscreen;

public interface IVideoView {
    void playVideo();
    void pauseVideo();
    void releaseMediaPlayer();
    void setOnCompletionListener(FullBannerCallback listener);
    void updateVideoPath(String videoPath);
}
