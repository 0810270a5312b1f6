/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves (the
 * 2.x artifacts on Maven Central are built against the old support library). Pull-to-refresh and
 * load-more with the 1.x API the app calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds a content view with an optional header above it and footer below it (children that
 * implement RefreshHeader / RefreshFooter). Pulling the content down past the header height
 * refreshes; pulling it up past the footer height loads more.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    /**
     * Auto load-more starts off in this stub, unlike SmartRefreshLayout, which enables it by
     * default, so a footer here only loads on a pull past its height unless
     * setEnableAutoLoadMore(true) is called.
     */
    private boolean mEnableAutoLoadMore;
    private boolean mFooterFollowWhenNoMoreData;
    private boolean mDisableContentWhenRefresh;
    private boolean mDisableContentWhenLoading;
    private int mHeaderHeightPx = -1;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiListener;
    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            } else if (mHeader != null && child == mHeader.getView() && mHeaderHeightPx >= 0) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mHeaderHeightPx, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null) {
            mContent.layout(0, mSpinner, width, mSpinner + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            int h = header.getMeasuredHeight();
            header.layout(0, mSpinner - h, width, mSpinner);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            footer.layout(0, height + mSpinner, width, height + mSpinner + footer.getMeasuredHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader != null) {
            mHeader.onInitialized(mKernel, headerHeight(), headerHeight() * 2);
        }
        if (mFooter != null) {
            mFooter.onInitialized(mKernel, footerHeight(), footerHeight() * 2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacksAndMessages(null);
    }

    private int headerHeight() {
        if (mHeader != null && mHeaderHeightPx > 0) {
            return mHeaderHeightPx;
        }
        return mHeader == null ? 0 : Math.max(mHeader.getView().getMeasuredHeight(), 1);
    }

    private int footerHeight() {
        return mFooter == null ? 0 : Math.max(mFooter.getView().getMeasuredHeight(), 1);
    }

    private boolean canRefresh() {
        return mEnableRefresh && !mState.isOpening();
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && !mState.isOpening();
    }

    /** With no more data, the footer may still be pulled into view (it shows the no-more-data state) when asked to follow. */
    private boolean canPullFooter() {
        return canLoadMore() || (mEnableLoadMore && mNoMoreData && mFooterFollowWhenNoMoreData && !mState.isOpening());
    }

    private boolean contentDisabled() {
        return (mDisableContentWhenRefresh && mState == RefreshState.Refreshing)
                || (mDisableContentWhenLoading && mState == RefreshState.Loading);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentDisabled()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    boolean atTop = mContent == null || !mContent.canScrollVertically(-1);
                    boolean atBottom = mContent == null || !mContent.canScrollVertically(1);
                    if (dy < 0 && atBottom && mEnableAutoLoadMore && canLoadMore()) {
                        // Auto load-more: reaching the bottom loads at once, no release needed.
                        startLoadMore();
                        return false;
                    }
                    if ((dy > 0 && atTop && canRefresh()) || (dy < 0 && atBottom && canPullFooter())) {
                        mDragging = true;
                        mLastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (contentDisabled()) {
                    return true;
                }
                int offset = (int) ((event.getY() - mDownY) * DRAG_RATE);
                if (offset > 0 && canRefresh()) {
                    moveSpinner(offset, true);
                    setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (offset < 0 && canLoadMore()) {
                    moveSpinner(offset, true);
                    setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else if (offset < 0 && canPullFooter()) {
                    moveSpinner(Math.max(offset, -footerHeight()), true);
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else if (!mState.isOpening()) {
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The new offset is applied in one step with requestLayout(), not animated. SmartRefreshLayout
     * instead runs an animator to slide the spinner, for example when rebounding to 0 or opening
     * to the header height, so parts here get one onMoving call per move rather than a series of
     * frames.
     */
    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        if (mHeader != null && spinner >= 0) {
            int h = headerHeight();
            mHeader.onMoving(dragging, spinner / (float) h, spinner, h, h * 2);
            if (mMultiListener != null) {
                mMultiListener.onHeaderMoving(mHeader, dragging, spinner / (float) h, spinner, h, h * 2);
            }
        }
        if (mFooter != null && spinner <= 0) {
            int h = footerHeight();
            mFooter.onMoving(dragging, -spinner / (float) h, -spinner, h, h * 2);
            if (mMultiListener != null) {
                mMultiListener.onFooterMoving(mFooter, dragging, -spinner / (float) h, -spinner, h, h * 2);
            }
        }
        requestLayout();
    }

    private void setState(RefreshState state) {
        if (state == mState) {
            return;
        }
        RefreshState old = mState;
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
        if (mMultiListener != null) {
            mMultiListener.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        moveSpinner(headerHeight(), false);
        if (mHeader != null) {
            mHeader.onReleased(this, headerHeight(), headerHeight() * 2);
            mHeader.onStartAnimator(this, headerHeight(), headerHeight() * 2);
            if (mMultiListener != null) {
                mMultiListener.onHeaderReleased(mHeader, headerHeight(), headerHeight() * 2);
                mMultiListener.onHeaderStartAnimator(mHeader, headerHeight(), headerHeight() * 2);
            }
        }
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else if (mMultiListener != null) {
            mMultiListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        moveSpinner(-footerHeight(), false);
        if (mFooter != null) {
            mFooter.onReleased(this, footerHeight(), footerHeight() * 2);
            mFooter.onStartAnimator(this, footerHeight(), footerHeight() * 2);
            if (mMultiListener != null) {
                mMultiListener.onFooterReleased(mFooter, footerHeight(), footerHeight() * 2);
                mMultiListener.onFooterStartAnimator(mFooter, footerHeight(), footerHeight() * 2);
            }
        }
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else if (mMultiListener != null) {
            mMultiListener.onLoadMore(this);
        }
    }

    private void finish(RefreshInternal part, RefreshState finishState, int delayed, boolean success) {
        mHandler.postDelayed(() -> {
            int hold = 0;
            if (part != null) {
                hold = part.onFinish(this, success);
                if (mMultiListener != null) {
                    if (part instanceof RefreshHeader) {
                        mMultiListener.onHeaderFinish((RefreshHeader) part, success);
                    } else if (part instanceof RefreshFooter) {
                        mMultiListener.onFooterFinish((RefreshFooter) part, success);
                    }
                }
            }
            setState(finishState);
            mHandler.postDelayed(() -> {
                moveSpinner(0, false);
                setState(RefreshState.None);
            }, Math.max(hold, 0));
        }, Math.max(delayed, 0));
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (mState == RefreshState.Refreshing) {
            finish(mHeader, RefreshState.RefreshFinish, delayed, true);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        if (mState == RefreshState.Loading) {
            finish(mFooter, RefreshState.LoadFinish, delayed, true);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        if (mFooter != null) {
            mFooter.setNoMoreData(true);
        }
        return finishLoadMore(0);
    }

    /**
     * Jumps straight to the refreshing position through startRefresh(), while SmartRefreshLayout
     * animates the header open before it calls the listener.
     */
    @Override
    public boolean autoRefresh() {
        if (!canRefresh()) {
            return false;
        }
        mNoMoreData = false;
        if (mFooter != null) {
            mFooter.setNoMoreData(false);
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!canLoadMore()) {
            return false;
        }
        startLoadMore();
        return true;
    }

    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (isAttachedToWindow()) {
            header.onInitialized(mKernel, headerHeight(), headerHeight() * 2);
        }
        return this;
    }

    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setNoMoreData(mNoMoreData);
        if (isAttachedToWindow()) {
            footer.onInitialized(mKernel, footerHeight(), footerHeight() * 2);
        }
        return this;
    }

    /** Fixed header height, in dp. */
    public RefreshLayout setHeaderHeight(float heightDp) {
        mHeaderHeightPx = Math.round(heightDp * getResources().getDisplayMetrics().density);
        requestLayout();
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        mDisableContentWhenRefresh = disable;
        return this;
    }

    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        mDisableContentWhenLoading = disable;
        return this;
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    @Nullable
    @Override
    public RefreshFooter getRefreshFooter() {
        return mFooter;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
