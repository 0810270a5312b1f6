/*
 * Wraps a ScrollNoticeView with an empty-state label. Subclasses can choose a different layout
 * through getLayoutId. setNotices sets the label from whether the list is empty and hands the list
 * on. Click events pass from the scroll view through this class to a listener set from outside.
 */
package com.torderix.msx.uiwidget.components.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity;
import com.torderix.msx.uiwidget.R;

import java.util.List;

public class NoticeView extends FrameLayout implements ScrollNoticeView.OnNoticeClickListener {

    private ScrollNoticeView mScrollNoticeView;
    private TextView mTvEmpty;

    private ScrollNoticeView.OnNoticeClickListener mListener;

    private View mContentView;

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // getLayoutId is called from the constructor, so a subclass override runs before that
        // subclass's own fields are set and must not rely on them.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        mScrollNoticeView = mContentView.findViewById(R.id.scroll_notice_view);
        mTvEmpty = mContentView.findViewById(R.id.uibiz_tv_empty);
    }

    /**
     * Any layout returned here must contain scroll_notice_view and uibiz_tv_empty, because init
     * looks both up by id.
     */
    protected int getLayoutId() {
        return R.layout.uibiz_notice_view;
    }

    /**
     * A null or empty list shows the empty label. The list, even a null one, is still passed to
     * the scroll view.
     */
    public void setNotices(List<NoticeEntity> notices) {
        if (notices != null && !notices.isEmpty()) {
            mTvEmpty.setVisibility(GONE);
        } else {
            mTvEmpty.setVisibility(VISIBLE);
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
     * A null listener is ignored, so it never clears one set earlier. This view registers itself
     * with the scroll view only once a listener exists.
     */
    public void setNoticeClickListener(ScrollNoticeView.OnNoticeClickListener listener) {
        if (listener != null) {
            this.mScrollNoticeView.setOnNoticeClickListener(this);
            this.mListener = listener;
        }
    }

    @Override
    public void onClick(NoticeEntity notice) {
        if (this.mListener != null) {
            this.mListener.onClick(notice);
        }
    }
}
