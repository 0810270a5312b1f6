/*
 * The bike page's view: the shared scene-map view plus one call that draws bike station markers.
 */
package com.torderix.metro.scene.fragments.bicyclefragment;

import com.baidu.mapapi.map.OverlayOptions;
import com.torderix.metro.scene.base.BaseSceneView;

import java.util.List;

public interface BicycleContract {

    interface View extends BaseSceneView {

        void displayBicycleMarker(List<OverlayOptions> markerDatas);
    }
}
