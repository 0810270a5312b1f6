package com.torderix.metro.scene.base;

import com.baidu.mapapi.map.MyLocationData;
import com.torderix.metro.scene.entity.SiteViewInfo;

import java.util.List;

/**
 * A scene map page: the GPS hint, the metro stations, "my location" and its markers.
 */
public interface BaseSceneView {

    void displayGpsHint();

    void dismissGpsHint();

    void showStationStyle(List<SiteViewInfo> siteList);

    void showCurrentLocation(MyLocationData myLocationData);

    void clearMarkers();

    void initMapAttr();
}
