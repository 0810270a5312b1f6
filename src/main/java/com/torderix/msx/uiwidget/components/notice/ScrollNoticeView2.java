/*
 * Same rotating ViewSwitcher as ScrollNoticeView, but each child is the view of a ScrollItemView,
 * and taps and changes of notice are reported as list indexes to a NoticeClickListener. setNotices
 * only fills the two children; scrolling begins only when the caller calls startPlaying. After
 * each scroll showNextNotice refills the hidden child through setTxt, which picks the
 * ScrollItemView that owns that child. It then reports the new current index.
 */
package com.torderix.msx.uiwidget.components.notice;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.torderix.metro.tools.ThreadUtil;
import com.torderix.msx.uiwidget.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollNoticeView2 extends ViewSwitcher implements View.OnClickListener {
    private static final int DEFAULT_DURATION = 3000;
    /**
     * Private copy of the models passed to setNotices; mCurIndex indexes into it.
     */
    private final List<NoticeModel> mNoticeEntities = new ArrayList<>();
    private Handler mHandler;
    private int mCurIndex = 0;
    private int mDuration = DEFAULT_DURATION;
    private View mNoticeView;
    private View mNoticeNextView;
    private NoticeClickListener mOnNoticeClickListener;

    public ScrollNoticeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollNoticeView2(Context context) {
        this(context, null);
    }

    /**
     * In milliseconds; it affects the next post made by startPlaying or the runnable, not one
     * already queued.
     */
    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlaying();
        mHandler = null;
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        mNoticeView = createContentText(context);
        // Two children, as a ViewSwitcher accepts; each is bound to its own ScrollItemView field.
        mNoticeNextView = createContentTextNext(context);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.uibiz_notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.uibiz_notice_out));
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showNextNotice();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mNoticeView.setOnClickListener(this);
        mNoticeNextView.setOnClickListener(this);
    }

    /**
     * Owns mNoticeView; setTxt relies on this pairing to find which item to update.
     */
    private ScrollItemView scrollItemView;

    public View createContentText(Context context) {
        scrollItemView = new ScrollItemView(context);
        View view = scrollItemView.getView();
        addView(view, new LayoutParams(-1, -1));
        return view;
    }

    private ScrollItemView scrollItemView2;

    public View createContentTextNext(Context context) {
        scrollItemView2 = new ScrollItemView(context);
        View view = scrollItemView2.getView();
        addView(view, new LayoutParams(-1, -1));
        return view;
    }

    private void showNextNotice() {
        if (mNoticeEntities.isEmpty()) {
            return;
        }
        if (mCurIndex + 1 < mNoticeEntities.size()) {
            mCurIndex++;
        } else {
            mCurIndex = 0;
        }
        int nextIndex = 0;
        if ((mCurIndex + 1) < mNoticeEntities.size()) {
            nextIndex = mCurIndex + 1;
        }

        NoticeModel nextNotice = mNoticeEntities.get(nextIndex);
        View nextTextView = getNextView();
        setTxt(nextNotice, nextTextView);

        if (mOnNoticeClickListener != null) {
            // Called after each scroll with the index now visible, e.g. 1 after the first scroll
            // of a three-item list.
            mOnNoticeClickListener.onShowCurrent(mCurIndex);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mNoticeView || v == mNoticeNextView) {
            if (mCurIndex < mNoticeEntities.size()) {
                if (mOnNoticeClickListener != null) {
                    // Only the index is passed, and nothing happens when no listener is set.
                    mOnNoticeClickListener.onClick(mCurIndex);
                }
            }
        }
    }

    /**
     * Does not start or stop a scroll that is already scheduled when the new list is non-empty;
     * callers start it with startPlaying.
     */
    public void setNotices(List<NoticeModel> noticeEntities) {
        mNoticeEntities.clear();
        mCurIndex = 0;
        if (noticeEntities != null && !noticeEntities.isEmpty()) {
            mNoticeEntities.addAll(noticeEntities);
        }
        if (!mNoticeEntities.isEmpty()) {
            NoticeModel entity = mNoticeEntities.get(mCurIndex);
            View curTextView = getCurrentView();
            setTxt(entity, curTextView);

            int nextIndex = 0;
            if ((mCurIndex + 1) < mNoticeEntities.size()) {
                nextIndex = mCurIndex + 1;
            }

            NoticeModel nextNotice = mNoticeEntities.get(nextIndex);


            View nextTextView = getNextView();
            setTxt(nextNotice, nextTextView);
        } else {
            // An empty list stops scrolling but leaves the old content in both children.
            stopPlaying();
        }
    }

    private void setTxt(NoticeModel model, View nextTextView) {
        // Any view that is not mNoticeView is taken to be mNoticeNextView, since the switcher
        // holds only these two.
        if (nextTextView == mNoticeView) {
            scrollItemView.show(model);
        } else {
            scrollItemView2.show(model);
        }
    }

    public void startPlaying() {
        stopPlaying();
        if (mNoticeEntities.size() < 2) {
            return;
        }
        if (mHandler == null) {
            mHandler = ThreadUtil.getMainHandler();
        }
        mHandler.postDelayed(mScrollRunnable, mDuration);
    }

    public void stopPlaying() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mScrollRunnable);
        }
    }

    public void setOnNoticeClickListener(NoticeClickListener onNoticeClickListener) {
        this.mOnNoticeClickListener = onNoticeClickListener;
    }

    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            // Reposts itself every mDuration milliseconds until stopPlaying removes it.
            mHandler.postDelayed(mScrollRunnable, mDuration);
        }
    };

}
