/*
 * Provides the pull-up footer for a SmartRefreshLayout list: an inflated image and an optional tip
 * text. When the drag reaches full footer height it plays a pull-up animation, and when loading
 * begins it switches to a refreshing animation. onMoving and onFinish share a flag so the pull-up
 * animation starts once per drag, and onFinish stops whichever animation is current and clears the
 * flag. The footer slides with the content and ignores horizontal drags and color hints.
 */
package com.torderix.sstation.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torderix.metro.tools.StringUtil;
import com.torderix.sstation.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CommonRefreshFooter extends FrameLayout implements RefreshFooter {

    /**
     * Holds whichever animation was started last, pull-up or refreshing, so onFinish can stop it.
     */
    private AnimationDrawable refreshingAnim;

    private TextView mTvContent;

    /**
     * Set once the pull-up animation has started for the current drag, and cleared when the drag
     * falls back below full height or the load finishes.
     */
    private boolean hasSetPullDownAnim = false;

    private ImageView mImage;


    public CommonRefreshFooter(Context context) {
        this(context, null);
    }

    public CommonRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = View.inflate(context, R.layout.torderix_common_refresh_footer, this);

        // The inflated layout must contain both ids, or the later image and text calls fail with a
        // null view.
        mImage = root.findViewById(R.id.torderix_refresh_header);
        mTvContent = root.findViewById(R.id.torderix_refresh_content);

        mImage.setScaleX(1.0f);
        mImage.setScaleY(1.0f);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the list content instead of staying fixed
        // behind it.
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
        switch (newState) {
            // Only the Refreshing state changes the image; every other state keeps the image it
            // already has.
            case Refreshing:
                mImage.setImageResource(R.drawable.torderix_common_anim_pull_refreshing);
                // The drawable resource must be an animation list, or this cast throws
                // ClassCastException.
                refreshingAnim = (AnimationDrawable) mImage.getDrawable();
                refreshingAnim.start();
                break;
            default:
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
        // Example: a drag goes to percent 1.2, starting the animation, then drops back to 0.8; the
        // flag is cleared here so rising past 1 again restarts it.
        if (percent < 1 && hasSetPullDownAnim) {
            // 以避免下拉时不断重置的情况
            hasSetPullDownAnim = false;
        }
        // Without the flag, every move event at or above full height would reset the image and
        // restart the animation.
        if (percent >= 1 && !hasSetPullDownAnim) {
            mImage.setImageResource(R.drawable.torderix_common_anim_pull_up);
            refreshingAnim = (AnimationDrawable) mImage.getDrawable();
            refreshingAnim.start();
            hasSetPullDownAnim = true;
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
        if (refreshingAnim != null && refreshingAnim.isRunning()) {
            refreshingAnim.stop();
        }
        hasSetPullDownAnim = false;
        // Returns 0, so the layout adds no delay after the load finishes before the footer
        // retracts.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false, so this footer does not show the no-more-data state.
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Hides the tip text when StringUtil.isEmpty reports the tip empty; otherwise sets it and
     * makes it visible.
     */
    public void setFootViewText(String footViewTip) {
        if (StringUtil.isEmpty(footViewTip)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setText(footViewTip);
            mTvContent.setVisibility(View.VISIBLE);
        }
    }
}
