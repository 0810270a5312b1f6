/*
 * Shows a rotating list of notices in a ViewSwitcher, two text children at a time, and opens a
 * notice when it is tapped. setNotices copies the list, writes notice 0 into the visible child and
 * the following notice into the hidden one, then starts playing. Every mDuration milliseconds
 * mScrollRunnable calls showNext(). When the in-animation ends, showNextNotice advances mCurIndex
 * and refills the child that has just gone out of sight. mCurIndex always names the notice in the
 * visible child, which is what onClick uses.
 */
package com.torderix.msx.uiwidget.components.notice;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity;
import com.torderix.metro.tools.ThreadUtil;
import com.torderix.msx.uiwidget.R;
import com.torderix.router.Router;

import java.util.ArrayList;
import java.util.List;

public class ScrollNoticeView extends ViewSwitcher implements View.OnClickListener {
    private static final int DEFAULT_DURATION = 3000;
    /**
     * Private copy of the caller's list, so later changes to the caller's list do not affect the
     * rotation.
     */
    private final List<NoticeEntity> mNoticeEntities = new ArrayList<>();
    private Handler mHandler;
    /**
     * Index into mNoticeEntities of the notice in the visible child; it is 0 whenever the list is
     * empty.
     */
    private int mCurIndex = 0;
    /**
     * Delay in milliseconds between scrolls; nothing in this class changes it, so it stays 3000.
     */
    private int mDuration = DEFAULT_DURATION;
    private TextView mTvNotice1;
    private TextView mTvNotice2;
    private OnNoticeClickListener mOnNoticeClickListener;

    public ScrollNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollNoticeView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The runnable reposts itself, so it must be removed here or it would keep calling
        // showNext() after detach; startPlaying fetches the handler again if the view is
        // reattached.
        stopPlaying();
        mHandler = null;
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        mTvNotice1 = createContentText(context);
        mTvNotice2 = createContentText(context);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.uibiz_notice_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.uibiz_notice_out));
        // Refilling only after the in-animation ends means the child being rewritten has finished
        // sliding out and can no longer be seen.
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
        mTvNotice1.setOnClickListener(this);
        mTvNotice2.setOnClickListener(this);
    }

    private TextView createContentText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.uibiz_text_color_tips));
        textView.setMaxLines(2);
        textView.setTextSize(12);
        textView.setLineSpacing(1, 1.2f);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // -1 is MATCH_PARENT for both width and height; a ViewSwitcher accepts only two children,
        // which is why init calls this exactly twice.
        addView(textView, new LayoutParams(-1, -1));
        return textView;
    }

    private void showNextNotice() {
        if (mNoticeEntities.isEmpty()) {
            return;
        }
        // Wraps to the start: with 3 notices, mCurIndex goes 0→1→2→0.
        if (mCurIndex + 1 < mNoticeEntities.size()) {
            mCurIndex++;
        } else {
            mCurIndex = 0;
        }
        // The preloaded notice also wraps. With 3 notices and mCurIndex 2, 3 is not less than 3,
        // so nextIndex is 0. With a single notice it is always 0.
        int nextIndex = 0;
        if ((mCurIndex + 1) < mNoticeEntities.size()) {
            nextIndex = mCurIndex + 1;
        }

        NoticeEntity nextNotice = mNoticeEntities.get(nextIndex);
        // After showNext() the child that went out is the one getNextView() returns, so it is
        // filled with the notice that will slide in on the next scroll.
        TextView nextTextView = (TextView) getNextView();
        nextTextView.setText(getNoticeText(nextNotice));
    }

    @Override
    public void onClick(View v) {
        if (v == mTvNotice1 || v == mTvNotice2) {
            // With an empty list mCurIndex is 0 and size is 0, so a tap does nothing.
            if (mCurIndex < mNoticeEntities.size()) {
                NoticeEntity curEntity = mNoticeEntities.get(mCurIndex);
                if (mOnNoticeClickListener != null) {
                    mOnNoticeClickListener.onClick(curEntity);
                } else {
                    // With no listener set, a tap opens the announcement message list page with
                    // fixed extras instead of the tapped notice.
                    Router.getInstance().buildWithUrl("BWTMessageListPage")
                            .withString("msg_biz_type", "2")
                            .withString("msg_biz_type_name", "公告消息")
                            .withString("isGroup", "1")
                            .navigation(getContext());
                }
            }
        }
    }

    public void setNotices(List<NoticeEntity> noticeEntities) {
        // Stops any pending scroll first, so the old schedule cannot call showNext() while the
        // lists are being swapped.
        stopPlaying();
        mNoticeEntities.clear();
        mCurIndex = 0;
        if (noticeEntities != null && !noticeEntities.isEmpty()) {
            mNoticeEntities.addAll(noticeEntities);
        }
        if (!mNoticeEntities.isEmpty()) {
            // Both children are filled before playback starts, so the first scroll already has
            // content waiting in the hidden child.
            NoticeEntity entity = mNoticeEntities.get(mCurIndex);
            TextView curTextView = (TextView) getCurrentView();
            curTextView.setText(getNoticeText(entity));

            int nextIndex = 0;
            if ((mCurIndex + 1) < mNoticeEntities.size()) {
                nextIndex = mCurIndex + 1;
            }

            NoticeEntity nextNotice = mNoticeEntities.get(nextIndex);
            TextView nextTextView = (TextView) getNextView();
            nextTextView.setText(getNoticeText(nextNotice));

            // With a single notice this returns without scheduling anything, and both children
            // show the same notice.
            startPlaying();
        }
    }

    private SpannableStringBuilder getNoticeText(NoticeEntity entity) {
        String title = entity.getMsgTitle();
        String content = entity.getMsgContent();
        SpannableStringBuilder stringBuilder;
        if (TextUtils.isEmpty(content)) {
            stringBuilder = new SpannableStringBuilder(title);
        } else {
            stringBuilder = new SpannableStringBuilder(title + "：" + content);
        }
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.uibiz_notice_title_text_size));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.uibiz_text_color_primary));
        // The span covers the title plus the full-width colon. For title "AB" and content "CD",
        // the text "AB：CD" is styled over 0..3, which is "AB：". With empty content only the title
        // is shown and fully styled.
        stringBuilder.setSpan(absoluteSizeSpan, 0, TextUtils.isEmpty(content) ? title.length() : title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(colorSpan, 0, TextUtils.isEmpty(content) ? title.length() : title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public void startPlaying() {
        stopPlaying();
        // One notice never scrolls; zero notices leave both children as they were.
        if (mNoticeEntities.size() < 2) {
            return;
        }
        if (mHandler == null) {
            // The handler is obtained lazily because onDetachedFromWindow clears it.
            mHandler = ThreadUtil.getMainHandler();
        }
        mHandler.postDelayed(mScrollRunnable, mDuration);
    }

    public void stopPlaying() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mScrollRunnable);
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.mOnNoticeClickListener = onNoticeClickListener;
    }

    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // showNext() starts the animations; the text swap follows later, from the animation
            // listener.
            showNext();
            // Reads mDuration on each repost, so a changed duration applies from the next scroll
            // on.
            mHandler.postDelayed(mScrollRunnable, mDuration);
        }
    };

    public interface OnNoticeClickListener {
        void onClick(NoticeEntity noticeEntity);
    }
}
