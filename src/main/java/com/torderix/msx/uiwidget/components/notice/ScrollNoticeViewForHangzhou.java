/*
 * Rotates delayed-service notices through two inflated item layouts in a ViewSwitcher and opens
 * the announcement list or a listener when a notice's text is tapped. Its scrolling loop matches
 * ScrollNoticeView: setNotices fills the visible and hidden items and starts the runnable. The
 * runnable calls showNext() every mDuration milliseconds, and the in-animation listener refills
 * the item that went out. Under CityUtil.INSTANCE.isHefei() the interval is 5000 ms. The icon URL
 * from setNoticeImageView is then loaded into each item's alert image as that item is filled.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.metro.tools.ThreadUtil;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.WidgetConstants;
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity;
import com.torderix.msx.uiwidget.utils.CityUtil;
import com.torderix.router.Router;

import java.util.ArrayList;
import java.util.List;

public class ScrollNoticeViewForHangzhou extends ViewSwitcher {
    /**
     * Static and not final: once a Hefei instance has set it to 5000, every later instance in the
     * process starts with 5000.
     */
    private static int DEFAULT_DURATION = 3000;
    private final List<DelayNoticeEntity.DelayNotice> mNoticeEntities = new ArrayList<>();
    private Handler mHandler;
    private int mDuration = DEFAULT_DURATION;
    private int mCurIndex = 0;
    private OnNoticeClickListener mOnNoticeClickListener;

    public ScrollNoticeViewForHangzhou(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollNoticeViewForHangzhou(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlaying();
        mHandler = null;
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        if (CityUtil.INSTANCE.isHefei()) {
            DEFAULT_DURATION = 5000;
        }
        mDuration = DEFAULT_DURATION;
        createContentLayout(context);
        // Called twice because the switcher shows two items in turn; both carry the same click
        // behaviour.
        createContentLayout(context);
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
    }

    private void createContentLayout(Context context) {
        // Inflating with a null root drops the layout params of the layout's root element, so
        // addView applies the switcher's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.uibiz_view_scroll_notice_text_hz, null);
        TextView textView = view.findViewById(R.id.tv_notice_content);
        // Only the text view is clickable, not the whole item; the tap reads mCurIndex at click
        // time, so it opens whichever notice is visible.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurIndex < mNoticeEntities.size()) {
                    DelayNoticeEntity.DelayNotice curEntity = mNoticeEntities.get(mCurIndex);
                    if (mOnNoticeClickListener != null) {
                        mOnNoticeClickListener.onClick(curEntity);
                    } else {
                        // Unlike ScrollNoticeView's fallback, this route passes no extras.
                        Router.getInstance().buildWithUrl(WidgetConstants.URL_ANNOUNCEMENT_MESSAGE_LIST_PAGE).navigation(getContext());
                    }
                }

            }
        });
        addView(view);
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
        // The icon is loaded only when a URL has been set. Otherwise the item keeps whatever image
        // it already has.
        if (CityUtil.INSTANCE.isHefei()) {
            if (!TextUtils.isEmpty(mIconUrl)) {
                Glide.with(this).load(mIconUrl).apply(RequestOptions.placeholderOf(R.drawable.uibiz_ic_home_notice)).into((ImageView) getNextView().findViewById(R.id.iv_alert));
            }
        }

        DelayNoticeEntity.DelayNotice nextNotice = mNoticeEntities.get(nextIndex);
        // A null entry leaves the hidden item showing its previous text.
        if (nextNotice != null) {
            TextView textView = getNextView().findViewById(R.id.tv_notice_content);
            textView.setText(getNoticeText(nextNotice));
        }
    }

    public void setNotices(List<DelayNoticeEntity.DelayNotice> noticeEntities) {
        stopPlaying();
        mNoticeEntities.clear();
        mCurIndex = 0;
        if (noticeEntities != null && !noticeEntities.isEmpty()) {
            mNoticeEntities.addAll(noticeEntities);
        }
        if (!mNoticeEntities.isEmpty()) {
            DelayNoticeEntity.DelayNotice delayNotice = mNoticeEntities.get(mCurIndex);
            // A null first entry returns before playback starts, so nothing scrolls even with
            // several notices.
            if (delayNotice == null) return;
            if (CityUtil.INSTANCE.isHefei()) {
                // mIconUrl must be set through setNoticeImageView before this call for the first
                // item to get the icon.
                if (!TextUtils.isEmpty(mIconUrl)) {
                    Glide.with(this).load(mIconUrl).apply(RequestOptions.placeholderOf(R.drawable.uibiz_ic_home_notice)).into((ImageView) getCurrentView().findViewById(R.id.iv_alert));
                }
            }
            TextView curTextView = getCurrentView().findViewById(R.id.tv_notice_content);
            curTextView.setText(getNoticeText(delayNotice));

            // Fill the upcoming view so the first scroll doesn't show an empty item
            int nextIndex = 0;
            if ((mCurIndex + 1) < mNoticeEntities.size()) {
                nextIndex = mCurIndex + 1;
            }
            DelayNoticeEntity.DelayNotice nextNotice = mNoticeEntities.get(nextIndex);
            if (nextNotice != null) {
                TextView nextTextView = getNextView().findViewById(R.id.tv_notice_content);
                nextTextView.setText(getNoticeText(nextNotice));
            }
            startPlaying();
        }
    }

    private SpannableStringBuilder getNoticeText(DelayNoticeEntity.DelayNotice entity) {
        String title = entity.getTitle();
        String content = entity.getDetailContent();

        // Without a title the content is shown unstyled. A title with empty content still shows
        // the colon after it.
        if (TextUtils.isEmpty(title)) {
            return new SpannableStringBuilder(content);
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title + "：" + content);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.uibiz_notice_title_text_size));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.uibiz_text_color_primary));
        // title.length() + 1 extends the style over the full-width colon: for title "AB" the span
        // is 0..3.
        stringBuilder.setSpan(absoluteSizeSpan, 0, title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(colorSpan, 0, title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public void startPlaying() {
        stopPlaying();
        // Fewer than two notices leave a single static item on screen.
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

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.mOnNoticeClickListener = onNoticeClickListener;
    }

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            // Keeps rescheduling itself until stopPlaying or detach removes it.
            mHandler.postDelayed(mScrollRunnable, mDuration);
        }
    };

    public interface OnNoticeClickListener {
        void onClick(DelayNoticeEntity.DelayNotice noticeEntity);
    }

    /**
     * Icon for the alert image; it is used only in Hefei and only when it is not empty.
     */
    private String mIconUrl;

    public void setNoticeImageView(String url) {
        this.mIconUrl = url;
    }
}
