/*
 * Fills each banner page. A video page plays its locally downloaded file in its VideoView, and any
 * other page loads its image with Glide. Both get a gradient from the page color at zero alpha
 * down to the full color. FullBanner calls play, pausePlayer and resumePlayer with the shown
 * page's VideoView, and the binder keeps that view in mVideoView so the completion and error
 * listeners can pause it before calling FullBannerCallback.scrollToNext. The page count from the
 * last bind decides whether a finished video loops or hands off.
 */
package com.torderix.metro.bwtadui.newui.fullscreen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.bwtadui.R;
import com.torderix.metro.bwtadui.newui.fullscreen.download.DownLoadUtils;
import com.torderix.msx.uiwidget.components.ItemViewBinder;

import java.io.File;

/**
 * BannerViewBinder
 */
public class FullBannerViewBinder implements ItemViewBinder<FullBannerEntity, FullBannerViewBinder.BannerViewHolder> {


    private static final String TAG = "FullBannerViewBinder";

    private final int mLayoutId;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Set on every image view; FullBanner's listener reads the position tag that showPic sets.
     */
    private final View.OnClickListener clickListener;

    public FullBannerViewBinder(Context context, int resId, View.OnClickListener listener, FullBannerCallback callback) {
        mLayoutId = resId;
        clickListener = listener;
        this.callback = callback;
    }


