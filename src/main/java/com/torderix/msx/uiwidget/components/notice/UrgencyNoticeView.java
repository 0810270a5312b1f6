/*
 * Shows the content of the first notice in a list as an urgent banner and hides itself when the
 * list is null or empty. Tapping anywhere on it opens the announcement message list page.
 */
package com.torderix.msx.uiwidget.components.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity;
import com.torderix.msx.uiwidget.R;
import com.torderix.router.Router;

import java.util.List;

public class UrgencyNoticeView extends FrameLayout implements View.OnClickListener {
    private TextView mTvContent;
    private NoticeEntity mEntity;
    private ScrollNoticeView.OnNoticeClickListener mListener;

    public UrgencyNoticeView(Context context) {
        this(context, null);
    }

    public UrgencyNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrgencyNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 1.先把View加载到布局
        View view = LayoutInflater.from(context).inflate(R.layout.uibiz_urgency_notice_view, null);
        addView(view);
        // 2.获取子View的实例
        mTvContent = view.findViewById(R.id.uibiz_tv_content);
        // The listener is set on the frame itself, so a tap anywhere on the banner opens the list.
        setOnClickListener(this);
    }

    /**
     * 设置通知
     *
     * @param noticeEntities 公告列表
     */
    public void setNotices(List<NoticeEntity> noticeEntities) {
        if (noticeEntities != null && !noticeEntities.isEmpty()) {
            setVisibility(VISIBLE);
            // Only the first notice is shown; any others are ignored.
            mEntity = noticeEntities.get(0);
            // A null entry or empty content keeps the text from the previous call while the banner
            // stays visible.
            if (mEntity != null && !TextUtils.isEmpty(mEntity.getMsgContent())) {
                mTvContent.setText(mEntity.getMsgContent());
            }

        } else {
            // 条件不符合，隐藏
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the same list page no matter which notice is shown; mEntity is not passed.
        Router.getInstance().buildWithUrl("BWTMessageListPage")
                .withString("msg_biz_type", "2")
                .withString("msg_biz_type_name", "公告消息")
                .withString("isGroup", "1")
                .navigation(getContext());
    }
}
