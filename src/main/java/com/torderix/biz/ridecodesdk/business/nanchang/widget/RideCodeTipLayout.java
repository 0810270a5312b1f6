/*
 * A LinearLayout that inflates a refresh-tip row into itself and drives its two children: a text
 * view whose message callers set, and an icon that can be spun with a rotate animation. clearAnim
 * stops whatever startRefreshAnim began.
 */
package com.torderix.biz.ridecodesdk.business.nanchang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.biz.ridecodesdk.R;

public class RideCodeTipLayout extends LinearLayout {
    private ImageView mIvRefreshTips;
    private TextView mTvRefreshTips;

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

    /**
     * Inflating with this as the root attaches the row as children of this layout, so the returned
     * view is this layout and the lookups search its new children. A missing id leaves a field
     * null, which each method below checks before use.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ride_qrcode_tips_layout, this);

        mIvRefreshTips = view.findViewById(R.id.iv_ride_refresh);
        mTvRefreshTips = view.findViewById(R.id.ride_tv_refresh);
    }

    public void setRefreshTips(String text) {
        if (mTvRefreshTips != null) {
            mTvRefreshTips.setText(text);
        }
    }

    /**
     * 开始动画
     */
    public void startRefreshAnim() {
        if (mIvRefreshTips != null) {
            // The animation is loaded anew on each call, and startAnimation replaces any running
            // one, so calling twice restarts the spin rather than stacking two.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ride_rotate);
            mIvRefreshTips.startAnimation(animation);
        }
    }

    /**
     * 清理动画资源
     */
    public void clearAnim() {
        if (mIvRefreshTips != null) {
            mIvRefreshTips.clearAnimation();
        }
    }
}
