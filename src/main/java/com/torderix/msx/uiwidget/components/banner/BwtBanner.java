/*
 * Hosts a BwtCommBanner carousel inside a frame whose background color follows the visible slide.
 * setData stores the entities, paints the first item's color and hands the list to the carousel
 * with a BannerViewBinder whose click listener routes through onItemClick. As the carousel scrolls
 * it calls onScrolled, which blends the current and next slide's colors by the scroll offset
 * before forwarding the event. Click and scroll events go on to the listeners set on this view.
 * Lifecycle, playing and trace calls pass through to the inner carousel.
 */
package com.torderix.msx.uiwidget.components.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.tools.StringUtil;
import com.torderix.modulemanager.BwtAutoModuleRegister;
import com.torderix.modulemanager.BwtConfigPath;
import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.entity.BannerEntity;
import com.torderix.msx.uiwidget.utils.ColorTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * class describe: banner component
 * 常规 banner，可响应点击事件，表现为图片轮播
 *
 */
public class BwtBanner extends FrameLayout implements BwtCommBanner.OnBannerScrollListener, OnListItemClickListener,
        LifecycleObserver {
    private static final String TAG = "BwtBanner";
    public BwtCommBanner mBwtCommBanner;
    /**
     * Holds a copy of the last list given to setData; onScrolled indexes it for colors, so it must
     * match what the carousel shows.
     */
    private final List<BannerEntity> images = new ArrayList<>();
    private OnListItemClickListener mItemClickListener;
    private BwtCommBanner.OnBannerScrollListener mScrollListener;
    private BwtCommBanner.OnBannerTraceListener mTraceListener;
    /**
     * False after setData received no entities and shows one empty BannerEntity, so taps on that
     * slide are ignored.
     */
    private boolean isClickEnable = true;

    public BwtBanner(@NonNull Context context) {
        this(context, null);
    }

    public BwtBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BwtBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setItemClickListener(OnListItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setExposureListener(BwtCommBanner.OnBannerTraceListener listener) {
        // The inner banner already exists after construction, so the listener is forwarded right
        // away as well as stored.
        mTraceListener = listener;
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setOnTraceListener(listener);
        }
    }

    public void setBannerScrollListener(BwtCommBanner.OnBannerScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    public void setData(@Nullable List<BannerEntity> images) {
        this.images.clear();
        // Null or empty input still yields one blank entity, so the carousel shows one slide and
        // the index-0 color lookups below have an element.
        if (images == null || images.isEmpty()) {
            BannerEntity defaultImage = new BannerEntity();
            List<BannerEntity> temp = new ArrayList<>();
            temp.add(defaultImage);
            images = temp;
            isClickEnable = false;
        } else {
            isClickEnable = true;
        }
        this.images.addAll(images);

        //设置顶部内容区背景色
        if (StringUtil.isEmpty(this.images.get(0).getColor())) {
            setBackgroundColor(this.images.get(0).getColorId());
        } else {
            int colorInt = parseColor(this.images.get(0).getColor());
            setBackgroundColor(colorInt);
        }

        //设置banner数据
        if (mBwtCommBanner != null) {
            // A fresh binder is built on each call; its listener checks isClickEnable at tap time
            // and reads the position tag set in BannerViewBinder.bind.
            mBwtCommBanner.setData(this.images, new BannerViewBinder(R.layout.uibiz_banner_item,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isClickEnable) {
                                int position = (int) v.getTag(R.id.tag_position);
                                BwtBanner.this.onItemClick(position);
                            }
                        }
                    }));
        }
    }

    /**
     * 设置banner是否需要轮播
     */
    public void setPalying(boolean isPlaying) {
        // No null check here: this relies on the carousel created in init.
        mBwtCommBanner.setPlaying(isPlaying);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The literal is compared first, so a missing config value counts as false; in immersive
        // mode, top padding of the status bar height lets the colored background reach behind the
        // status bar.
        if ("true".equals(BwtAutoModuleRegister.getInstance().getConfig().get(new BwtConfigPath().appPath("appInfo").appPath("immersiveEnable").toString()))) {
            int statusBarHeight = CommonUtil.getStatusBarHeight(getContext());
            setPadding(0, statusBarHeight, 0, 0);
        }
        mBwtCommBanner = new BwtCommBanner(context, attrs);
        mBwtCommBanner.setBannerScrollListener(this);
        if (mTraceListener != null) {
            mBwtCommBanner.setOnTraceListener(mTraceListener);
        }
        int bannerHeight = 152;
        int bannerWidth = 335;

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Height keeps a 335:152 ratio of the screen width minus 20dp: a 1080px screen where 20dp
        // is 60px gives 1020 * 152 / 335 = 462px after integer division, with the multiply done
        // first to keep precision.
        int width = screenWidth - DensityUtil.dp2px(context, 20); //计算banner宽度
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, width * bannerHeight / bannerWidth);
        // The 60dp top margin leaves a strip of the colored background visible above the carousel.
        layoutParams.topMargin = DensityUtil.dp2px(context, 60);

        addView(mBwtCommBanner, layoutParams);

    }

    @Override
    public void onScrollChange(int state, int position) {
        if (mScrollListener != null) {
            mScrollListener.onScrollChange(state, position);
        }
    }

    @Override
    public void onScrolled(int state, float offset, int position) {
        // Positions beyond the stored list are ignored so the get calls below cannot go out of
        // range.
        if (images.size() <= position) {
            return;
        }
        int currentPosition = position;
        // state is added to the position as a step and the result wraps around: with 3 slides,
        // position 2 and state 1 give 3, which becomes 0; position 0 and state -1 give -1, which
        // becomes 2.
        int nextPosition = currentPosition + state;
        if (nextPosition == images.size()) {
            nextPosition = 0;
        }
        if (nextPosition == -1) {
            nextPosition = images.size() - 1;
        }

        int currentColor;
        int nextColor;
        //设置顶部内容区背景色
        if (StringUtil.isEmpty(images.get(currentPosition).getColor())) {
            currentColor = images.get(currentPosition).getColorId();
            nextColor = currentColor;
        } else {
            currentColor = parseColor(images.get(currentPosition).getColor());
            nextColor = StringUtil.isEmpty(images.get(nextPosition).getColor())
                    ? images.get(nextPosition).getColorId()
                    : parseColor(images.get(nextPosition).getColor());
        }
        changeTopBackgroundColor(currentColor, nextColor, offset);
        if (mScrollListener != null) {
            mScrollListener.onScrolled(state, offset, position);
        }
    }

    @Override
    public void onItemClick(int realPosition) {

        if (mBwtCommBanner != null) {
            // The carousel is notified before the listener set through setItemClickListener.
            mBwtCommBanner.onItemClick(realPosition);
        }
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(realPosition);
        }
    }

    public void setIsLifeCycle(boolean isLifeCycle) {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setIsLifeCycle(isLifeCycle);
        }
    }

    /**
     * 是否存在生命周期
     */
    public boolean isLifeCycle() {
        if (mBwtCommBanner != null) {
            return mBwtCommBanner.isLifeCycle();
        }
        return false;
    }

    public boolean isPlaying() {
        if (mBwtCommBanner != null) {
            return mBwtCommBanner.isPlaying();
        }
        return false;
    }


    /**
     * Runs only when this view is registered as an observer of a Lifecycle; resume and pause are
     * forwarded to the carousel.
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

    private void changeTopBackgroundColor(int startColor, int endColor, float offset) {
        // ColorTransformer combines the two colors according to offset, and the result is painted
        // as the background.
        setBackgroundColor(ColorTransformer.transform(startColor, endColor, offset));
    }

    /**
     * Accepts colors with or without a leading #; empty or unparsable strings return 0, which
     * Android draws as fully transparent.
     */
    private int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            String realColor = color;
            if (!realColor.startsWith("#")) {
                realColor = "#" + realColor;
            }
            try {
                return Color.parseColor(realColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

}
