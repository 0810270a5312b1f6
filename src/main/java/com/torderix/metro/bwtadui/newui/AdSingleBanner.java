/*
 * A single-view ad banner that can load its own ads through an IAdLoader, shows them, logs
 * exposures and clicks, and opens an ad's jump link when no item click listener is set. loadAd
 * hands setAdData to the loader as the result callback. setAdData builds the entities through
 * getBannerEntities, which also stores the ads in advertInfos and, once useCustomInterval has been
 * called, applies the ads' carousel interval. onDestroy disposes the loader, and the lifecycle
 * annotations let the view be registered as a lifecycle observer.
 */
package com.torderix.metro.bwtadui.newui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.newui.loader.DefaultAdLoader;
import com.torderix.metro.bwtadui.newui.loader.IAdLoader;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.torderix.msx.uiwidget.components.single.BwtSingleView;
import com.torderix.msx.uiwidget.entity.BannerEntity;
import com.torderix.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * 单轮播AdBanner广告<br></>
 * 需要加载布局获取id可以直接获取adbanner，也可以通过 Class mContainer = AdSingleBanner.class; AdSingleBanner adSingleBanner = mContainer.getDeclaredConstructor(Context.class).newInstance(mContext);
 */
public class AdSingleBanner extends BwtSingleView {
    /**
     * Ads currently shown, in page order; the trace listener and onItemClick look ads up here by
     * index.
     */
    private final List<AdvertInfo> advertInfos = new ArrayList<>();

    /**
     * Loader used by loadAd; it stays null until setAdLoader or loadAd sets it, and it is disposed
     * in onDestroy.
     */
    private IAdLoader mAdloader;

    public AdSingleBanner(Context context) {
        this(context, null);
    }

    public AdSingleBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Once set by useCustomInterval, every later getBannerEntities call applies the interval again
     * from the new ad list.
     */
    private boolean mUserCustomInterval = false;

    public AdSingleBanner(Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        // Kept for Router navigation in onItemClick.
        this.mContext = mContext;
        setExposureListener();
    }

    private Context mContext;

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
     * 加载指定code码的广告
     *
     * @param adSpaceCode
     */
    public void loadAd(String adSpaceCode) {
        // A new DefaultAdLoader is created here only when no loader has been set, so a loader
        // given to setAdLoader is kept.
        if (mAdloader == null) {
            mAdloader = new DefaultAdLoader();
        }
        // The loader's result goes to setAdData, which replaces the shown ads.
        mAdloader.load(adSpaceCode, this::setAdData);
    }

    /**
     * 加载指定code码的广告
     *
     * @param adSpaceCode
     * @param adLoader    弹窗广告加载ioc,如需个性化定制广告实现此接口
     */
    public void loadAd(String adSpaceCode, IAdLoader adLoader) {
        // The given loader replaces the stored one and becomes the one disposed in onDestroy.
        mAdloader = adLoader;
        mAdloader.load(adSpaceCode, this::setAdData);
    }

    /**
     * 设置广告加载器，个性化定制广告实现此接口后调用
     *
     * @param adLoader 弹窗广告加载ioc,如需个性化定制广告实现此接口
     */
    public void setAdLoader(IAdLoader adLoader) {
        this.mAdloader = adLoader;
    }

    public BwtCommBanner getBwtCommBanner() {
        return mBwtCommBanner;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void onResume() {
        super.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mAdloader != null) {
            // With no loader set there is nothing to dispose, and destroy does nothing.
            mAdloader.dispose();
        }
    }

    /**
     * 设置广告数据
     *
     * @param adverts
     */
    public void setAdData(List<AdvertInfo> adverts) {
        List<BannerEntity> bannerEntities = getBannerEntities(adverts);
        // Null means the input was empty; getBannerEntities has already called setData(null), so
        // returning here skips a second setData.
        if (bannerEntities == null) return;
        setData(bannerEntities);
    }


    /**
     * 设置广告数据
     *
     * @param adverts
     */
    @Deprecated//废弃所有入参的方法
    public void setAdData(List<AdvertInfo> adverts, int type, int playDuration) {
        List<BannerEntity> bannerEntities = getBannerEntities(adverts);
        if (bannerEntities == null) return;
        // Same conversion as setAdData, but type and playDuration are passed on to the base
        // setData.
        setData(bannerEntities, type, playDuration);
    }

    @Nullable
    private List<BannerEntity> getBannerEntities(List<AdvertInfo> adverts) {
        // Cleared before the empty check, so empty input also drops the old ads that the listener
        // and click handling read.
        advertInfos.clear();
        if (adverts == null || adverts.size() < 1) {
            setData(null);
            return null;
        }
        advertInfos.addAll(adverts);
        // Applied again on each new list, because the new ads may carry a different interval.
        if (mUserCustomInterval) {
            useCustomInterval();
        }

        // Only the image URL and background color are copied into each entity.
        List<BannerEntity> bannerEntities = new ArrayList<>();
        for (AdvertInfo advertInfo : advertInfos) {
            BannerEntity bannerEntity = new BannerEntity();
            bannerEntity.setImageUrl(advertInfo.getResourceUploadPatch());
            bannerEntity.setColor(advertInfo.getBgColor());
            bannerEntities.add(bannerEntity);
        }
        return bannerEntities;
    }

    public void useCustomInterval() {
        mUserCustomInterval = true;
        // With no ads only the flag is set; the interval is applied later, when getBannerEntities
        // receives ads.
        if (advertInfos == null || advertInfos.size() < 1) {
            return;
        }
        // The first ad with a positive interval wins; for intervals [0, 5, 8] the result is 5.
        int carouselInterval = 0;
        for (AdvertInfo ad : advertInfos) {
            if (ad.getCarouselInterval() > 0) {
                carouselInterval = ad.getCarouselInterval();
                break;
            }
        }
        // Only values from 1 to 99 are applied, in seconds; 5 becomes 5000 ms. A value of 0 or one
        // of 100 and above leaves the current play duration unchanged.
        if (carouselInterval > 0 && carouselInterval < 100) {//最大100秒
            setPlayDuration(carouselInterval * 1000);//转毫秒
        }

    }



    //内部item滑动结束(外部被动)-触发外部广告上报

    @Override
    public void onScrollChange(int currentPage, int lastPage) {
        super.onScrollChange(currentPage, lastPage);
    }

    //轮播图item点击回调-触发外部广告上报

    @Override
    public void onItemClick(int position) {
        if (advertInfos != null && advertInfos.size() > position) {
            super.onItemClick(position);
            // Default navigation happens only when no item click listener is set; the base click
            // handling has already run above.
            if (getOnItemClickListener() == null) {
                String url = advertInfos.get(position).getJumpLink();
                if (!TextUtils.isEmpty(url)) {
                    // A link containing "://" is routed as a URL with buildWithUrl; any other
                    // non-empty link is routed as a route name with buildWithName.
                    if (url.contains("://"))
                        Router.getInstance().buildWithUrl(url).navigation(mContext);
                    else
                        Router.getInstance().buildWithName(url).navigation(mContext);
                }
            }
        }
    }
}
