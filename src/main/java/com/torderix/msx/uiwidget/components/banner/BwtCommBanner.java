/*
 * Shows a horizontally paging, auto-advancing carousel of caller-supplied items, with a row of
 * page indicators. setData wraps the list in an adapter that reports 3,000,000 pages when there
 * are two or more items and maps each page to an item by taking the position modulo the list size.
 * It starts near the middle, so the user can swipe either way. A Handler repeatedly posts a task
 * that smooth-scrolls one page ahead. setPlaying starts and stops that task; touches drive it,
 * together with either window attach, detach and visibility or, after setIsLifeCycle(true),
 * lifecycle resume and pause. A RecyclerView scroll listener tracks the current page, updates the
 * indicators and reports index changes and scroll progress, while exposures and clicks go to the
 * trace listener.
 */
package com.torderix.msx.uiwidget.components.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.tools.DensityUtil;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.ItemViewBinder;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.components.exposure.ExposureFrameLayout;
import com.torderix.msx.uiwidget.components.exposure.IExposureCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图UI组件
 */
public class BwtCommBanner extends FrameLayout implements LifecycleObserver, OnListItemClickListener {

    private static final String TAG = "BwtCommBanner";
    /**
     * The current data list, replaced only by setData with a non-empty list; adapter positions are
     * turned into indices into it through getCurDataIndex.
     */
    private List<?> images = new ArrayList<>();

    private BannerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private LinearLayout mLayoutIndicator; // 指示器容器
    /**
     * Adapter positions, not data indices: with two or more items they lie in 0..2999999 and are
     * reduced modulo the data size wherever an index is needed. mLastPosition holds the position
     * last reported, so each change is announced once.
     */
    private int mCurPosition = 0;
    private int mLastPosition = 0;
    private OnBannerScrollListener mScrollListener;
    private OnBannerTraceListener mTraceListener;

    private int mIndicatorMode = 0;// 小红点模式:0圆点；1长条；2无
    private int mIndicatorSelectedDrawable = R.drawable.uibiz_banner_indicator_selected;// 指示器选中时的背景图
    private int mIndicatorUnselectedDrawable = R.drawable.uibiz_banner_indicator_unselected;// 指示器未选中时的背景图
    /**
     * Used only when the view is built in code; from XML the fallback is the unselected drawable
     * instead.
     */
    private int mIndicatorBackground = android.R.color.transparent;
    private int mIndicatorWidth = dp2px(14);// 指示器宽度
    private int mIndicatorHeight = dp2px(4);// 指示器高度
    private int mIndicatorMargin = dp2px(4);// 指示器间距
    private int mIndicatorGravity = 0;//indicator layout gravity

    private int mPlayDuration = 3000;
    private boolean isAutoPlaying = true;
    /**
     * Stays 0 when the view is built without attributes, which gives the indicators a bottom
     * margin of 0; from XML it defaults to 10dp.
     */
    private int mIndicatorMarginBottom;
    private final static int DEFAULT_DURATION = 3000;//default scroll duration，unit:ms
    /**
     * Page count the adapter reports for two or more items; play starts at half of it, leaving
     * about 1,500,000 pages in either direction.
     */
    private final static int DEFAULT_MAX_SIZE = 3000000;
    private final static int INDICATOR_MODE_POINT = 0;//indicator mode, point
    private final static int INDICATOR_MODE_LINE = 1;//indicator mode, line
    private final static int INDICATOR_MODE_NONE = 2;//indicator mode, none
    private final static int INDICATOR_GRAVITY_CENTER = 0;//indicator gravity, center
    private final static int INDICATOR_GRAVITY_RIGHT = 1;//indicator gravity, right
    private final static int INDICATOR_GRAVITY_LEFT = 2;//indicator gravity, left

    private final static int DEFAULT_INDICATOR_HEIGHT = 4;//default indicator height, unit:dp
    private final static int DEFAULT_INDICATOR_WIDTH = 14;//default indicator width, unit:dp
    private final static int DEFAULT_INDICATOR_MARGIN = 4;//default indicator margin, unit:dp
    private boolean touchScroll = true;//touch scroll
    /**
     * True only while a play task is scheduled; setPlaying checks it so the task is never posted
     * twice.
     */
    private boolean isPlaying = false;
    private boolean isLifeCycle = false;//由生命周期回调控制轮播
    private boolean isVisible = false; //当前banner是否可见
    /**
     * Public flag read on every touch event; while true, dispatchTouchEvent decides whether the
     * parent may intercept the gesture.
     */
    public boolean isNeedSlidingConflict = true; //处理滑动冲突

