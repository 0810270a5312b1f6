/*
 * Wraps a BwtCommBanner in a frame with no background handling, giving item images rounded corners
 * and hiding itself when there is no data. init reads the corner radius attribute and adds the
 * carousel at wrap-content height. setData either hides the view or passes the list to the
 * carousel with a BannerViewBinder whose listener routes taps through onItemClick to the listener
 * set here. Lifecycle events and the lifecycle flag are forwarded to the carousel.
 */
package com.torderix.msx.uiwidget.components.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.entity.BannerEntity;

import java.util.List;

/**
 * class describe: 常规 banner
 *
 */
public class BwtBannerWithoutBackground extends FrameLayout implements BwtCommBanner.OnBannerScrollListener, OnListItemClickListener,
        LifecycleObserver {
    private static final int DEFAULT_ROUNDED_CORNER_RADIUS = 6;
    private OnListItemClickListener mItemClickListener;
    private BwtCommBanner mBwtCommBanner;
    /**
     * Comes from the roundedCornerRadius attribute, 6dp by default; stays 0 without attributes,
     * which makes BannerViewBinder skip rounding.
     */
    private int roundedCornerRadius;
    /**
     * Read at setData time, so setItemLayout must come before setData to apply.
     */
    private int mItemLayoutId = R.layout.uibiz_banner_without_background_item;

    public BwtBannerWithoutBackground(@NonNull Context context) {
        this(context, null);
    }

    public BwtBannerWithoutBackground(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BwtBannerWithoutBackground(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 设置Item 布局文件Id
     */
    public void setItemLayout(@LayoutRes int itemLayoutId) {
        mItemLayoutId = itemLayoutId;
    }

    /**
     * 设置Item 点击事件
     */
    public void setOnItemClickListener(OnListItemClickListener clickListener) {
        mItemClickListener = clickListener;
    }

    /**
     * 设置数据
     */
    public void setData(@Nullable List<BannerEntity> images) {
        // Null or empty lists make the whole view GONE instead of showing a blank slide; a later
        // non-empty list makes it VISIBLE again.
        if (images != null && images.size() >= 1) {
            setVisibility(VISIBLE);
            if (mBwtCommBanner != null) {
                mBwtCommBanner.setData(images, new BannerViewBinder(mItemLayoutId, roundedCornerRadius,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the position tag that BannerViewBinder.bind sets on each
                                // image view.
                                int position = (int) v.getTag(R.id.tag_position);
                                BwtBannerWithoutBackground.this.onItemClick(position);
                            }
                        }));
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BwtBannerWithoutBackground);
            roundedCornerRadius = (int) ta.getDimension(R.styleable.BwtBannerWithoutBackground_roundedCornerRadius, dp2px(DEFAULT_ROUNDED_CORNER_RADIUS));
            ta.recycle();
        }
        mBwtCommBanner = new BwtCommBanner(context, attrs);
        mBwtCommBanner.setBannerScrollListener(this);
        // Wrap-content height lets the item layout decide the banner's size.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mBwtCommBanner, layoutParams);
    }

    @Override
    public void onScrollChange(int state, int position) {

    }

    @Override
    public void onScrolled(int state, float offset, int position) {

    }

    @Override
    public void onItemClick(int realPosition) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(realPosition);
        }
    }

    /**
     * Only runs when this view is registered as an observer of a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.onPause();
        }
    }


    public void setIsLifeCycle(boolean isLifeCycle) {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setIsLifeCycle(isLifeCycle);
        }
    }

    public boolean isLifeCycle() {
        if (mBwtCommBanner != null) {
            return mBwtCommBanner.isLifeCycle();
        }
        return false;
    }

    private static int dp2px(int dp) {
        // Converts with the system display metrics, not this view's context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