    @Override
    public BannerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BannerViewHolder(inflater.inflate(mLayoutId, parent, false));
    }

    /**
     * Page count from the most recent bind, shared by every holder's completion listener.
     */
    private int size = 0;
    private final FullBannerCallback callback;

    @Override
    public void bind(FullBannerEntity item, BannerViewHolder holder, int position, int size) {
        this.size = size;
        // The entity's isVideo checks for the local file, so a video whose download is not present
        // yet is bound as a picture.
        if (item.isVideo()) {
            showVideo(item, holder, position, size);
        } else {
            showPic(item, holder, position, size);
        }



        // 设置 渐变色
        int endColor = parseEndColor(item.getColor());
        // Top color is the page color with alpha 00 (black when the string is empty or
        // unparsable), and bottom is the full color (transparent when empty or unparsable). For
        // example, FF0000 fades from #00FF0000 to #FFFF0000.
        int[] linearColors = new int[]{parseStartColor(item.getColor()), endColor} ;
        // 将渐变效果设置给Drawable
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, linearColors);
        // 设置渐变类型，GradientDrawable.LINEAR_GRADIENT为线性渐变，GradientDrawable.RADIAL_GRADIENT为放射性渐变，GradientDrawable.SWEEP_GRADIENT为扫描式渐变
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        holder.gradientView.setBackground(gradientDrawable);

        // The solid view uses the gradient's bottom color.
        holder.color_view.setBackgroundColor(endColor);
        if (mWidth != 0) {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(mWidth, mHeight);
            holder.ivItem.setLayoutParams(lp);
        }
    }

    private void showPic(FullBannerEntity item, BannerViewHolder holder, int position, int size) {
        Log.d(TAG, "FullBannerVideo BwtBanner showPic: position = " + position + "getImageUrl"+item.getImageUrl());
        holder.mVideoView.setVisibility(View.GONE);
        holder.ivItem.setVisibility(View.VISIBLE);
        Context context = holder.ivItem.getContext();
        // Tries the URL first, then the placeholder source; with neither, Glide is not called and
        // ivItem keeps whatever the reused holder last showed.
        if (item.getImageUrl() != null) {
            Glide.with(context)
                    .load(item.getImageUrl())
                    .placeholder(item.getImageId() > 0 ? item.getImageId() : R.drawable.uibiz_default_placeholder)
                    .into(holder.ivItem);
        } else if (item.getPlaceHolder() != null) {
            // url为空时 显示占位图片
            Glide.with(context)
                    .load(item.getPlaceHolder())
                    .placeholder(item.getImageId() > 0 ? item.getImageId() : R.drawable.uibiz_default_placeholder)
                    .into(holder.ivItem);
        }
        // FullBanner's click lambda reads this tag to learn which page was clicked.
        holder.ivItem.setTag(R.id.tag_position, position);
        holder.ivItem.setOnClickListener(clickListener);
    }


    private int roundedCornerRadius = -1;

    private void showVideo(FullBannerEntity item, BannerViewHolder holder, int position, int size) {
        Log.d(TAG, "FullBannerVideo BwtBanner showVideo: position = " + position + "getImageUrl"+item.getImageUrl());
        String videoUrl = item.getImageUrl();
        // No URL means no file name to look up, so the page falls back to a picture.
        if (TextUtils.isEmpty(videoUrl)) {
            showPic(item, holder, position, size);
            return;
        } else {
            // 获取视频 名字
            String videoName = DownLoadUtils.Companion.getFileNameByUrl(videoUrl);
            // Same path that FullBannerEntity.isVideo checks, so the file checked there is the one
            // played here.
            File vFile = new File(BaseApplication.getINSTANCE().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile() + File.separator + videoName);
            if (!item.isVideo()) { // 文件没下载到本地 或者 文件类型不正确
                showPic(item, holder, position, size);
            } else {
                // 根据地址加载视频
                holder.mVideoView.setVisibility(View.VISIBLE);
                holder.ivItem.setVisibility(View.GONE);
                // 视频初始化 回调函数
                holder.setupVideo(callback);
                holder.mVideoView.setBackgroundColor(Color.TRANSPARENT);
                // Setting the path starts preparation; the prepared listener then mutes and starts
                // the video, whatever FullBanner's isPlay is.
                holder.mVideoView.setVideoPath(vFile.getAbsolutePath());
            }

        }
    }

    /**
     * The video of the page last played, paused or resumed: the page FullBanner shows. stopPlayer
     * acts on it.
     */
    private VideoView mVideoView;

    /**
     * Views of one page, looked up once when the item is inflated.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivItem;
        private VideoView mVideoView;
        private View color_view;
        private View gradientView;
        private FullBannerCallback callback;


        private BannerViewHolder(View itemView) {
            super(itemView);
            mVideoView = itemView.findViewById(R.id.player_view);
            ivItem = itemView.findViewById(R.id.iv_item);
            color_view = itemView.findViewById(R.id.color_view);
            gradientView = itemView.findViewById(R.id.color_view2);
        }

        private void setupVideo(FullBannerCallback listener) {
            Log.d(TAG, "FullBannerVideo setupVideo: init");
            this.callback = listener;
            mVideoView.setOnPreparedListener(mediaPlayer -> {
                // 设置音量为静音状态 0.0f or 0
                mediaPlayer.setVolume(0, 0);
                // Starting on prepare means a page bound before it is shown may already be playing
                // when play is called, and play then leaves it alone.
                mVideoView.start();
                Log.d(TAG, "FullBannerVideo setupVideo: setOnPreparedListener");
            });

            mVideoView.setOnCompletionListener(mediaPlayer -> {
                // 当只有一个文件是 视频则单独处理
                if (size == 1) {
                    // With one page the same player restarts, looping the video, since there is no
                    // other page to move to.
                    mediaPlayer.start();
                } else {
                    // Pauses the binder's mVideoView, the page FullBanner last played, before
                    // asking for the next page.
                    stopPlayer();
                    listener.scrollToNext();
                    Log.d(TAG, "FullBannerVideo setupVideo: setOnCompletionListener");
                }
            });
            mVideoView.setOnErrorListener((mediaPlayer, what, extra) -> {
                stopPlayer();
                listener.scrollToNext();
                Log.d(TAG, "FullBannerVideo setupVideo: setOnErrorListener");
                // Returning true marks the error handled, so VideoView shows no error dialog and
                // does not call the completion listener.
                return true;
            });
        }
    }


    /**
     * Inserts 00 as alpha; an input that already has 8 digits has its own alpha replaced by 00.
     */
    private int parseStartColor(String colorString) {
        // Empty or unparsable input leaves opaque black. For example, FF0000, #FF0000, 80FF0000
        // and #80FF0000 all become #00FF0000.
        int color = Color.BLACK;
        if (!TextUtils.isEmpty(colorString)) {
            if (!colorString.startsWith("#")) {
                colorString = "#00" + (colorString.length() == 8 ? colorString.substring(2) : colorString);
            } else {
                colorString = colorString.length() == 9 ? "#00" + colorString.substring(3) : colorString.replace("#","#00");
            }
            try {
                color = Color.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    private int parseEndColor(String colorString) {
        // Empty or unparsable input gives 0, fully transparent; a missing # is added.
        int color = 0;
        if (!TextUtils.isEmpty(colorString)) {
            if (!colorString.startsWith("#")) {
                colorString = "#" + colorString;
            }
            try {
                color = Color.parseColor(colorString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }


    // 开始播放
    void play(VideoView videoView) {
        // Remembered for stopPlayer, which the video listeners call.
        mVideoView = videoView;
        // Null before the pages are laid out. A video that is already playing is left alone.
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.start();
            Log.d(TAG, "FullBannerVideo start play: ");
        }
    }

    /**
     * Pauses rather than releases, so play or resumePlayer can start the video again.
     */
    public void stopPlayer() {
        Log.d(TAG, "FullBannerVideo stopPlayer: ");
        try {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        } catch (Exception e) {
            Log.e(TAG, "FullBannerVideo stopPlayer: ", e);
        }
    }

    void pausePlayer(VideoView videoView) {
        mVideoView = videoView;
        Log.d(TAG, "FullBannerVideo pausePlayer: ");
        // An exception from pause is logged, not thrown.
        try {
            if (mVideoView != null) {
                mVideoView.pause();
            }
        } catch (Exception e) {
            Log.e(TAG, " FullBannerVideo pausePlayer: ", e);
        }
    }

    void resumePlayer(VideoView videoView) {
        mVideoView = videoView;
        Log.d(TAG, "FullBannerVideo resumePlayer: ");
        try {
            if (mVideoView != null) {
                // Starts without the isPlaying check that play makes.
                mVideoView.start();
            }
        }catch (Exception e) {
            Log.e(TAG, "FullBannerVideo resumePlayer: ", e);
        }
    }

}
