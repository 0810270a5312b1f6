/*
 * Shows full-screen ad pages in a BwtCommBanner whose own auto-play is off, and advances the pages
 * itself. Each page change arrives in onScrollChange. For an image page it posts playTask to run
 * scrollToNext after DEFAULT_DURATION. For a video page it hands the page to FullBannerViewBinder,
 * whose completion and error listeners call scrollToNext back through FullBannerCallback.
 * scrollToNext only moves on while setPlay has set isPlay, so setData has to run first to give the
 * banner pages and create the binder. The background takes the first page's color on setData and
 * blends between neighboring pages while scrolling, and touches are intercepted here so a short
 * tap counts as a click on the current page.
 */
package com.torderix.metro.bwtadui.newui.fullscreen;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torderix.metro.bwtadui.R;
import com.torderix.metro.tools.StringUtil;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.torderix.msx.uiwidget.utils.ColorTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 开屏广告
 */
public class FullBanner extends FrameLayout implements BwtCommBanner.OnBannerScrollListener, OnListItemClickListener, LifecycleObserver {
    private static final String TAG = "BwtBanner";

    /**
     * Created and added in init, so it is non-null after construction; scrollToNext and
     * currentVideo use it without a null check.
     */
    public BwtCommBanner mBwtCommBanner;
    /**
     * Pages shown; after setData it is never empty, because null or empty input is replaced by one
     * blank entity.
     */
    private final List<FullBannerEntity> images = new ArrayList<>();
    private BwtCommBanner.OnBannerTraceListener mTraceListener;
    private OnListItemClickListener mItemClickListener;
    private BwtCommBanner.OnBannerScrollListener mScrollListener;
    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position in onTouchEvent to
     * detect a tap.
     */
    private float x;
    private float y;
    /**
     * False only when setData got no pages, so the blank page ignores taps and binder clicks.
     */
    private boolean isClickEnable = true;
    /**
     * Handler() binds to the looper of the thread that constructs the view; it carries only
     * playTask, so removeCallbacksAndMessages(null) is how the timer is cancelled.
     */
    private final Handler mHandler = new Handler();
    private final Runnable playTask = this::scrollToNext;
    /**
     * Milliseconds an image page stays before playTask advances the banner.
     */
    private static final int DEFAULT_DURATION = 3000;
    /**
     * Gate for scrollToNext; while false, neither the image timer nor a finished or failed video
     * moves the banner.
     */
    private boolean isPlay = false;


    public FullBanner(Context context) {
        this(context, null);
    }


