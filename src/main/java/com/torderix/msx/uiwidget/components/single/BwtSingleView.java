/*
 * Wraps one banner carousel in a frame layout and feeds it item lists, choosing the item layout
 * and click handling on each call. The constructors create the carousel in init and add it full
 * size. setData, setPlaceHolder and setDefaultImage each build a BannerViewBinder and hand the
 * list to the carousel. A null or empty list hides the view, but a non-zero default image is then
 * shown as a one-entry list and makes the view visible again. Item clicks come back through
 * onItemClick, which tells the carousel first and then the outside listener, while playback and
 * lifecycle calls are forwarded to the carousel.
 */
package com.torderix.msx.uiwidget.components.single;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.torderix.msx.uiwidget.R;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.torderix.msx.uiwidget.components.banner.BannerViewBinder;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.torderix.msx.uiwidget.entity.BannerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Single样式横幅
 *
 */
public class BwtSingleView extends FrameLayout implements BwtCommBanner.OnBannerScrollListener, OnListItemClickListener, LifecycleObserver {

    /**
     * Created by init from the constructor and sized to fill the whole frame; every forwarding
     * method checks it for null before use.
     */
    protected BwtCommBanner mBwtCommBanner;

    private OnListItemClickListener mItemClickListener;

    /**
     * Kept so it can be passed to the carousel; setExposureListener applies it at once when the
     * carousel already exists.
     */
    private BwtCommBanner.OnBannerTraceListener mTraceListener;

    //没有数据时显示的本地默认图片，0 表示不显示
    private int mDefaultImage;


    public BwtSingleView(@NonNull Context context) {
        this(context, null);
    }

