/*
 * A carousel banner that shows a list of ads and logs an exposure or a click for each ad by its
 * page index. setAdData stores the ads in advertInfos and turns each one into a BannerEntity for
 * the base banner. The trace listener registered in the constructor maps each reported index back
 * to advertInfos and logs through TorderixAdManager: type 1 for exposure and type 2 for click.
 * Index lookups line up because the entity list is built in the same order as advertInfos.
 */
package com.torderix.metro.bwtadui.newui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.msx.uiwidget.components.banner.BwtBanner;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;
import com.torderix.msx.uiwidget.entity.BannerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播图banner广播
 *
 */
public class AdBanner extends BwtBanner {
    /**
     * Holds the ads currently shown, in page order, so a page index from the banner finds its ad;
     * replaced on every setAdData call.
     */
    private final List<AdvertInfo> advertInfos = new ArrayList<>();

    public AdBanner(Context context) {
        this(context, null);
    }

    public AdBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered once; the listener reads advertInfos when it fires, so later setAdData calls
        // are picked up without registering again.
        setExposureListener();
    }

    /**
     * 设置轮播图-广告曝光
     */
    private void setExposureListener() {
        setExposureListener(new BwtCommBanner.OnBannerTraceListener() {
            @Override
            public void onExposure(int index) {
                // Only indices below the current list size are logged, so with an empty list no
                // exposure is logged.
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
     * 设置广告数据
     *
     * @param adverts
     */
    public void setAdData(List<AdvertInfo> adverts) {
        // Clearing first means null or empty input leaves no stale ads for the listener, and
        // setData(null) empties the banner.
        advertInfos.clear();
        if (adverts == null || adverts.size() < 1) {
            setData(null);
            return;
        }
        advertInfos.addAll(adverts);

        // Built in the same order as advertInfos, so entity i and ad i describe the same page.
        List<BannerEntity> bannerEntities = new ArrayList<>();
        for (AdvertInfo advertInfo : advertInfos) {
            BannerEntity bannerEntity = new BannerEntity();
            bannerEntity.setImageUrl(advertInfo.getResourceUploadPatch());
            bannerEntity.setColor(advertInfo.getBgColor());
            //保存默认背景图片id
            bannerEntity.setImageId(advertInfo.getDefaultId());
            bannerEntities.add(bannerEntity);
        }
        setData(bannerEntities);
    }

    /**
     * 开始播放或者继续播放
     *
     * @param start
     */
    public void setAdPlaying(boolean start) {
        setPalying(start);
    }


    //主动与外部发生交互时调用：开始轮播


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void onResume() {
        super.onResume();
    }

    //内部item滑动结束(外部被动)-触发外部广告上报

    @Override
    public void onScrollChange(int currentPage, int lastPage) {
        super.onScrollChange(currentPage, lastPage);
    }

    //轮播图item点击回调-触发外部广告上报

    @Override
    public void onItemClick(int position) {
        // A click on a position with no matching ad is dropped, so base click handling only runs
        // for position < size.
        if (advertInfos != null && advertInfos.size() > position) {
            super.onItemClick(position);
        }
    }
}