    public FullBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 设置是否播放
     *
     * @param isPlay
     */
    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
        // On start, a current video is resumed, and the last page change is replayed so an image
        // page gets a fresh timer, a video page is played and mScrollListener hears it again.
        // Before setData, images is empty and the replayed onScrollChange returns at its size
        // check. On stop, the pending timer is dropped and the shown video paused.
        if (isPlay) {
            Log.e(TAG, "开始播放");
            resumePlayer();
            // 手动调用一次 onScrollChange
            onScrollChange(lastIndex, curIndex);
        } else {
            Log.e(TAG, "暂停播放");
            // 1. 停止倒计时
            mHandler.removeCallbacksAndMessages(null);
            // 2. 视频 暂停播放
            if (fullBannerViewBinder != null) {
                fullBannerViewBinder.pausePlayer(currentVideo());
            }
        }
    }

    void resumePlayer() {
        // Only video pages are resumed; image pages rely on the timer that setPlay restarts
        // through onScrollChange.
        if (!isVideo()) {
            return;
        }
        if (fullBannerViewBinder != null) {
            fullBannerViewBinder.resumePlayer(currentVideo());
        }
    }

    /**
     * Item点击的监听
     *
     * @param listener
     */
    public void setItemClickListener(OnListItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 曝光监听
     *
     * @param listener
     */
    public void setExposureListener(BwtCommBanner.OnBannerTraceListener listener) {
        mTraceListener = listener;
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setOnTraceListener(listener);
        }
    }

    /**
     * scroll回调
     *
     * @param scrollListener
     */
    public void setBannerScrollListener(BwtCommBanner.OnBannerScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * 设置轮播图数据
     *
     * @param data
     */
    public void setData(List<FullBannerEntity> data) {
        images.clear();
        // Cancels any timer still pending for the old pages, so it cannot advance the new ones.
        mHandler.removeCallbacksAndMessages(null);
        // Null or empty input becomes one blank FullBannerEntity with clicks off, so images.get(0)
        // below and the banner always have a page.
        if (data == null || data.isEmpty()) {
            FullBannerEntity entity = new FullBannerEntity();
            List<FullBannerEntity> list = new ArrayList<>();
            list.add(entity);
            data = list;
            isClickEnable = false;
        } else {
            isClickEnable = true;
        }
        images.addAll(data);
        // Initial background: the first page's colorId when it has no color string, else its
        // parsed color, which is transparent if unparsable.
        if (StringUtil.isEmpty(images.get(0).getColor())) {
            setBackgroundColor(images.get(0).getColorId());
        } else {
            int color = parseColor(images.get(0).getColor());
            setBackgroundColor(color);
        }
        if (mBwtCommBanner != null) {
            // 设置dataBinder
            if (fullBannerViewBinder == null) {
                // The binder is built once and reused by later setData calls. Its click lambda
                // reads the page position that showPic stores in the tag, and its callback routes
                // finished or failed videos to scrollToNext.
                fullBannerViewBinder = new FullBannerViewBinder(
                        getContext(),
                        R.layout.bwtad_full_banner_item,
                        v -> {
                            // 如果非可点击 不触发onItemClick
                            if (isClickEnable) {
                                // 通过tag 获取 当前角标
                                Integer position = (Integer) v.getTag(R.id.tag_position);
                                onItemClick(position);
                            }
                        },
                        this::scrollToNext
                );
            }
            mBwtCommBanner.setData(images, fullBannerViewBinder);
        }
    }

    public void scrollToNext() {
        Log.d(TAG, "FullBannerVideo scrollToNext: isPlay = " + isPlay);
        // Called by playTask and by the binder's video listeners; does nothing while isPlay is
        // false.
        if (isPlay) {
            Log.d(TAG, "FullBannerVideo 轮播下一个 ");
            mBwtCommBanner.scrollToNext();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        mBwtCommBanner = new BwtCommBanner(context, attrs);
        // With auto-play off, pages advance only through playTask and the video callbacks.
        mBwtCommBanner.setAutoPlaying(false);
        //使用指示器策略
        mBwtCommBanner.setIndicatorMode(2);
        // 设置滚动监听
        mBwtCommBanner.setBannerScrollListener(this);
        if (mTraceListener != null) {
            mBwtCommBanner.setOnTraceListener(mTraceListener);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mBwtCommBanner, params);
    }

    /**
     * Last arguments of onScrollChange (curPage, realPage), kept so setPlay can replay them;
     * isVideo, currentVideo-based playback and taps use curIndex.
     */
    int lastIndex, curIndex;


    @Override
    public void onScrollChange(int curPage, int realPage) {
        // Ignores a page past the end of images and leaves lastIndex and curIndex unchanged; with
        // the blank single-page data only index 0 gets through.
        if (images.size() <= realPage) {
            Log.e(TAG, "FullBannerVideo  onScrollChange: images.size() = " + images.size() + "curIndex = " + realPage);
            return;
        }
        Log.d(TAG, "FullBannerVideo  onScrollChange: curIndex = " + realPage);
        this.lastIndex = curPage;
        this.curIndex = realPage;
        if (!isVideo()) {
            Log.d(TAG, "FullBannerVideo  不是视频");
            // 设置handler 手动轮播
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(playTask, DEFAULT_DURATION);
        } else {
            Log.d(TAG, "FullBannerVideo  是视频");
            // 开始播放
            if (fullBannerViewBinder != null) {
                // No timer for a video: the page moves on when the binder's completion or error
                // listener calls scrollToNext.
                fullBannerViewBinder.play(currentVideo());
            }
        }

        if (mScrollListener != null) {
            mScrollListener.onScrollChange(curPage, realPage);
        }
    }


    boolean isVideo() {
        // Any exception, such as curIndex past the end after setData shrank the list, counts as
        // not a video.
        try {
            return images.get(curIndex).isVideo();
        }catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onScrolled(int direction, float realPercent, int realPage) {
        if (images.size() <= realPage) {
            return;
        }
        // Neighbor in the scroll direction, wrapping at both ends. With 3 pages, realPage 2 and
        // direction 1 gives 0, and realPage 0 and direction -1 gives 2.
        int nextPos = realPage + direction;
        if (nextPos == images.size()) {
            nextPos = 0;
        }
        if (nextPos == -1) {
            nextPos = images.size() - 1 ;
        }

        int left, right;
        // Without a color string the page's colorId is used for both ends, so no blend happens. A
        // neighbor with an empty string blends toward its colorId.
        if (StringUtil.isEmpty(images.get(realPage).getColor())) {
            left = images.get(realPage).getColorId();
            right = left;
        } else {
            left = parseColor(images.get(realPage).getColor());
            right = StringUtil.isEmpty(images.get(nextPos).getColor())
                    ? images.get(nextPos).getColorId()
                    : parseColor(images.get(nextPos).getColor());
        }

        // ColorTransformer blends left toward right by realPercent, so the background shifts as
        // the page is dragged.
        changeTopBackgroundColor(left, right, realPercent);
        if (mScrollListener != null) {
            mScrollListener.onScrolled(direction, realPercent, realPage);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Forwards the click first to the banner and then to the outer listener; either may be
        // absent.
        if (mBwtCommBanner != null) {
            mBwtCommBanner.onItemClick(position);
        }
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(position);
        }
    }

    /**
     * 设置是否跟随LifecycleObserver运行
     *
     * @param isLifeCycle
     */
    public void setIsLifeCycle(boolean isLifeCycle) {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setIsLifeCycle(isLifeCycle);
        }
    }

    public boolean isLifeCycle() {
        if (mBwtCommBanner != null) {
            return mBwtCommBanner.isLifeCycle();
        }
        return false;
    }


    /**
     * Reports the banner's own play state, not isPlay and not the video.
     */
    public boolean isPlaying() {
        if (mBwtCommBanner != null) {
            return mBwtCommBanner.isPlaying();
        }
        return false;
    }

    /**
     * Lifecycle events go to the banner only; the image timer and the video are driven by setPlay.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.onResume();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.onPause();
        }
    }

    /**
     * Created on the first setData; null until then, hence the checks in setPlay, resumePlayer and
     * onScrollChange.
     */
    private FullBannerViewBinder fullBannerViewBinder;

    /**
     * The video of the page the banner shows, as its scroll listener reads it. Null before the
     * pages are laid out.
     */
    private VideoView currentVideo() {
        // The cast requires the banner's RecyclerView to use a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mBwtCommBanner.getRecyclerView().getLayoutManager();
        View page = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        return page == null ? null : page.findViewById(R.id.player_view);
    }


    private void changeTopBackgroundColor(int left, int right, float percent) {
        int value = ColorTransformer.transform(left, right, percent);
        setBackgroundColor(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up within 50 px of the down on both axes. Down at (100,100) and up
                // at (140,130) clicks curIndex, but up at (160,100) does not.
                if (Math.abs(event.getX() - x) < 50 && Math.abs(event.getY() - y) < 50) {
                    if (isClickEnable) {
                        onItemClick(curIndex);
                    }
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what lets ACTION_UP reach this method.
        return true;
    }

    /**
     * 解析颜色
     *
     * @param colorString
     * @return
     */
    private int parseColor(String colorString) {
        // Returns 0, fully transparent, for empty or unparsable input; a missing # is added, so
        // FF0000 parses as #FF0000.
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


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting sends every touch to onTouchEvent instead of to the page views.
        return true;
    }
}
