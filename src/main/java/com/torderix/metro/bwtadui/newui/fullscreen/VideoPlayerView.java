/*
 * VideoView that plays itself once prepared and, when a video ends or fails, pauses and asks its
 * FullBannerCallback for the next page. It keeps the MediaPlayer handed to the prepared listener
 * and an isPlaying flag. With these, playVideo and pauseVideo call the player only when the state
 * changes, and they do nothing before the first prepare.
 */
package com.torderix.metro.bwtadui.newui.fullscreen;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

public class VideoPlayerView extends VideoView implements IVideoView{
    private static final String TAG = "VideoPlayerView";
    private CallBack mCallBack;
    private MediaPlayer mediaPlayer;
    /**
     * Set by playVideo and cleared by pauseVideo and releaseMediaPlayer; it reflects calls made
     * through those methods only.
     */
    private boolean isPlaying = false;
    private boolean isSurfaceTextureAvailable = false;

    public VideoPlayerView(Context context) {
        super(context);
        initialize();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setOnPreparedListener(mp -> {
            // 在VideoView准备好时回调
            Log.d(TAG, "setOnPreparedListener: ");
            // Replaced on each prepare, so a new path yields a new player reference.
            this.mediaPlayer = mp;
            playVideo();
        });


        // Set once here; calling VideoView's own setOnCompletionListener with a MediaPlayer
        // listener would replace it and cut off the callback.
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d(TAG, "setOnCompletionListener: ");
                // pauseVideo clears isPlaying, so a later playVideo calls start again.
                pauseVideo();
                if (fullBannerCallback != null) {
                    fullBannerCallback.scrollToNext();
                }
                Log.d(TAG, "FullBannerVideo setupVideo: setOnCompletionListener");
            }
        });

        setOnErrorListener((mediaPlayer, what, extra) -> {
            // MediaPlayer发生错误回调
            // 处理错误
            Log.d(TAG, "setOnErrorListener: ");
            pauseVideo();

            if (fullBannerCallback != null) {
                fullBannerCallback.scrollToNext();
            }
            Log.d(TAG, "FullBannerVideo setupVideo: setOnErrorListener");
            return true; // 返回true表示已处理错误
        });
    }




    public void setVideoPathPlay(String videoPath) {
        // Preparing the new path ends in the prepared listener, which starts playback.
        setVideoPath(videoPath);
    }
    @Override
    public void playVideo() {
        if(mediaPlayer!=null && !isPlaying){
            // 设置视频尺寸适应方式
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mediaPlayer.start();
            isPlaying = true;
        }
    }

    @Override
    public void pauseVideo() {
        if(mediaPlayer!=null && isPlaying){
            mediaPlayer.pause();
            isPlaying = false;
        }
    }

    @Override
    public void releaseMediaPlayer() {
        // After release, play and pause do nothing until the next prepare supplies a player.
        // stopPlayback releases it through VideoView, which then no longer holds it.
        if(mediaPlayer!=null){
            stopPlayback();
            mediaPlayer = null;
            isPlaying = false;
        }
    }

    private void setCallBack(CallBack callBack){
        mCallBack = callBack;
    }

    private FullBannerCallback fullBannerCallback;
    @Override
    public void setOnCompletionListener(FullBannerCallback listener) {
        this.fullBannerCallback = listener;
    }

    @Override
    public void updateVideoPath(String videoPath) {
        // 无需实现
    }

    private interface CallBack{
        void onPrepared();
    }
}