    public BwtSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs once per instance and the given attributes
     * are passed on to the carousel.
     */
    public BwtSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnItemClickListener(OnListItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public OnListItemClickListener getOnItemClickListener() {
        return mItemClickListener;
    }

    /**
     * Stores the listener and also pushes it to the existing carousel, so it takes effect without
     * waiting for any later setup.
     */
    public void setExposureListener(BwtCommBanner.OnBannerTraceListener mTraceListener) {
        this.mTraceListener = mTraceListener;
        if (mBwtCommBanner!=null){
            mBwtCommBanner.setOnTraceListener(mTraceListener);
        }
    }

    /**
     * Shows one entry carrying only a placeholder image, using the plain single-item layout and a
     * click handler that does nothing, and forces the view visible.
     */
    @Deprecated
    public void setPlaceHolder(Integer placeHolder) {
        BannerEntity data = new BannerEntity();
        data.setPlaceHolder(placeHolder);
        List<BannerEntity> list = new ArrayList<>();
        list.add(data);

        setVisibility(VISIBLE);
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setData(list,
                    new BannerViewBinder(R.layout.uibiz_group_single_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }
                    ));
        }
    }

    /**
     * 展示图片
     *
     * @param placeHolder 本地图片
     */
    public void setDefaultImage(Integer placeHolder) {
            // Stored before showing so that a later empty setData can show the same image again; a
            // value of 0 means no default image, and then nothing is shown.
            mDefaultImage = placeHolder;
            showDefaultImage();
    }

    /**
     * Does nothing when no default image is set; otherwise it wraps the image in a one-entry list
     * with the fill layout and an empty click handler, so taps on the default image are not
     * reported.
     */
    private void  showDefaultImage(){
        if (mDefaultImage==0){
            return;
        }
        BannerEntity data = new BannerEntity();
        data.setPlaceHolder(mDefaultImage);
        List<BannerEntity> list = new ArrayList<>();
        list.add(data);

        // Undoes the GONE that setData sets for an empty list, so the default image is visible.
        setVisibility(VISIBLE);
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setData(list,
                    new BannerViewBinder(R.layout.uibiz_group_single_item_fill, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }
                    ));
        }
    }

    public void setData(List<BannerEntity> bannerEntityList) {
        // The view is hidden first, and showDefaultImage makes it visible again only when a
        // non-zero default image was set.
        if (bannerEntityList == null || bannerEntityList.size() < 1) {
            setVisibility(GONE);
            //显示默认图片
            showDefaultImage();
            return;
        }
        setVisibility(VISIBLE);
        if (mBwtCommBanner != null) {
            // Reads this view's own layout params. The fill layout is used only when neither
            // dimension is WRAP_CONTENT: MATCH_PARENT by 200px uses fill, while MATCH_PARENT by
            // WRAP_CONTENT keeps the plain item layout.
            boolean wWrap = (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT);
            boolean hWrap = (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT);
            int layout = R.layout.uibiz_group_single_item;
            if (!wWrap && !hWrap) {//宽高都不是自适应时，使用fill样式
                layout = R.layout.uibiz_group_single_item_fill;
            }
            mBwtCommBanner.setData(bannerEntityList,
                    new BannerViewBinder(layout,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The cast needs an Integer stored under tag_position on the
                                // clicked item view; a missing tag would throw on unboxing.
                                int position = (int) view.getTag(R.id.tag_position);
                                onItemClick(position);
                            }
                        }));
        }
    }

    /**
     * Same empty-list handling as setData, but it always uses the plain item layout and passes
     * explicit width and height to the binder instead of reading this view's layout params.
     */
    @Deprecated
    public void setData(List<BannerEntity> bannerEntityList,int width,int height) {
        if (bannerEntityList == null || bannerEntityList.size() < 1) {
            setVisibility(GONE);
            //显示默认图片
            showDefaultImage();
            return;
        }
        setVisibility(VISIBLE);
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setData(bannerEntityList,
                    new BannerViewBinder(R.layout.uibiz_group_single_item,width,height,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int position = (int) view.getTag(R.id.tag_position);
                                    onItemClick(position);
                                }
                            }
                    ));
        }
    }


    /**
     * Creates the carousel with the same attributes, registers this view as its scroll listener,
     * and adds it at MATCH_PARENT in both directions.
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        mBwtCommBanner = new BwtCommBanner(context, attrs);
        mBwtCommBanner.setBannerScrollListener(this);
        if (mTraceListener!=null){
            mBwtCommBanner.setOnTraceListener(mTraceListener);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mBwtCommBanner, layoutParams);
    }

    /**
     * 设置是否轮播
     */
    public void setPlaying(boolean isPlaying) {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setPlaying(isPlaying);
        }
    }

    /**
     * Returns false when there is no carousel.
     */
    public boolean isPlaying() {
        if (mBwtCommBanner != null) {
            return mBwtCommBanner.isPlaying();
        }
        return false;
    }

    /**
     * 设置是否自动轮播
     *
     */
    public void setAutoPlaying(boolean isPlaying) {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setAutoPlaying(isPlaying);
        }
    }

    /**
     * 显示的时候恢复Banner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Runs on ON_RESUME once this observer has been added to a Lifecycle, or when the host
        // calls it directly.
        if (mBwtCommBanner != null) {
            mBwtCommBanner.onResume();
        }
    }

    /**
     * 后台的时候暂停Banner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Runs on ON_PAUSE under the same registration as onResume.
        if (mBwtCommBanner != null) {
            mBwtCommBanner.onPause();
        }
    }

    /**
     * 设置是否生命周期管理
     */
    public void setIsLifeCycle(boolean isCycle) {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setIsLifeCycle(isCycle);
        }
    }

    /**
     * 是否进行生命周期管理
     */
    public boolean isLifeCycle() {
        // Returns false when there is no carousel.
        if (mBwtCommBanner != null) {
            return mBwtCommBanner.isLifeCycle();
        }
        return false;
    }

    /**
     * 设置Banner间隔
     */
    public void setPlayDuration(int second) {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.setPlayDuration(second);
        }
    }


    /**
     * Scroll callbacks from the carousel are received but not acted on here.
     */
    @Override
    public void onScrollChange(int selectLastPosition, int newPosition) {

    }


    @Override
    public void onScrolled(int newPosition, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Tells the carousel before the external listener, so the carousel's own handling runs first;
     * a null listener is skipped.
     */
    @Override
    public void onItemClick(int position) {
        if (mBwtCommBanner != null) {
            mBwtCommBanner.onItemClick(position);
        }
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(position);
        }
    }

}
