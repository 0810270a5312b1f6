/*
 * NoticeView that inflates a different layout. It keeps every behaviour of the parent, including
 * the ids that layout must contain.
 */
package com.torderix.msx.uiwidget.components.notice;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torderix.msx.uiwidget.R;

public class NoticeViewCmass extends NoticeView {

    public NoticeViewCmass(Context context) {
        super(context);
    }

    public NoticeViewCmass(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeViewCmass(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.uibiz_notice_cmass_view;
    }
}
