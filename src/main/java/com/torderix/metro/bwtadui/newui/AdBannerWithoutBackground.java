/*
 * Turns a list of adverts into carousel pages and logs ad events for them through the shared ad
 * manager's addLogs: type 1 when data is set and on each scroll change, type 2 on a tap.
 * advertInfos holds the adverts in page order, so a position from the carousel indexes straight
 * into it, and logEvent drops any position that falls outside it.
 */
package com.torderix.metro.bwtadui.newui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.torderix.metro.bwtadui.TorderixAdManager;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.msx.uiwidget.components.banner.BwtBannerWithoutBackground;
import com.torderix.msx.uiwidget.entity.BannerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad carousel without the coloured background: shows are logged when a page comes into view,
 * clicks when a page is tapped.
 */
public class AdBannerWithoutBackground extends BwtBannerWithoutBackground {

    /**
     * Index-aligned with the entities passed to setData.
     */
    private final List<AdvertInfo> advertInfos = new ArrayList<>();

    public AdBannerWithoutBackground(Context context) {
        this(context, null);
    }

    public AdBannerWithoutBackground(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerWithoutBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdData(List<AdvertInfo> adverts) {
        advertInfos.clear();
        if (adverts == null || adverts.isEmpty()) {
            // A null or empty list leaves advertInfos empty and passes null to the carousel
            // without logging anything.
            setData(null);
            return;
        }
        advertInfos.addAll(adverts);
        List<BannerEntity> bannerEntities = new ArrayList<>();
        for (AdvertInfo advertInfo : advertInfos) {
            BannerEntity bannerEntity = new BannerEntity();
            bannerEntity.setImageUrl(advertInfo.getResourceUploadPatch());
            bannerEntity.setColor(advertInfo.getBgColor());
            bannerEntity.setImageId(advertInfo.getDefaultId());
            bannerEntities.add(bannerEntity);
        }
        setData(bannerEntities);
        // Logs type 1 for the first page at once; with three adverts that is advertInfos.get(0).
        logEvent(1, 0);
    }

    @Override
    public void onScrollChange(int state, int position) {
        super.onScrollChange(state, position);
        // Logs type 1 on every call, whatever the state value, for the advert at position.
        logEvent(1, position);
    }

    @Override
    public void onItemClick(int realPosition) {
        // A tap past the cached list is neither logged nor passed on to the base class.
        if (realPosition < advertInfos.size()) {
            logEvent(2, realPosition);
            super.onItemClick(realPosition);
        }
    }

    private void logEvent(int eventType, int index) {
        if (index >= 0 && index < advertInfos.size()) {
            AdvertInfo advertInfo = advertInfos.get(index);
            TorderixAdManager.getInstance().addLogs(eventType, advertInfo.getAdvertisementId(),
                    advertInfo.getAdspaceCode(), advertInfo.getAdMaterielId());
        }
    }
}