    public BwtCommBanner(@NonNull Context context) {
        this(context, null);
    }

    public BwtCommBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BwtCommBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * set the play duration
     */
    public void setPlayDuration(int playDuration) {
        this.mPlayDuration = playDuration;
    }

    public void setIndicatorMode(int mode) {
        // Out-of-range or unchanged modes are ignored. Rebuilding marks index 0, so
        // switchIndicator then moves the mark to the current item.
        if (mode >= INDICATOR_MODE_POINT && mode <= INDICATOR_MODE_NONE && mIndicatorMode != mode) {
            mIndicatorMode = mode;
            createIndicators();
            switchIndicator();
        }
    }

    public void setBannerScrollListener(OnBannerScrollListener listener) {
        this.mScrollListener = listener;
    }

    public void setOnTraceListener(OnBannerTraceListener listener) {
        this.mTraceListener = listener;
    }

    public List<?> getData() {
        return images;
    }

    /**
     * scroll to next image
     */
    public void scrollToNext() {
        // mCurPosition is not advanced here; the scroll listener updates it and refreshes the
        // indicators once the scroll state changes.
        mRecyclerView.smoothScrollToPosition(mCurPosition + 1);
        switchIndicator();
    }

    /**
     * whether need to auto play
     */
    public void setAutoPlaying(boolean isAutoPlaying) {
        // setPlaying acts only while isAutoPlaying is true, so the stop must run before the flag
        // is cleared; in the other order the scheduled task would keep running. Passing true does
        // not start playback here.
        if (!isAutoPlaying) {
            setPlaying(false);
        }
        this.isAutoPlaying = isAutoPlaying;
    }

