/*
 * A full-screen ad carousel built on FullBanner whose playback follows whether the view is
 * actually visible. This view forwards its attach, detach, window-focus and aggregated visibility
 * events to a VisibilityHandler, which calls show or hide; these start or stop playback through
 * setPlay, so setAdPlaying does nothing. setAdData turns ads into FullBannerEntity items that
 * include the materiel type. The trace listener logs exposures and clicks by index, and on each
 * exposure it also posts the shown AdvertInfo on the default EventBus.
 */
package com.torderix.metro.bwtadui.newui.fullscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全屏类型广告轮播banner广播
 *
 */
public class FullAdBanner extends FullBanner {
    private static final String TAG = "FullAdBanner";
    /**
     * Ads shown, in page order; the trace listener and onItemClick look ads up here by index.
     */
    private final List<AdvertInfo> advertInfos = new ArrayList<>();

    /**
     * Created in the constructor; the window and visibility overrides below all forward to it.
     */
    private VisibilityHandler mExposureHandler;


    public FullAdBanner(Context context) {
        this(context, null);
    }

    public FullAdBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullAdBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setExposureListener();
        mExposureHandler = new VisibilityHandler(this);
        // show and hide turn playback on and off, so the carousel stops while hidden and resumes
        // when visible again.
        mExposureHandler.setExposureCallback(new VisibilityHandler.IExposureCallback() {
            @Override
            public void show() {
                setPlay(true);
                Log.e(TAG, "show: ------------------------------------");
            }

            @Override
            public void hide() {
                setPlay(false);
                Log.e(TAG, "hide:  ------------------------------------");
            }
        });
    }

    /**
     * 设置轮播图-广告曝光
     */
    private void setExposureListener() {
        setExposureListener(new BwtCommBanner.OnBannerTraceListener() {
            @Override
            public void onExposure(int index) {
                if (advertInfos != null && index < advertInfos.size()) {
                    final AdvertInfo advertInfo = advertInfos.get(index);
                    TorderixAdManager.getInstance().addLogs(1, advertInfo.getAdvertisementId(), advertInfo.getAdspaceCode(), advertInfo.getAdMaterielId());
                    // After logging, the exposed AdvertInfo itself is posted on the default
                    // EventBus, so any subscriber for AdvertInfo receives the ad that was just
                    // shown.
                    EventBus.getDefault().post(advertInfo);
                }
            }

            @Override
            public void onClick(int index) {
                if (advertInfos != null && index < advertInfos.size()) {
                    final AdvertInfo advertInfo = advertInfos.get(index);
                    TorderixAdManager.getInstance().addLogs(2, advertInfo.getAdvertisementId(), advertInfo.getAdspaceCode(), advertInfo.getAdMaterielId());
                }
            }
        });
    }

    /**
     * 设置广告数据
     *
     * @param adverts
     */
    public void setAdData(List<AdvertInfo> adverts) {
        // Cleared before the empty check, so null or empty input leaves no stale ads, and
        // setData(null) empties the banner.
        advertInfos.clear();
        if (adverts == null || adverts.size() < 1) {
            setData(null);
            return;
        }
        advertInfos.addAll(adverts);

        List<FullBannerEntity> bannerEntities = new ArrayList<>();
        for (AdvertInfo advertInfo : advertInfos) {
            FullBannerEntity bannerEntity = new FullBannerEntity();
            bannerEntity.setImageUrl(advertInfo.getResourceUploadPatch());
            bannerEntity.setColor(advertInfo.getBgColor());
            //保存默认背景图片id
            bannerEntity.setImageId(advertInfo.getDefaultId());
            // Unlike the other banners, the materiel type is copied into each entity as well.
            bannerEntity.setMaterielType(advertInfo.getMaterielType());
            bannerEntities.add(bannerEntity);
        }
        setData(bannerEntities);
    }

    /**
     * 空实现，播放状态由可见性回调控制
     *
     * @param start
     */
    public void setAdPlaying(boolean start) {
    }

    @Override
    public void setBannerScrollListener(BwtCommBanner.OnBannerScrollListener bannerScrollListener) {
        super.setBannerScrollListener(bannerScrollListener);
    }

    //主动与外部发生交互时调用：开始轮播


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void onResume() {
        super.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void onPause() {
        super.onPause();
    }

    //内部item滑动结束(外部被动)-触发外部广告上报

    @Override
    public void onScrollChange(int currentPage, int lastPage) {
        super.onScrollChange(currentPage, lastPage);
    }

    //轮播图item点击回调-触发外部广告上报

    @Override
    public void onItemClick(int position) {
        // A click on a position with no matching ad is dropped before base click handling.
        if (advertInfos != null && advertInfos.size() > position) {
            super.onItemClick(position);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The base class handles attach first, then the handler is told, so it can decide whether
        // to show.
        mExposureHandler.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler learns of the detach after the base class, so it can hide and stop playback.
        mExposureHandler.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean windowFocus) {
        super.onWindowFocusChanged(windowFocus);
        // Losing window focus is passed on so the handler can pause playback while the window is
        // in the background.
        mExposureHandler.onWindowFocusChanged(windowFocus);
    }

    @Override
    public void onVisibilityAggregated(boolean visible) {
        super.onVisibilityAggregated(visible);
        // Aggregated visibility covers ancestors being hidden too, so the handler sees the view's
        // real on-screen state.
        mExposureHandler.onVisibilityAggregated(visible);
    }

}
