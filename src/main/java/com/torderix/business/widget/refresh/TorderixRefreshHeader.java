/*
 * A pull-to-refresh header made of one ImageView whose picture follows the drag. onMoving picks
 * one of 19 still frames by drag fraction, and at a fraction of 1 or more it swaps in a looping
 * AnimationDrawable. onStateChanged resets to the first frame when pulling and starts the same
 * animation resource when refreshing. onFinish stops whichever animation is running.
 * hasSetPullDownAnim links these steps so that the pull animation starts once per crossing of the
 * threshold rather than on every move event. The remaining callbacks are empty.
 */
package com.torderix.business.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torderix.businesslib.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class TorderixRefreshHeader extends LinearLayout implements RefreshHeader {


    private ImageView mImage;
    /**
     * True once the drag has reached the threshold and the pull animation has started. It is
     * cleared when the drag falls back below 1 or when onFinish runs.
     */
    private boolean hasSetPullDownAnim = false;
    /**
     * Both animation fields hold the drawable created from the same resource at different moments.
     * They are kept only so that onFinish can stop them.
     */
    private AnimationDrawable pullDownAnim;
    private AnimationDrawable refreshingAnim;

    public TorderixRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The inflated root is this view, so the id lookup searches the header's own children.
        View view = View.inflate(context, R.layout.home_business_refresh_header, this);
        mImage = (ImageView) view.findViewById(R.id.torderix_refresh_header);
        mImage.setScaleX(1f);
        mImage.setScaleY(1f);
    }

    public TorderixRefreshHeader(Context context) {
        this(context, null, 0);
    }

    public TorderixRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    /**
     * 在刚开始刷新时回调
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    /**
     * Stops any running animation and clears the flag, so the next pull starts fresh. Returning 0
     * asks for no extra finish delay.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (pullDownAnim != null && pullDownAnim.isRunning()) {
            pullDownAnim.stop();
        }

        if (refreshingAnim != null && refreshingAnim.isRunning()) {
            refreshingAnim.stop();
        }
        hasSetPullDownAnim = false;
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }


    /**
     * 释放的时候回调
     */
    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }


    /**
     * 处于不同状态时的回调
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The cast on the next lines depends on the drawable resource being an animation list; any
        // other drawable type throws ClassCastException.
        switch (newState) {
            case PullDownToRefresh: //下拉中
                mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_1);
                break;
            case Refreshing: //刷新中
                mImage.setImageResource(R.drawable.home_business_anim_pull_refreshing);
                // setImageResource has just replaced the drawable, so getDrawable returns the new
                // animation, not an earlier frame.
                refreshingAnim = (AnimationDrawable) mImage.getDrawable();
                refreshingAnim.start();
                break;
            default:
                break;
        }
    }

    /**
     * 在下拉过程中回调
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Dropping back below the threshold re-arms the flag, so crossing 1 again restarts the
        // animation.
        if (percent < 1f && hasSetPullDownAnim) {
            hasSetPullDownAnim = false;
        }

        // Each band is 0.05 wide, with an exclusive lower bound and an inclusive upper bound. For
        // example, percent 0.42 matches 0.4 < 0.42 <= 0.45 and shows image_9. A percent of 0 or
        // less matches no band and leaves the image unchanged.
        if (0 < percent && percent <= 0.05)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_1);

        if (0.05 < percent && percent <= 0.1)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_2);

        if (0.1 < percent && percent <= 0.15)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_3);

        if (0.15 < percent && percent <= 0.2)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_4);

        if (0.2 < percent && percent <= 0.25)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_5);

        if (0.25 < percent && percent <= 0.3)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_6);

        if (0.3 < percent && percent <= 0.35)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_7);

        if (0.35 < percent && percent <= 0.4)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_8);

        if (0.4 < percent && percent <= 0.45)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_9);

        if (0.45 < percent && percent <= 0.5)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_10);

        if (0.5 < percent && percent <= 0.55)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_11);

        if (0.55 < percent && percent <= 0.6)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_12);

        if (0.6 < percent && percent <= 0.65)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_13);

        if (0.65 < percent && percent <= 0.7)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_14);

        if (0.7 < percent && percent <= 0.75)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_15);

        if (0.75 < percent && percent <= 0.8)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_16);

        if (0.8 < percent && percent <= 0.85)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_17);

        if (0.85 < percent && percent <= 0.9)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_18);

        // The last band is open at 1, so exactly 1 falls through to the animation branch below
        // instead.
        if (0.9 < percent && percent < 1f)
            mImage.setImageResource(R.mipmap.torderix_pull_refresh_image_19);

        // For example, two move events at 1.2 in a row start the animation only on the first
        // event; the second skips it because the flag is already true.
        if (percent >= 1f && !hasSetPullDownAnim) {
            mImage.setImageResource(R.drawable.home_business_anim_pull_refreshing);
            pullDownAnim = (AnimationDrawable) mImage.getDrawable();
            pullDownAnim.start();
            hasSetPullDownAnim = true;
        }
    }
}
