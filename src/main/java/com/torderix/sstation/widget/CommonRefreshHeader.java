/*
 * Provides the pull-down header for a SmartRefreshLayout: an inflated image that shows a still
 * frame while the user pulls down and plays a refreshing animation once the refresh starts.
 * onStateChanged sets the image from the layout's new state, and onFinish stops any animation
 * still running when the refresh ends. The header moves with the content and ignores horizontal
 * drags and theme colors.
 */
package com.torderix.sstation.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.torderix.sstation.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CommonRefreshHeader extends LinearLayout implements RefreshHeader {

    private AnimationDrawable pullDownAnim;

    /**
     * Assigned each time refreshing begins, so onFinish can stop the animation that is currently
     * running.
     */
    private AnimationDrawable refreshingAnim;

    private boolean hasSetPullDownAnim = false;

    private ImageView mImage;

    public CommonRefreshHeader(Context context) {
        this(context, null);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = View.inflate(context, R.layout.torderix_common_refresh_header, this);
        // The inflated layout must contain this id, or every later image call fails on a null
        // view.
        mImage = root.findViewById(R.id.torderix_refresh_header);

        mImage.setScaleX(1.0f);
        mImage.setScaleY(1.0f);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide down together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {


    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States other than these two leave the current image unchanged.
        switch (newState) {
            case Refreshing:
                mImage.setImageResource(R.drawable.torderix_common_anim_pull_refreshing);
                // The drawable resource must be an animation list, or this cast throws
                // ClassCastException.
                refreshingAnim = (AnimationDrawable) mImage.getDrawable();
                refreshingAnim.start();
                break;
            case PullDownToRefresh:
                // Pulling down again replaces any leftover refreshing animation with the still
                // first frame.
                mImage.setImageResource(R.mipmap.torderix_common_pull_refresh_image_1);
                break;
        }
    }

    /**
     * 拖动过程中的回调
     *
     * @param isDragging   是否拖动，false代表松开开始执行动画
     * @param percent      形变百分比
     * @param offset       偏移量
     * @param headerHeight 百分比计算底部高度的偏移量
     * @param extendHeight 百分比计算扩展底部的偏移量
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        if (percent < 1 && hasSetPullDownAnim) {
            // 以避免下拉时不断重置的情况
            hasSetPullDownAnim = false;
        }
    }

    /**
     * 拖动松开后的回调 开始动画动画结束回调
     */
    @Override
    public void onReleased(RefreshLayout refreshLayout, int footHeight, int extendHeight) {
    }

    /**
     * 动画开始时的回调
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int footHeight, int extendHeight) {

    }

    /**
     * 结束刷新
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (pullDownAnim != null && pullDownAnim.isRunning()) {
            pullDownAnim.stop();
        }

        // Stopping here keeps the refreshing animation from running after the header has been
        // hidden.
        if (refreshingAnim != null && refreshingAnim.isRunning()) {
            refreshingAnim.stop();
        }
        hasSetPullDownAnim = false;
        // Returns 0, so the layout adds no delay after the refresh finishes before the header
        // closes.
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        return this;
    }
}
