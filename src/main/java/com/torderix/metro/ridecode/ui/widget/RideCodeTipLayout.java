/*
 * A LinearLayout that inflates a refresh-tip layout into itself and exposes its text label and
 * spinning icon. All three constructors funnel into init, so both child views are looked up before
 * setRefreshTips, startRefreshAnim or clearAnim can use them.
 */
package com.torderix.metro.ridecode.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.metro.ridecode.ui.R;

public class RideCodeTipLayout extends LinearLayout {

    private TextView mTvRefreshTips;
    private ImageView mIvRefreshTips;
    public RideCodeTipLayout(Context context) {
        super(context);
        init(context);
    }

    public RideCodeTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RideCodeTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the inflated children directly under this layout, and the
        // returned view is this layout.
        View ride_layout_mrc_tips = LayoutInflater.from(context).inflate(R.layout.ride_layout_mrc_tips,
                this);
        mIvRefreshTips = ride_layout_mrc_tips.findViewById(R.id.iv_ride_refresh);
        mTvRefreshTips = ride_layout_mrc_tips.findViewById(R.id.ride_tv_refresh);
    }

    public void setRefreshTips(final String tips) {
        // The null checks skip work if the layout has no view with that id.
        if (mTvRefreshTips != null) {
            mTvRefreshTips.setText(tips);
        }
    }

    public void startRefreshAnim() {
        if (mIvRefreshTips != null) {
            // A fresh animation is loaded on each call, so a repeated call restarts the rotation
            // from its beginning.
            Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.ride_rotate);
            mIvRefreshTips.startAnimation(rotate);
        }
    }

    public void clearAnim() {
        if (mIvRefreshTips != null) {
            // Stops the rotation started by startRefreshAnim.
            mIvRefreshTips.clearAnimation();
        }
    }
}
