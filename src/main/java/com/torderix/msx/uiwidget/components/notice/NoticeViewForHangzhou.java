/*
 * Wraps a ScrollNoticeViewForHangzhou for delay notices. It registers itself as the scroll view's
 * click listener in init and forwards each click to a listener set from outside. setNotices swaps
 * an empty list for a single placeholder notice, so the scroll view always gets at least one item.
 * The image and background setters style the scroll view directly.
 */
package com.torderix.msx.uiwidget.components.notice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.metro.tools.DensityUtil;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.entity.DelayNoticeEntity;
import com.torderix.msx.uiwidget.utils.CityUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeViewForHangzhou extends FrameLayout implements ScrollNoticeViewForHangzhou.OnNoticeClickListener {

    private ScrollNoticeViewForHangzhou mScrollNoticeView;

    private ScrollNoticeViewForHangzhou.OnNoticeClickListener mListener;

    private View mContentView;
    private LinearLayout mLayoutContent;

    public NoticeViewForHangzhou(Context context) {
        this(context, null);
    }

    public NoticeViewForHangzhou(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeViewForHangzhou(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.uibiz_notice_view_for_hangzhou, this);
        mScrollNoticeView = mContentView.findViewById(R.id.scroll_notice_view);
        // Registered once here. Clicks arriving before setNoticeClickListener is called are
        // dropped in onClick.
        mScrollNoticeView.setOnNoticeClickListener(this);
    }

    public void setNotices(List<DelayNoticeEntity.DelayNotice> notices) {
        // A null or empty list becomes a one-item list holding the "no delay notice" string. The
        // string goes into the detail content when CityUtil reports Hefei and into the title
        // otherwise, so each layout variant shows it in the field it displays.
        if (notices == null || notices.isEmpty()) {
            notices = new ArrayList<>();
            DelayNoticeEntity.DelayNotice notice = new DelayNoticeEntity.DelayNotice();
            if(CityUtil.INSTANCE.isHefei()){
                notice.setDetailContent(getContext().getString(R.string.uibiz_no_delay_notice));
            }else{
                notice.setTitle(getContext().getString(R.string.uibiz_no_delay_notice));
            }
            notices.add(notice);
        }
        mScrollNoticeView.setNotices(notices);
    }

    public void startPlaying() {
        mScrollNoticeView.startPlaying();
    }

    public void stopPlaying() {
        mScrollNoticeView.stopPlaying();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Unlike NoticeView, a null listener is stored here, which stops clicks from being forwarded.
     */
    public void setNoticeClickListener(ScrollNoticeViewForHangzhou.OnNoticeClickListener listener) {
        this.mListener = listener;
    }

    public void setNoticeImageView(String url) {
        this.mScrollNoticeView.setNoticeImageView(url);
    }

    /**
     * Accepts any string that Color.parseColor understands, such as "#FF0000". If parsing throws,
     * the method returns early and leaves the current background in place. On success the
     * background becomes a solid shape with 8dp corners, converted to pixels for the screen
     * density.
     */
    public void setNoticeBackgroundColor(String color) {
        int colorInt;
        try {
            colorInt = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil.dp2px(getContext(), 8.0F));
        gradientDrawable.setColor(colorInt);
        mScrollNoticeView.setBackground(gradientDrawable);
    }


    @Override
    public void onClick(DelayNoticeEntity.DelayNotice notice) {
        if (this.mListener != null) {
            this.mListener.onClick(notice);
        }
    }
}
