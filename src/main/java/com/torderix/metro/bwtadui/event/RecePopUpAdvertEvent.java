package com.torderix.metro.bwtadui.event;

import com.torderix.metro.bwtadui.api.entity.AdvertInfo;

/**
 * A popup advert arrived and is to be shown over the page named by className.
 */
public class RecePopUpAdvertEvent {

    public AdvertInfo advertInfo;
    public String className;
    public boolean fromAfterChangeCity;

    public RecePopUpAdvertEvent(AdvertInfo advertInfo, String className, boolean fromAfterChangeCity) {
        this.advertInfo = advertInfo;
        this.className = className;
        this.fromAfterChangeCity = fromAfterChangeCity;
    }
}
