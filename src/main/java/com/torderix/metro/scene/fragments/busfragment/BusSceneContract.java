/*
 * The bus page's view: the shared scene-map view plus the stop markers, the nearest stop's own
 * marker, and the fold-out list of a stop's lines.
 */
package com.torderix.metro.scene.fragments.busfragment;

import android.widget.RelativeLayout;

import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.torderix.metro.scene.base.BaseSceneView;
import com.torderix.metro.scene.entity.BusLineInfo;

import java.util.List;

public interface BusSceneContract {

    interface View extends BaseSceneView {

        void displayBusMarker(List<OverlayOptions> markerOptionList);

        /**
         * distance is ready-made text, empty when unknown, and the presenter passes an empty list
         * rather than null.
         */
        void refreshBusPopDatas(PoiInfo poiInfo, boolean isNearStation, String distance, List<BusLineInfo> stationLines);

        void displayNearByBusMarker(OverlayOptions markerOptionList);

        void displayBusStationLayout();

        void dismissBusStationLayout();

        void setStationLayoutParam(RelativeLayout.LayoutParams layoutParams);
    }
}