    /**
     * set data to banner
     */
    public <T> void setData(List<T> data, ItemViewBinder<T, ? extends RecyclerView.ViewHolder> itemViewBinder) {
        // Stopping first drops any task that would scroll the old adapter; for a null or empty
        // list the method returns with the previous data still shown but playback stopped.
        setPlaying(false);
        if (data == null || data.size() < 1) {
            return;
        }
        this.images = data;
        this.mAdapter = new BannerAdapter(data, itemViewBinder);
        mRecyclerView.setAdapter(mAdapter);
        if (this.images.size() > 1) {
            // 从中间位置开始，使其可以向两侧无限滑动
            mCurPosition = DEFAULT_MAX_SIZE / 2 - (DEFAULT_MAX_SIZE / 2) % this.images.size();
            mLastPosition = mCurPosition;
            mRecyclerView.scrollToPosition(mCurPosition);
            // Reports index 0 as both the previous and the current item after the jump to the
            // start position.
            if (mScrollListener != null) {
                mScrollListener.onScrollChange(0, 0);
            }
            createIndicators();
            // Outside lifecycle mode play starts at once; in lifecycle mode it starts only if
            // onResume has run without a later onPause.
            if (!isLifeCycle) {
                setPlaying(true);
            } else {
                if (isVisible) {
                    setPlaying(true);
                }
            }
        } else {
            // A single item gets no indicators and playback stays stopped; the adapter then
            // reports one page, so setPlaying will not schedule the task later either.
            if (mLayoutIndicator != null) {
                mLayoutIndicator.removeAllViews();
            }
            mCurPosition = 0;
            mLastPosition = 0;
        }


    }


    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            // Attribute values replace the field initializers only when the view comes from XML; a
            // view built in code keeps the initializers.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BwtCommBanner);
            mIndicatorMode = a.getInteger(R.styleable.BwtCommBanner_indicatorMode, INDICATOR_MODE_POINT);
            mIndicatorSelectedDrawable = a.getResourceId(R.styleable.BwtCommBanner_indicatorSelectedDrawable, R.drawable.uibiz_banner_indicator_selected);
            mIndicatorUnselectedDrawable = a.getResourceId(R.styleable.BwtCommBanner_indicatorUnselectedDrawable, R.drawable.uibiz_banner_indicator_unselected);
            mIndicatorBackground = a.getResourceId(R.styleable.BwtCommBanner_indicatorBackground, R.drawable.uibiz_banner_indicator_unselected);
            mIndicatorWidth = (int) a.getDimension(R.styleable.BwtCommBanner_indicatorWidth, dp2px(14));
            mIndicatorHeight = (int) a.getDimension(R.styleable.BwtCommBanner_indicatorHeight, dp2px(4));
            mIndicatorMargin = (int) a.getDimension(R.styleable.BwtCommBanner_indicatorMargin, dp2px(4));
            mIndicatorGravity = a.getInteger(R.styleable.BwtCommBanner_indicatorGravity, INDICATOR_GRAVITY_CENTER);
            mPlayDuration = a.getInteger(R.styleable.BwtCommBanner_playDuration, DEFAULT_DURATION);
            isAutoPlaying = a.getBoolean(R.styleable.BwtCommBanner_autoPlaying, true);
            touchScroll = a.getBoolean(R.styleable.BwtCommBanner_touchScroll, true);
            mIndicatorMarginBottom = (int) a.getDimension(R.styleable.BwtCommBanner_indicatorLayoutMarginBottom, dp2px(10));
            a.recycle();
        }
        // Inflated without a root and added to this view at the end of init, so the pager and
        // indicator row live inside that inflated layout.
        View  view = LayoutInflater.from(context).inflate(R.layout.uibiz_common_banner, null);
        mLayoutIndicator = view.findViewById(R.id.ll_indicator);
        // The cast needs ll_indicator's parent in uibiz_common_banner to be a FrameLayout;
        // otherwise it throws ClassCastException.
        LayoutParams layoutParams = (LayoutParams) mLayoutIndicator.getLayoutParams();

        // Any value other than left or right, including unknown ones, centres the indicators at
        // the bottom.
        switch (mIndicatorGravity) {
            case INDICATOR_GRAVITY_LEFT:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case INDICATOR_GRAVITY_RIGHT:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case INDICATOR_GRAVITY_CENTER:
            default:
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                break;
        }

        // 设置指示器的margin
        int margin = DensityUtil.dp2px(getContext(), 10);
        // Sets 20dp left and right and 10dp top and bottom; the bottom is then replaced by
        // mIndicatorMarginBottom, and only a negative attribute value keeps the 10dp.
        int horizontalMargin = margin*2;
        layoutParams.setMargins(horizontalMargin, margin, horizontalMargin, margin);
        if (mIndicatorMarginBottom >= 0) {
            layoutParams.bottomMargin = mIndicatorMarginBottom;
        }


        mLayoutIndicator.setLayoutParams(layoutParams);
        mLayoutIndicator.setBackgroundResource(mIndicatorBackground);
        mRecyclerView = view.findViewById(R.id.rv_banner);
        // When touchScroll is false, the manager reports that it cannot scroll in either
        // direction, except horizontally while a smooth scroll (auto play) runs, so a finger
        // cannot move the pages but auto play still can.
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                if (touchScroll) {
                    return super.canScrollVertically();
                } else {
                    return touchScroll;
                }
            }

            @Override
            public boolean canScrollHorizontally() {
                if (touchScroll) {
                    return super.canScrollHorizontally();
                } else {
                    return isSmoothScrolling();
                }
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Snaps each drag or fling to a page boundary, so once scrolling is idle the first visible
        // position is the page on screen.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every state change (dragging, settling, idle); mid-scroll the first
                // visible page may be the one leaving, and it is acted on only when it differs
                // from the last position reported.
                mCurPosition = mLayoutManager.findFirstVisibleItemPosition();
                if (mCurPosition != mLastPosition) {
                    if (mScrollListener != null) {
                        // Listeners receive data indices, not positions: with 3 items, a move from
                        // 1500002 to 1500003 is reported as (2, 0).
                        mScrollListener.onScrollChange(getCurDataIndex(mLastPosition, images),
                                getCurDataIndex(mCurPosition, images));
                    }
                    mLastPosition = mCurPosition;
                    switchIndicator();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View firstView = mLayoutManager.getChildAt(0);
                int extentX = recyclerView.computeHorizontalScrollExtent();
                // This is how far the scroll has moved away from the current page, measured in
                // page widths. For example, with a 1000px extent and an offset 300px past the page
                // start, percent is 0.3 and orientation is 1. A zero or negative offset gives -1,
                // and percent is capped at 1. It is taken from the first laid-out page, not from
                // the scroll offset, which near position 1500000 passes the int range on screens
                // wider than about 1430px.
                int leftX = firstView == null ? 0
                        : (mLayoutManager.getPosition(firstView) - mCurPosition) * extentX - firstView.getLeft();
                float percent = (float) Math.abs(leftX) / extentX;
                if (percent > 1) {
                    percent = 1;
                }
                int orientation = leftX > 0 ? 1 : -1;
                BwtCommBanner.this.onScrolled(orientation, percent);
            }
        });
        addView(view);
        // With no data yet this only clears the container; setData builds the real indicators.
        createIndicators();
    }

    private void onScrolled(int orientation, float percent) {
        if (mScrollListener != null) {
            mScrollListener.onScrolled(orientation, percent, getCurDataIndex(mCurPosition, images));
        }
    }

    /**
     * 当banner和window建立连接时的回调
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In lifecycle mode attach and detach are ignored, and onResume and onPause drive playback
        // instead.
        if (!isLifeCycle) {
            setPlaying(true);
        }
    }

    /**
     * 当banner和window断开连接时的回调
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isLifeCycle) {
            setPlaying(false);
        }
    }


    public void setIsLifeCycle(boolean isLifeCycle) {
        this.isLifeCycle = isLifeCycle;
    }

    public boolean isLifeCycle() {
        return isLifeCycle;
    }

    /**
     * The banner never registers itself, so these fire only after a caller adds it to a Lifecycle
     * with addObserver. isVisible is recorded in both modes because setData reads it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        isVisible = true;
        if (isLifeCycle) {
            setPlaying(true);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        isVisible = false;
        if (isLifeCycle) {
            setPlaying(false);
        }
    }

    /**
     * banner可见度变化时回调
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // In lifecycle mode window visibility has no effect on playback.
        if (isLifeCycle) {
            super.onWindowVisibilityChanged(visibility);
            return;
        }
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            setPlaying(false);
        } else if (visibility == View.VISIBLE) {
            setPlaying(true);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with later moves to judge
     * horizontal against vertical travel.
     */
    private float mDownX;
    private float mDownY;

    /**
     * banner滑动时更新是否轮播的标记
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isNeedSlidingConflict) {
            // 事件分发重写处理嵌套滑动冲突问题
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    // Claims the gesture for the banner at first touch; on each move the parent
                    // gets it back when vertical travel is larger. Example: 30px across and 10px
                    // down keeps it, while 5px across and 20px down lets a vertically scrolling
                    // parent intercept.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = Math.abs(ev.getRawX() - mDownX);
                    float moveY = Math.abs(ev.getRawY() - mDownY);
                    getParent().requestDisallowInterceptTouchEvent(moveX >= moveY);
                    break;
            }
        }

        // Touches pause playback in both modes, and lifting or cancelling restarts it, which
        // schedules the next page a full duration after release.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setPlaying(false);
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            setPlaying(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 防重复开启轮播任务
     */
    public synchronized void setPlaying(boolean isStartTask) {
        // Does nothing while auto play is off. Starting needs a stopped state and an adapter with
        // at least two pages, so repeated calls do not stack tasks;
        // removeCallbacksAndMessages(null) clears every pending post on this Handler before the
        // new one.
        if (isAutoPlaying) {
            if (!isPlaying && isStartTask) {
                if (mAdapter != null && mAdapter.getItemCount() >= 2) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(playTask, mPlayDuration);
                    isPlaying = true;
                }

            } else if (!isStartTask) {
                // 停止轮播，停掉handler并将标记置为false
                mHandler.removeCallbacksAndMessages(null);
                isPlaying = false;
            }
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }


    /**
     * 动态创建指示器
     */
    private void createIndicators() {
        // Rebuilds from scratch with one view per data item, so it must run again whenever images
        // changes.
        mLayoutIndicator.removeAllViews();
        if (mIndicatorMode == 2) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            View indicator = new View(getContext());
            // In line mode this drawable stays on every view and only visibility marks the current
            // item; point mode overrides it below.
            indicator.setBackgroundResource(mIndicatorSelectedDrawable);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicatorWidth, mIndicatorHeight);
            params.setMargins(mIndicatorMargin, mIndicatorMargin, mIndicatorMargin, mIndicatorMargin);
            if(mIndicatorMode == INDICATOR_MODE_POINT){
                indicator.setBackgroundResource(i == 0 ? mIndicatorSelectedDrawable : mIndicatorUnselectedDrawable);
            }else if(mIndicatorMode == INDICATOR_MODE_LINE){
                indicator.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            }
            mLayoutIndicator.addView(indicator, params);
        }
    }

    /**
     * 轮播方法
     */
    private Handler mHandler = new Handler();
    /**
     * Runs on the Looper of the thread that built the banner. Each run advances one page, then
     * reposts itself, reading mPlayDuration each time so a new duration applies from the next
     * post, until setPlaying(false) removes it.
     */
    private Runnable playTask = new Runnable() {
        @Override
        public void run() {
            mRecyclerView.smoothScrollToPosition(mCurPosition + 1);
            switchIndicator();
            mHandler.postDelayed(this, mPlayDuration);
        }
    };

    /**
     * changes the dot when the order changes
     */
    private void switchIndicator() {
        if(mIndicatorMode == 2){
            return;
        }
        if (mLayoutIndicator == null || mLayoutIndicator.getChildCount() <= 0) {
            return;
        }
        // Child i stands for data index i, as built by createIndicators; the current index is the
        // position modulo the list size.
        for (int i = 0; i < mLayoutIndicator.getChildCount(); i++) {
            if(mIndicatorMode ==  INDICATOR_MODE_POINT){
                mLayoutIndicator.getChildAt(i)
                        .setBackgroundResource(i == getCurDataIndex(mCurPosition, images) ?
                                mIndicatorSelectedDrawable : mIndicatorUnselectedDrawable);
            }else if(mIndicatorMode == INDICATOR_MODE_LINE){
                mLayoutIndicator.getChildAt(i)
                        .setVisibility(i == getCurDataIndex(mCurPosition, images) ?
                                View.VISIBLE : View.INVISIBLE);
            }

        }

    }

    private void setIndicatorBottomMargin(int margin) {
        LayoutParams layoutParams = (LayoutParams) mLayoutIndicator.getLayoutParams();
        layoutParams.bottomMargin = margin;
        mLayoutIndicator.setLayoutParams(layoutParams);
    }

    private static int dp2px(int dp) {
        // Uses the system display metrics instead of a Context, so it can run in field
        // initializers before the constructor body.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private static int getCurDataIndex(int position, List data) {
        // Returns 0 for missing data or a negative position such as RecyclerView.NO_POSITION (-1).
        // Example: position 1500004 with 3 items gives 1.
        if(data == null || data.size() == 0 || position < 0){
            return 0;
        }
        return position % data.size();
    }

    /**
     * RecyclerView的Adapter
     */
    class BannerAdapter extends RecyclerView.Adapter {
        private final List<?> data;
        private final ItemViewBinder itemViewBinder;

         BannerAdapter(List<?> data, ItemViewBinder itemViewBinder) {
            this.data = data;
            this.itemViewBinder = itemViewBinder;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Maps the view type, not a position: getItemViewType is not overridden here, so the
            // type is 0 and the binder always receives index 0.
            int realPosition = getCurDataIndex(viewType, data);
            return this.itemViewBinder.createViewHolder(LayoutInflater.from(parent.getContext()), parent, realPosition);
        }


        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            final View itemView = holder.itemView;
            // Recycled holders keep their exposure layer, so the tag check adds it once per item
            // view; it fills the item and fires when 1% of it shows.
            if(itemView instanceof  ViewGroup && itemView.findViewWithTag("exposureView") == null){
                ExposureFrameLayout exposureFrameLayout = new ExposureFrameLayout(
                        ((ViewGroup) holder.itemView).getContext());
                exposureFrameLayout.setTag("exposureView");
                exposureFrameLayout.setShowRatio(0.01f);
                exposureFrameLayout.setExposureCallback(new IExposureCallback() {
                    @Override
                    public void show() {
                        // Reads the holder's position when the exposure fires, not the bound
                        // position, because by then the holder may have been rebound to another
                        // page.
                        int index = getCurDataIndex(holder.getAbsoluteAdapterPosition(), data);
                        if (mTraceListener != null) {
                            mTraceListener.onExposure(index);
                        }
                    }
                });
                ((ViewGroup) holder.itemView).addView(exposureFrameLayout, -1, -1);
            }
            int realPosition = getCurDataIndex(position, this.data);
            // The binder gets the item, the holder, its data index and the total number of items,
            // not the page count.
            this.itemViewBinder.bind(data.get(realPosition),holder,realPosition,data.size());
        }

        @Override
        public int getItemCount() {
            // Fewer than two items give a plain list with no wrap-around; two or more give
            // DEFAULT_MAX_SIZE pages.
            return this.data == null? 0 : this.data.size() < 2 ? this.data.size() : DEFAULT_MAX_SIZE;
        }

    }

    /**
     * banner滚动监听回调
     */
    public interface OnBannerScrollListener {
        void onScrolled(int orientation, float percent, int index);

        void onScrollChange(int lastIndex, int curIndex);
    }

    @Override
    public void onItemClick(int position) {
        if (mTraceListener != null) {
            mTraceListener.onClick(position);
        }
    }


    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public interface OnBannerTraceListener {
        void onExposure(int position);

        void onClick(int position);
    }
}
