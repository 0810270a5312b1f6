/*
 * Binds NanJingIntroActivity's pager, skip text and indicator row by view id, and sends skip
 * clicks to the activity's onClick through a debouncing listener. unbind clears those fields and
 * the listener, and a second unbind throws because the target reference is already null. The
 * one-argument constructor searches the activity window's decor view.
 */
package com.torderix.metro.lanuch.intro;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.R;

public class NanJingIntroActivity_ViewBinding implements Unbinder {
    private NanJingIntroActivity target;

    private View tvSkipView;

    public NanJingIntroActivity_ViewBinding(NanJingIntroActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public NanJingIntroActivity_ViewBinding(final NanJingIntroActivity target, View source) {
        this.target =target;

        target.mVp = Utils.findRequiredViewAsType(source,R.id.vp,"field 'mVp'",ViewPager.class);
        View tvSkip=Utils.findRequiredView(source,R.id.tv_skip,"field 'mTvSkip' and method 'onClick'");
        target.mTvSkip = Utils.castView(tvSkip,R.id.tv_skip,"field 'mTvSkip'", TextView.class);
        // Kept here so unbind can still remove the click listener after the activity's field is
        // cleared.
        tvSkipView = tvSkip;
        // The debouncing listener drops taps that arrive before it re-enables itself on the main
        // thread, so a quick double tap does not call toNextPage twice.
        tvSkip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        target.mllIndicator = Utils.findRequiredViewAsType(source, R.id.ll_indicator, "field 'mllIndicator'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NanJingIntroActivity target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated unbind reaches the exception above.
        this.target=null;

        target.mVp = null;
        target.mTvSkip = null;
        target.mllIndicator = null;

        tvSkipView.setOnClickListener(null);
        tvSkipView = null;
    }
}
