/*
 * Contract between the park presenter and its map screen: the view draws park markers, opens or
 * closes the introduction panel, fills its name, opening-time, price and description fields, and
 * shows a station overlay.
 */
package com.torderix.metro.scene.fragments.parkfragment;

import com.baidu.mapapi.map.OverlayOptions;
import com.torderix.metro.scene.base.BaseSceneView;

import java.util.List;

public interface ParkContract {

    interface View extends BaseSceneView {

        void displayParkMarker(List<OverlayOptions> markerList);

        void displayParkIntroduce();

        void dismissParkIntroduce();

        void showSelectedParkName(String name);

        void showSelectedParkOpenTime(String openTime);

        void showSelectedParkPrice(String parkPrice);

        void showSelectedParkIntroduce(String parkIntroduce);

        void showStationStyle(OverlayOptions overlayOptions);
    }
}
