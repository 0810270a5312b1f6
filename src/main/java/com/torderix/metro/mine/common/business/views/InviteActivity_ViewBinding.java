/*
 * Binds the invite screen's views into InviteActivity's fields and sends clicks on five text views
 * and the share layout to the activity's single onClick method through ButterKnife's debouncing
 * listener. The one-argument constructor uses the activity window's decor view as the root to
 * search. Each clickable view is also kept in a field here, so unbind can remove its listener
 * after clearing the activity's fields. Unbinding works only once, and a second call throws
 * IllegalStateException.
 */
package com.torderix.metro.mine.common.business.views;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torderix.metro.R;
import com.torderix.metro.uikit.BwtHorizontalProgressBar;
import com.torderix.metro.uikit.BwtTopBarView;

/**
 * viewBinding
 **/
public class InviteActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private InviteActivity target;

    /**
     * Each clickable view is held here only so unbind can detach its listener; the names are used
     * as they stand.
     */
    private View view13e9;
    private View view13c4;
    private View view13c5;
    private View view1386;
    private View view13c6;
    private View view1132;

    public InviteActivity_ViewBinding(InviteActivity target) {
        // The decor view is the window's root, so any view in the activity's layout can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    public InviteActivity_ViewBinding(final InviteActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar_header, "field 'mTopBar'", BwtTopBarView.class);
        target.mWvTop = Utils.findRequiredViewAsType(source, R.id.wv_top, "field 'mWvTop'", WebView.class);
        // The view is looked up and cast in two steps because the uncast view is also needed below
        // for the field and the listener.
        view = Utils.findRequiredView(source, R.id.tv_wx, "field 'mTvWx' and method 'onClick'");
        target.mTvWx = Utils.castView(view, R.id.tv_wx, "field 'mTvWx'", TextView.class);
        view13e9 = view;
        // The debouncing listener ignores further clicks until its reset has run on the main
        // thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls the same handler, which gets the clicked view and
                // must tell the views apart from it.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pyq, "field 'mTvPyq' and method 'onClick'");
        target.mTvPyq = Utils.castView(view, R.id.tv_pyq, "field 'mTvPyq'", TextView.class);
        view13c4 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qq, "field 'mTvQq' and method 'onClick'");
        target.mTvQq = Utils.castView(view, R.id.tv_qq, "field 'mTvQq'", TextView.class);
        view13c5 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_copy, "field 'mTvCopy' and method 'onClick'");
        target.mTvCopy = Utils.castView(view, R.id.tv_copy, "field 'mTvCopy'", TextView.class);
        view1386 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qrcode, "field 'mTvQrcode' and method 'onClick'");
        target.mTvQrcode = Utils.castView(view, R.id.tv_qrcode, "field 'mTvQrcode'", TextView.class);
        view13c6 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The progress bar takes no clicks, so it is bound in one step and no listener field is
        // kept for it.
        target.mPbWebview = Utils.findRequiredViewAsType(source, R.id.pb_webview, "field 'mPbWebview'", BwtHorizontalProgressBar.class);
        view = Utils.findRequiredView(source, R.id.ll_shareLay, "field 'mllShareLay' and method 'onClick'");
        target.mllShareLay = Utils.castView(view, R.id.ll_shareLay, "field 'mllShareLay'", LinearLayout.class);
        view1132 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is taken because the field is cleared before the activity's fields are
        // reset.
        InviteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mWvTop = null;
        target.mTvWx = null;
        target.mTvPyq = null;
        target.mTvQq = null;
        target.mTvCopy = null;
        target.mTvQrcode = null;
        target.mPbWebview = null;
        target.mllShareLay = null;

        // Removing the listeners drops the anonymous listeners, which hold a reference to the
        // activity.
        view13e9.setOnClickListener(null);
        view13e9 = null;
        view13c4.setOnClickListener(null);
        view13c4 = null;
        view13c5.setOnClickListener(null);
        view13c5 = null;
        view1386.setOnClickListener(null);
        view1386 = null;
        view13c6.setOnClickListener(null);
        view13c6 = null;
        view1132.setOnClickListener(null);
        view1132 = null;
    }
}
