/*
 * A SurfaceView that plays a video from a path and starts playback as soon as the MediaPlayer
 * finishes preparing. setVideoPath stores the path and calls playVideo, which resets the player,
 * sets the source and prepares it asynchronously; onPrepared then starts playback. When the
 * surface is destroyed, the player is released and replaced by a new one, and needsReload makes
 * surfaceCreated attach the new display and prepare the same path again. Completion is passed to
 * an optional listener, and errors are only logged.
 */
package com.torderix.metro.bwtadui.newui.fullscreen;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

public class CustomVideoView extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private MediaController mediaController; // 媒体控制器（可选）
    private String videoPath; // 视频路径
    private MediaPlayer.OnCompletionListener onCompletionListener; // 回调接口
    /**
     * Set when surfaceDestroyed swaps in a new player; surfaceCreated clears it and replays
     * videoPath from the start.
     */
    private boolean needsReload;

    public CustomVideoView(Context context) {
        super(context);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The player is created here, and again after surfaceDestroyed releases it.
        mediaPlayer = new MediaPlayer();
        surfaceHolder = getHolder();
        // Surface callbacks drive the display: they attach the holder on creation and release the
        // player on destruction.
        surfaceHolder.addCallback(this);

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this); // 添加缓冲回调
    }

    public void setVideoPath(String path) {
        videoPath = path;
        playVideo(); // 直接调用播放方法
    }

    public void playVideo() {
        if (videoPath == null || videoPath.isEmpty()) {
            Log.e("CustomVideoView", "Video path is empty");
            return;
        }

        try {
            // Reset puts the player back to idle so setDataSource can run again for a repeated
            // call or a new path. A failure here is only logged, and nothing plays.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync(); // 异步准备
        } catch (Exception e) {
            Log.e("CustomVideoView", "Error setting data source", e);
        }
    }

    public void pauseVideo() {
        // Pause is called only while the player is playing; in any other state this does nothing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stopVideo() {
        mediaPlayer.stop();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    // SurfaceHolder.Callback methods
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is set on whichever player is current, including one created in
        // surfaceDestroyed.
        mediaPlayer.setDisplay(holder);
        if (needsReload) {
            needsReload = false;
            playVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 可以在这里处理 surface 尺寸变化
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A released player cannot be reused, so a new one with the same listeners replaces it.
        // needsReload makes playback restart when a surface comes back; with no path set,
        // playVideo only logs.
        mediaPlayer.release(); // 释放 MediaPlayer 资源
        mediaPlayer = createPlayer();
        needsReload = true;
    }

    private MediaPlayer createPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnBufferingUpdateListener(this);
        return mp;
    }

    // MediaPlayer.OnPreparedListener methods
    @Override
    public void onPrepared(MediaPlayer mp) {
        // 当视频准备好时，开始播放
        mediaPlayer.start();
    }

    // MediaPlayer.OnCompletionListener methods
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The completion listener is optional; without one, completion is silently ignored.
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp); // 通知用户播放完成
        }
    }

    // MediaPlayer.OnErrorListener methods
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("CustomVideoView", "Error: " + what + ", " + extra);
        // Returning false makes MediaPlayer also call onCompletion, so the outer completion
        // listener is notified after an error as well.
        return false; // 返回 false，以便系统处理错误
    }

    // MediaPlayer.OnBufferingUpdateListener methods
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // 可以在这里更新缓冲进度
    }

}
